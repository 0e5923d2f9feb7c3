/*
 * Drives account events from the script side and checks what the game hears back. Each test first
 * calls startAndAgree, then fires SDK_ events with ScriptSide.trigger and inspects the Dist_
 * events collected in ScriptSide.events, the login state kept in AbstractChannelInterfaceImpl, the
 * server's stored users and the Robolectric log. Because that state is static, tests clear events
 * themselves when they want to compare only what follows.
 */
package cn.ralrevia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.flamingo.sdk.access.GPApi;
import com.flamingo.sdk.access.GPApiFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import standin.script.ScriptSide;

public class AccountEventsTest extends GameTestBase {

    private List<String> events() {
        return ScriptSide.events;
    }

    @Test
    public void loginGivesSevenSlotsAndASecondLoginReplaysIt() {
        startAndAgree();
        ScriptSide.trigger("SDK_Login");
        String token = AbstractChannelInterfaceImpl.userLoginResponse.getAccessToken();
        // The expected message has seven slots, including the issued access token and GPApi.UIN.
        String first = "Dist_LoginSuccess [137, " + token + ", 2005496218, guopan, " + GPApi.UIN + ", false, false]";
        assertEquals(Arrays.asList(first), events());

        // A second login without logout must repeat the same message, and the server keeps that
        // token for guopan/UIN.
        ScriptSide.trigger("SDK_Login");
        assertEquals(Arrays.asList(first, first), events());
        assertEquals(token, server.users.get("guopan/" + GPApi.UIN).getString("accessToken"));
    }

    @Test
    public void aSessionTheServerRefusesGivesNoLogin() {
        startAndAgree();
        // An empty channels list makes the server refuse the session: no Dist_ event, no stored
        // login response, and exactly one onLoginFailed log.
        server.settings.put("channels", new JSONArray());
        ScriptSide.trigger("SDK_Login");
        assertTrue(events().isEmpty());
        assertNull(AbstractChannelInterfaceImpl.userLoginResponse);
        assertEquals(1, ShadowLog.getLogsForTag("onLoginFailed").size());
    }

    @Test
    public void aClosedSignInWindowReachesLoginFailed() {
        startAndAgree();
        // Closing the sign-in window must also end in exactly one onLoginFailed log.
        GPApi.signInClosed = true;
        ScriptSide.trigger("SDK_Login");
        assertTrue(events().isEmpty());
        assertEquals(1, ShadowLog.getLogsForTag("onLoginFailed").size());
    }

    @Test
    public void logoutAfterLoginGivesOneLogout() {
        startAndAgree();
        ScriptSide.trigger("SDK_Login");
        // Drops the login event so only what logout produces is compared.
        events().clear();
        // trigger returns token 1's answer slots as strings; the GP login token must be cleared
        // too.
        assertEquals(Arrays.asList("true"), ScriptSide.trigger("SDK_Logout"));
        assertEquals(Arrays.asList("Dist_Logout []"), events());
        assertNull(GPApiFactory.getGPApi().getLoginToken());
    }

    @Test
    public void aLogoutFromTheSdkItselfGivesLogout() {
        startAndAgree();
        ScriptSide.trigger("SDK_Login");
        events().clear();
        ((GPApi) GPApiFactory.getGPApi()).logoutFromSdkMenu();
        // A logout started from the SDK's own menu must reach the game exactly as SDK_Logout does.
        assertEquals(Arrays.asList("Dist_Logout []"), events());
    }

    @Test
    public void accountQueriesAnswerInTokenOneAndManageReachesTheChannel() {
        startAndAgree();
        // The account system answers true while both manage queries answer false.
        assertEquals(Arrays.asList("true"), ScriptSide.trigger("SDK_HasAccountSystem"));
        assertEquals(Arrays.asList("false"), ScriptSide.trigger("SDK_HasAccountManage"));
        assertEquals(Arrays.asList("false"), ScriptSide.trigger("SDK_HasAccountMgr"));

        ScriptSide.trigger("SDK_ShowAccountManage");
        ScriptSide.trigger("SDK_ShowAccountManager");
        // Both event names must reach the channel, each logging one warning under fastaccess,
        // giving 2.
        int reached = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fastaccess")) {
            if (item.type == Log.WARN && item.msg.equals("accountManage not supported")) {
                reached++;
            }
        }
        assertEquals(2, reached);
    }
}
