/* Stand-in for the GP SDK's observer IGPSDKInitObsv (com.flamingo.sdk.access). */
package com.flamingo.sdk.access;

public interface IGPSDKInitObsv {
    void onInitFinish(GPSDKInitResult result);
}
