/*
 * Stand-in for the GP SDK's implementation behind IGPApi (com.flamingo.sdk.access). It signs in a
 * local account and answers every call at once on the caller's thread. Billing answers unpaid
 * unless a test assigns GPApi.billing; a test may also have the player close the sign-in window.
 */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class GPApi implements IGPApi {
    /** Decides a purchase of a signed-in player: returns the pay result code. */
    public interface Billing {
        int charge(GPSDKGamePayment payment);
    }

    /** Answers 4, the player left the payment unpaid. */
    public static final Billing UNPAID = new Billing() {
        @Override
        public int charge(GPSDKGamePayment payment) {
            return 4;
        }
    };

    /** The billing in force; only a test assigns another one. */
    public static Billing billing = UNPAID;

    /** Set by a test: the player closes the sign-in window, and login answers 1 without an account. */
    public static boolean signInClosed;

    /** The uin of the device's local account: the same for every login. */
    public static final String UIN = "100001";

    /** The last payment given to buy, and the last player info given to uploadPlayerInfo. */
    public GPSDKGamePayment lastPayment;
    public GPSDKPlayerInfo lastPlayerInfo;

    private IGPSDKInnerEventObserver innerEventObserver;
    private String token;

    GPApi() {
    }

    @Override
    public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
        // 2 is the config error.
        int code = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? 2 : 0;
        obsv.onInitFinish(new GPSDKInitResult(code));
    }

    @Override
    public void login(Activity activity, IGPUserObsv obsv) {
        if (signInClosed) {
            obsv.onFinish(new GPUserResult(1));
            return;
        }
        token = UUID.randomUUID().toString().replace("-", "");
        obsv.onFinish(new GPUserResult(0));
    }

    private boolean isLoggedIn() {
        return token != null;
    }

    @Override
    public String getAccountName() {
        return isLoggedIn() ? "gp" + UIN : null;
    }

    @Override
    public String getLoginUin() {
        return isLoggedIn() ? UIN : null;
    }

    @Override
    public String getLoginToken() {
        return token;
    }

    @Override
    public void logout() {
        token = null;
    }

    /** The player logs out from the SDK's own menu: signs out and tells the inner event observer. */
    public void logoutFromSdkMenu() {
        logout();
        if (innerEventObserver != null) {
            innerEventObserver.onSdkLogout();
        }
    }

    @Override
    public void exit(IGPExitObsv obsv) {
        // 1 is the player confirming the exit.
        obsv.onExitFinish(new GPExitResult(1));
    }

    @Override
    public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
        lastPayment = payment;
        // -1 is not logged in.
        int code = isLoggedIn() ? billing.charge(payment) : -1;
        obsv.onPayFinish(new GPPayResult(code));
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        lastPlayerInfo = info;
        int code = TextUtils.isEmpty(info.mPlayerId) ? 1 : 0;
        obsv.onUploadFinish(new GPUploadPlayerInfoResult(code));
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        innerEventObserver = observer;
    }
}
