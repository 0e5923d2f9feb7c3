/* Stand-in for the GP SDK's Callback (com.flamingo.sdk.access): receives the api from GPApiFactory. */
package com.flamingo.sdk.access;

public interface Callback {
    void onCallBack(IGPApi api);
}
