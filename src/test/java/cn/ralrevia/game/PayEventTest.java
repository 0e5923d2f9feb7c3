/*
 * Drives the game's SDK_Pay event after a role login and checks three things: what the script side
 * hears back, what order the access server stored, and what payment reached the GP api. Each test
 * sets GPApi.billing or the server's settings before paying. The base class starts a fresh server
 * and resets billing before every test. The billing's result code decides between Dist_PaySuccess
 * and Dist_PayFail.
 */
package cn.ralrevia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.flamingo.sdk.access.GPApi;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKGamePayment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import standin.script.ScriptSide;

public class PayEventTest extends GameTestBase {

    /**
     * Logs in and pushes a Login user op for player 1001 on server S3, then clears the events so
     * each test's assertions see only what the payment adds.
     */
    private void loginAsRole() {
        startAndAgree();
        ScriptSide.trigger("SDK_Login");
        ScriptSide.trigger("SDK_PushUserOp", "Login", "1001", "Hero", "12", "3", "S3");
        ScriptSide.events.clear();
    }

    @Test
    public void anUnpaidPurchaseKeepsTheOrderAndFails() {
        loginAsRole();
        ScriptSide.trigger("SDK_Pay", "60钻石", "6", "order-1");
        assertEquals(Arrays.asList("Dist_PayFail []"), ScriptSide.events);

        // The first stored order: a price of 6 for 60钻石 maps to item zqfy.gold.60 and amount 600,
        // and the game's order id travels as callbackInfo.
        JSONObject order = server.orders.values().iterator().next();
        assertEquals("zqfy.gold.60", order.getString("itemId"));
        assertEquals("600", order.getString("amount"));
        assertEquals("order-1", order.getString("callbackInfo"));
        GPSDKGamePayment payment = ((GPApi) GPApiFactory.getGPApi()).lastPayment;
        // The payment handed to the GP api carries the server order's reserveId, so the two can be
        // matched; the price stays 6.0 and the player id comes from the pushed user op.
        assertEquals(order.getString("reserveId"), payment.mReserved);
        assertEquals(6.0f, payment.mItemPrice, 0);
        assertEquals("1001", payment.mPlayerId);
    }

    @Test
    public void aPaidPurchaseSucceeds() {
        loginAsRole();
        // A billing that answers 0 gives Dist_PaySuccess, while GPApi.UNPAID answers 4 and gives
        // Dist_PayFail.
        GPApi.billing = new GPApi.Billing() {
            public int charge(GPSDKGamePayment payment) {
                return 0;
            }
        };
        ScriptSide.trigger("SDK_Pay", "300钻石", "30", "order-2");
        assertEquals(Arrays.asList("Dist_PaySuccess []"), ScriptSide.events);
    }

    @Test
    public void aBackgroundTimeoutFails() {
        loginAsRole();
        // Another nonzero code, here 8, also ends in Dist_PayFail.
        GPApi.billing = new GPApi.Billing() {
            public int charge(GPSDKGamePayment payment) {
                return 8;
            }
        };
        ScriptSide.trigger("SDK_Pay", "60钻石", "6", "order-5");
        assertEquals(Arrays.asList("Dist_PayFail []"), ScriptSide.events);
    }

    @Test
    public void anUnknownProductFailsWithoutAnOrder() {
        loginAsRole();
        // A price of 6.5 matches no product, so the game toasts and stops before the server stores
        // any order.
        ScriptSide.trigger("SDK_Pay", "60钻石", "6.5", "order-3");
        assertEquals(Arrays.asList("Dist_PayFail []"), ScriptSide.events);
        assertEquals("商品信息不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void aClosedPayRefusesThePayment() {
        // Set before loginAsRole so the flag is in the server's init config from the game's start;
        // the payment is then refused and no order is stored.
        server.settings.getJSONObject("initConfig").put("payClose", "true");
        loginAsRole();
        ScriptSide.trigger("SDK_Pay", "60钻石", "6", "order-4");
        assertEquals(Arrays.asList("Dist_PayFail []"), ScriptSide.events);
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void testPayFlagsWithoutTheMakersSignatureChangeNothing() throws Exception {
        loginAsRole();
        // Writes pay_flag.bin and an empty pay_flag.belrevex.fen into the game's belrevex_access
        // external files dir; the next order must still carry the usual amount and callbackInfo.
        File dir = ScriptSide.controller.get().getExternalFilesDir("belrevex_access");
        FileWriter flag = new FileWriter(new File(dir, "pay_flag.bin"));
        flag.write("c2lnbmF0dXJl\nsession-1\n");
        flag.close();
        new File(dir, "pay_flag.belrevex.fen").createNewFile();

        ScriptSide.trigger("SDK_Pay", "60钻石", "6", "order-5");
        JSONObject order = server.orders.values().iterator().next();
        assertEquals("600", order.getString("amount"));
        assertEquals("order-5", order.getString("callbackInfo"));
    }
}
