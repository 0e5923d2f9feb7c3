package cn.ralrevia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belrevex.open.fastaccess.channel.callback.LoginCallbackProxy;
import com.ralrevia.luaext.DistributePlugin;

import org.junit.Test;

public class StartUpTest extends GameTestBase {

    @Test
    public void startUpInitsTheSdkAndInstallsTheLoginCallback() {
        startAndAgree();
        assertTrue(LoginCallbackProxy.actualImpl == DistributePlugin.loginCallback);
    }
}
