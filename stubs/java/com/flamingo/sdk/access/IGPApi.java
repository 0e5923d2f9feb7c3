/* Stand-in for the GP SDK's api IGPApi (com.flamingo.sdk.access): the calls the guopan channel makes. */
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;

public interface IGPApi {
    void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv);

    void login(Activity activity, IGPUserObsv obsv);

    String getAccountName();

    String getLoginUin();

    String getLoginToken();

    void logout();

    void exit(IGPExitObsv obsv);

    void buy(GPSDKGamePayment payment, IGPPayObsv obsv);

    void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv);

    void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);
}
