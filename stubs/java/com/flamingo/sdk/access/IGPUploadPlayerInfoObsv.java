/* Stand-in for the GP SDK's observer IGPUploadPlayerInfoObsv (com.flamingo.sdk.access). */
package com.flamingo.sdk.access;

public interface IGPUploadPlayerInfoObsv {
    void onUploadFinish(GPUploadPlayerInfoResult result);
}
