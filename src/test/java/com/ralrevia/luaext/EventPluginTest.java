/*
 * Exercises EventPlugin's call-token protocol: a caller fills a token's parameters and TrigEvent
 * runs the handler registered for the event. The handler reads its parameters with GetParam(0, i)
 * followed by a GetVal call. One test checks that a nested event leaves the outer handler's
 * parameters intact. The other checks that a handler answers through token 1 and stops running
 * once unregistered.
 */
package com.ralrevia.luaext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventPluginTest {

    /**
     * Builds a token from the values: each value is staged with SetValNum for a Double and
     * SetValStr otherwise, then stored at its index with SetParam.
     */
    private static int token(Object... values) {
        int token = EventPlugin.NewCallToken();
        EventPlugin.SetParamCount(token, values.length);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Double) {
                EventPlugin.SetValNum((Double) values[i]);
            } else {
                EventPlugin.SetValStr((String) values[i]);
            }
            EventPlugin.SetParam(token, i);
        }
        return token;
    }

    @Test
    public void aHandlerReadsItsOwnParametersAgainAfterANestedEvent() {
        final List<String> seen = new ArrayList<String>();
        EventPlugin.RegHandler("Test_Inner", new Runnable() {
            public void run() {
                EventPlugin.GetParam(0, 0);
                seen.add(EventPlugin.GetValStr());
            }
        });
        EventPlugin.RegHandler("Test_Outer", new Runnable() {
            public void run() {
                EventPlugin.TrigEvent("Test_Inner", token("inner"));
                // Read after the nested TrigEvent: the outer call's 12.0 and 6.5 come back as the
                // strings 12 and 6.5.
                EventPlugin.GetParam(0, 0);
                seen.add(EventPlugin.GetValStr());
                EventPlugin.GetParam(0, 1);
                seen.add(EventPlugin.GetValStr());
            }
        });
        EventPlugin.TrigEvent("Test_Outer", token(12.0, 6.5));
        assertEquals("[inner, 12, 6.5]", seen.toString());
    }

    @Test
    public void anUnregisteredHandlerNoLongerRunsAndTheAnswerStaysInTokenOne() {
        final int[] runs = new int[1];
        int handle = EventPlugin.RegHandler("Test_Ask", new Runnable() {
            public void run() {
                runs[0]++;
                // The answer goes into token 1, which the caller reads after TrigEvent returns.
                EventPlugin.SetParamCount(1, 1);
                EventPlugin.SetValBool(true);
                EventPlugin.SetParam(1, 0);
            }
        });
        assertNotEquals(0, handle);
        EventPlugin.TrigEvent("Test_Ask", EventPlugin.NewCallToken());
        EventPlugin.GetParam(1, 0);
        assertEquals(true, EventPlugin.GetValBool());

        EventPlugin.UnregHandler("Test_Ask", handle);
        // After UnregHandler the event finds no handler, so runs stays 1.
        EventPlugin.TrigEvent("Test_Ask", EventPlugin.NewCallToken());
        assertEquals(1, runs[0]);
    }
}
