/*
 * Holds the statistics app key and channel in static fields; onCreate only logs them, printing
 * null for any not yet set.
 */
package com.belrevex.open.fastaccess.channel.statistics;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * 统计。统计 SDK 不在本工程中，只保存参数并记日志。
 */
public class StatisticsUtil {

    /**
     * Shared by every caller; the last setter call wins.
     */
    private static String appKey;
    private static String channel;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setChannel(String channelName) {
        channel = channelName;
    }

    public static void onCreate(Context context) {
        LogUtil.i("statistics onCreate appKey:" + appKey + ", channel:" + channel);
    }
}
