/* Stand-in for the GP SDK's observer IGPUserObsv (com.flamingo.sdk.access). */
package com.flamingo.sdk.access;

public interface IGPUserObsv {
    void onFinish(GPUserResult result);
}
