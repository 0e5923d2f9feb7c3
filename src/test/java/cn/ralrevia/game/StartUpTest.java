/*
 * Starts the game through the script side and checks which startup path it takes: the first-run
 * agreement dialog, the maintenance page, the package whitelist, the no-network dialog or a full
 * init. A full init shows as LoginCallbackProxy.actualImpl being DistributePlugin.loginCallback,
 * and each blocked path in these tests leaves it null. The last test follows the activity
 * lifecycle into the SDK's pause flag and the Unity player's call list.
 */
package cn.ralrevia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.belrevex.open.fastaccess.channel.ChannelInterfaceProxy;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.callback.LoginCallbackProxy;
import com.belrevex.sdk.common.RStrings;
import com.ralrevia.luaext.DistributePlugin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import standin.script.ScriptSide;

public class StartUpTest extends GameTestBase {

    @Test
    public void firstRunAsksForTheAgreementThenInitsAndInstallsTheLoginCallback() throws Exception {
        ScriptSide.startGame();
        assertEquals("用户协议和隐私政策", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Until the agreement is accepted the game has not initialised, so no login callback is
        // installed yet.
        assertNull(LoginCallbackProxy.actualImpl);

        ScriptSide.tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(LoginCallbackProxy.actualImpl == DistributePlugin.loginCallback);
    }

    @Test
    public void aLaterRunSkipsTheAgreement() throws Exception {
        startAndAgree();
        // Ends the first activity as the system would. resetApp clears statics only, so whatever
        // the first run stored outside them lets the second start init without any tap.
        ScriptSide.controller.pause().stop().destroy();
        resetApp();

        ScriptSide.startGame();
        assertTrue(LoginCallbackProxy.actualImpl == DistributePlugin.loginCallback);
    }

    @Test
    public void decliningTheAgreementLeaves() {
        UnityPlayerActivity activity = ScriptSide.startGame();
        ScriptSide.tapDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertNull(LoginCallbackProxy.actualImpl);
    }

    @Test
    public void maintenanceOpensTheMaintenancePageAndGivesNoInitSuccess() {
        // A maintaining address in the server settings blocks init: the game loads it in a WebView
        // inside a 维护公告 dialog.
        server.settings.put("maintaining", "http://127.0.0.1:18080/maintain.html");
        startAndAgree();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("维护公告", shadowOf(dialog).getTitle());
        assertEquals("http://127.0.0.1:18080/maintain.html", shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl());
        assertNull(LoginCallbackProxy.actualImpl);
    }

    @Test
    public void aPackageOutsideTheWhitelistGetsTheIllegalPackageDialog() {
        // Only com.other.game is whitelisted, so the game's own package is refused.
        server.settings.getJSONObject("initConfig").put("packageNameWhileList", JSONArray.parseArray("[\"com.other.game\"]"));
        startAndAgree();
        assertEquals("当前游戏包名不合法，无法进入游戏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(LoginCallbackProxy.actualImpl);
    }

    @Test
    public void noNetworkGivesTheSettingsDialog() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network means no connection, and the game asks the player to open network
        // settings instead of initialising.
        shadowOf(cm).setActiveNetworkInfo(null);
        startAndAgree();
        assertEquals(RStrings.get("Key_Network_Setting"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(LoginCallbackProxy.actualImpl);
    }

    @Test
    public void lifecycleReachesThePlayerAndTheSdkPauseFlag() throws Exception {
        UnityPlayerActivity activity = startAndAgree();
        // pause is private to ChannelInterfaceProxy, so it is read by reflection on the instance
        // FastSdk hands out.
        Field pause = ChannelInterfaceProxy.class.getDeclaredField("pause");
        pause.setAccessible(true);

        ScriptSide.controller.pause();
        assertTrue(pause.getBoolean(FastSdk.getChannelInterface()));
        ScriptSide.controller.resume();
        assertFalse(pause.getBoolean(FastSdk.getChannelInterface()));
        ScriptSide.controller.pause().stop().destroy();
        // The first resume comes from startAndAgree's start. The next pause and resume are the
        // test's own. The final pause, then destroy, reach the player as pause and quit.
        assertEquals("[resume, pause, resume, pause, quit]", activity.mUnityPlayer.calls.toString());
    }
}
