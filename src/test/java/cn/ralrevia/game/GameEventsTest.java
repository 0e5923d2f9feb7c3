/*
 * Checks the game-side SDK events: exit order, role data, version, real-name results and sharing.
 * Each test starts the SDK with startAndAgree, fires events through ScriptSide.trigger, and
 * compares either the Dist_ events collected or the answer trigger returns.
 */
package cn.ralrevia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.ChannelInterfaceProxy;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.flamingo.sdk.access.GPApi;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPSDKPlayerInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import standin.script.ScriptSide;

public class GameEventsTest extends GameTestBase {

    @Test
    public void exitGivesCanShowThenExit() {
        startAndAgree();
        ScriptSide.trigger("SDK_Exit");
        // Dist_Exit must arrive before Dist_CanShowSDKExit.
        assertEquals(Arrays.asList("Dist_Exit []", "Dist_CanShowSDKExit []"), ScriptSide.events);
    }

    @Test
    public void roleDataReachesTheGpSdkAndTheBiState() throws Exception {
        startAndAgree();
        GPApi api = (GPApi) GPApiFactory.getGPApi();
        // The level 12.7 must arrive cut to 12, and 3 must become both the GP server id and the
        // proxy's private ZONE_ID, read through reflection.
        ScriptSide.trigger("SDK_PushUserOp", "Lvlup", "1001", "Hero", "12.7", "3", "S3");
        GPSDKPlayerInfo info = api.lastPlayerInfo;
        // Lvlup maps to type 101; Create below maps to 102.
        assertEquals(101, info.mType);
        assertEquals("12", info.mGameLevel);
        assertEquals("3", info.mServerId);
        Field zone = ChannelInterfaceProxy.class.getDeclaredField("ZONE_ID");
        zone.setAccessible(true);
        assertEquals("3", zone.get(FastSdk.getChannelInterface()));

        ScriptSide.trigger("SDK_PushUserOp", "Create", "1002", "Hero2", "1", "4", "S4");
        assertEquals(102, api.lastPlayerInfo.mType);
        // Chat is not forwarded: the last player info still holds role 1002 from Create.
        ScriptSide.trigger("SDK_PushUserOp", "Chat", "1003", "Hero3", "1", "5", "S5");
        assertEquals("1002", api.lastPlayerInfo.mPlayerId);
    }

    @Test
    public void versionIsTheSdkVersionTheInitRequestSends() {
        startAndAgree();
        // The answer must equal the constant the init request sends.
        assertEquals(Arrays.asList(AbstractChannelInterfaceImpl.SDK_VERSION), ScriptSide.trigger("SDK_GetVersion"));
    }

    @Test
    public void realNameWithAndWithoutGpReal() {
        startAndAgree();
        ScriptSide.trigger("SDK_Login");
        ScriptSide.events.clear();
        ScriptSide.trigger("SDK_RealNameAuth");
        // With the server's user record present, real-name succeeds with adult true and age 25.
        assertEquals(Arrays.asList("Dist_RealNameAuthSuccess [true, 25]"), ScriptSide.events);

        // Emptying the users and logging in again leaves no real-name data, so the result is a
        // bare failure.
        server.settings.getJSONObject("users").clear();
        ScriptSide.trigger("SDK_Logout");
        ScriptSide.trigger("SDK_Login");
        ScriptSide.events.clear();
        ScriptSide.trigger("SDK_RealNameAuth");
        assertEquals(Arrays.asList("Dist_RealNameAuthFail []"), ScriptSide.events);
    }

    @Test
    public void shareToAnInstalledClientCompletesAndAMissingWechatSaysSo() {
        startAndAgree();
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Only Weibo is installed, so the sina share succeeds and the wechat share fails with the
        // not-installed message.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);

        ScriptSide.trigger("SDK_SHARE_OneKeyShare", "进球了", "/sdcard/goal.png", "sina");
        ScriptSide.trigger("SDK_SHARE_OneKeyShare", "进球了", "/sdcard/goal.png", "wechat");
        assertEquals(Arrays.asList("Dist_Share_Callback [true]", "Dist_Share_Callback [false, 微信版本过低或未安装微信]"),
                ScriptSide.events);
    }
}
