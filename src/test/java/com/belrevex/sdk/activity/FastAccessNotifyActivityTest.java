/*
 * Plays a purchase on the SDK's fastaccess test channel, where paying opens
 * FastAccessNotifyActivity, and a local game server records the notices sent to its notify
 * address. The player enters an address and taps 直接访问 or 关闭. The tests check the pay event the
 * script side hears, the notice's reserveId against the access server's order, and whether the
 * screen closes.
 */
package com.belrevex.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.application.OldProcessApplicationImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import cn.ralrevia.game.GameTestBase;
import standin.game.NotifyServer;
import standin.script.ScriptSide;

public class FastAccessNotifyActivityTest extends GameTestBase {
    private NotifyServer gameServer;

    /**
     * The package config of a build for the SDK's test channel.
     */
    @Before
    public void useTheTestChannel() throws Exception {
        // JUnit runs the base class's @Before first, so resetApp has already cleared
        // buildPackageInfo and this value stays. It is the shipped package config with the channel
        // switched to fastaccess.
        JSONObject config = JSON.parseObject(new String(Files.readAllBytes(
                Paths.get("src/main/assets", OldProcessApplicationImpl.PACKAGE_CONFIG)), "UTF-8"));
        config.getJSONObject("channelInfo").put("channel", "fastaccess");
        set(OldProcessApplicationImpl.class, "buildPackageInfo", JSON.parseObject(config.toJSONString(), BuildPackageInfo.class));
        // The game server listens on 18090 and is given the access server's address on 18080.
        gameServer = new NotifyServer(18090, "http://127.0.0.1:18080");
        gameServer.start();
    }

    @After
    public void stopGameServer() {
        gameServer.stop();
    }

    private FastAccessNotifyActivity payAndOpenTheScreen() {
        startAndAgree();
        ScriptSide.trigger("SDK_Login");
        ScriptSide.trigger("SDK_Pay", "60钻石", "6", "order-1");
        // The pay starts the notify screen, and its intent carries amount 600 for a price of 6.
        // The screen is built from that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(600, intent.getIntExtra("amount", 0));
        return Robolectric.buildActivity(FastAccessNotifyActivity.class, intent).setup().get();
    }

    @Test
    public void visitingTheAddressThatAnswersOkIsAPaySuccess() {
        FastAccessNotifyActivity screen = payAndOpenTheScreen();
        ScriptSide.events.clear();
        ScriptSide.enter("127.0.0.1:18090/notify");
        ScriptSide.tap(screen, "直接访问");

        assertEquals(Arrays.asList("Dist_PaySuccess []"), ScriptSide.events);
        // The notice the game server received names the reserveId under which the access server
        // stored the order.
        assertEquals(server.orders.keySet().iterator().next(), gameServer.notices.get(0).get("reserveId"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closingIsAPayFailure() {
        FastAccessNotifyActivity screen = payAndOpenTheScreen();
        ScriptSide.events.clear();
        // Closing without visiting the address fails the payment.
        ScriptSide.tap(screen, "关闭");
        assertEquals(Arrays.asList("Dist_PayFail []"), ScriptSide.events);
    }

    @Test
    public void anEmptyAddressChangesNothing() {
        FastAccessNotifyActivity screen = payAndOpenTheScreen();
        // An address of blanks only: readFile gives null, tapping sends no notice and the screen
        // stays open.
        ScriptSide.enter("  ");
        assertEquals(null, screen.readFile());
        ScriptSide.tap(screen, "直接访问");
        assertTrue(gameServer.notices.isEmpty());
        assertFalse(screen.isFinishing());
    }
}
