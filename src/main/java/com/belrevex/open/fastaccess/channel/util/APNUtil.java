/*
 * Reads the active network from ConnectivityManager; both public methods treat a missing service,
 * no active network or an unconnected one as offline.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class APNUtil {

    /**
     * @return 当前有可用的连接
     */
    public static boolean isNetworkAvailable(Context context) {
        // True only when an active network exists and reports itself connected.
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return 当前网络类型："wifi"、"mobile"、其它类型的小写名，无连接为 "none"
     */
    public static String getNetwork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any other connected type returns its type name in lower case, so a type name of
        // "ETHERNET" gives "ethernet".
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                return info.getTypeName().toLowerCase();
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service yields null, which both callers read as no connection.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
