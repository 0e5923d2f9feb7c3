package cn.ralrevia.game;

import android.content.DialogInterface;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.application.OldProcessApplicationImpl;
import com.belrevex.open.fastaccess.channel.callback.LoginCallbackProxy;
import com.flamingo.sdk.access.GPApi;
import com.flamingo.sdk.access.GPApiFactory;
import com.ralrevia.luaext.DistributePlugin;
import com.ralrevia.luaext.EventPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import standin.access.AccessServer;
import standin.script.ScriptSide;

/**
 * Starts the access-server stand-in at the config's address and the game as the script side
 * does. The app keeps its state in statics, which outlive a test in Robolectric's sandbox: they
 * are cleared as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected AccessServer server;

    @Before
    public void startServer() throws Exception {
        server = new AccessServer(18080, AccessServer.readSettings("stubs/access-server.json"));
        server.start();
        resetApp();
    }

    /**
     * Clears the app's statics as a new process of the app would have them.
     */
    protected static void resetApp() throws Exception {
        set(FastSdk.class, "channelInterface", null);
        set(AbstractChannelInterfaceImpl.class, "currentSingleton", null);
        AbstractChannelInterfaceImpl.userLoginResponse = null;
        set(OldProcessApplicationImpl.class, "buildPackageInfo", null);
        set(EventPlugin.class, "loaded", false);
        ((Map<?, ?>) get(EventPlugin.class, "handlers")).clear();
        set(DistributePlugin.class, "LoginStatus", 0);
        set(DistributePlugin.class, "LogoutSuccessListenerHandle", 0);
        LoginCallbackProxy.actualImpl = null;
        set(LoginCallbackProxy.class, "handler", null);
        ScriptSide.events.clear();
        GPApi.billing = GPApi.UNPAID;
        GPApi.signInClosed = false;
        if (GPApiFactory.getGPApi() != null) {
            GPApiFactory.getGPApi().logout();
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts the game and agrees to the first run's agreement.
     */
    protected UnityPlayerActivity startAndAgree() {
        UnityPlayerActivity activity = ScriptSide.startGame();
        ScriptSide.tapDialog(DialogInterface.BUTTON_POSITIVE);
        return activity;
    }

    protected static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Object get(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
