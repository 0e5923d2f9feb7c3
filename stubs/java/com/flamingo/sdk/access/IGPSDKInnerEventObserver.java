/* Stand-in for the GP SDK's observer IGPSDKInnerEventObserver (com.flamingo.sdk.access): events the SDK raises itself. */
package com.flamingo.sdk.access;

public interface IGPSDKInnerEventObserver {
    void onSdkSwitchAccount();

    void onSdkLogout();
}
