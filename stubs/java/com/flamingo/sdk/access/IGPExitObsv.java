/* Stand-in for the GP SDK's observer IGPExitObsv (com.flamingo.sdk.access). */
package com.flamingo.sdk.access;

public interface IGPExitObsv {
    void onExitFinish(GPExitResult result);
}
