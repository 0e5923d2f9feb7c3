/*
 * Keeps the activity and channel passed to prepared in static fields.
 */
package com.belrevex.open.fastaccess.proxy;

import android.app.Activity;

import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * 与另一运行时本地层的桥。本地层不在本工程中，只保存引用。
 */
public class JniHelper {

    private static Activity activity;
    private static ChannelInterface channelInterface;

    /**
     * Each call replaces both references and writes one log line.
     */
    public static void prepared(Activity act, ChannelInterface channel) {
        activity = act;
        channelInterface = channel;
        LogUtil.i("JniHelper prepared");
    }
}
