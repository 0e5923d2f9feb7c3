/* Stand-in for the GP SDK's GPApiFactory (com.flamingo.sdk.access): hands out the one api of the process. */
package com.flamingo.sdk.access;

import android.content.Context;

public class GPApiFactory {
    private static GPApi api;

    /** Creates the api on first use and hands it to the callback, on the caller's thread. */
    public static void getGPApiForMarshmellow(Context context, Callback callback) {
        synchronized (GPApiFactory.class) {
            if (api == null) {
                api = new GPApi();
            }
        }
        callback.onCallBack(api);
    }

    /** The api made by getGPApiForMarshmellow, or null before it. */
    public static IGPApi getGPApi() {
        return api;
    }
}
