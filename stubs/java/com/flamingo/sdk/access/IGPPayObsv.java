/* Stand-in for the GP SDK's observer IGPPayObsv (com.flamingo.sdk.access). */
package com.flamingo.sdk.access;

public interface IGPPayObsv {
    void onPayFinish(GPPayResult result);
}
