package com.belrevex.open.fastaccess.channel;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * Holds the proxy and Context while the OAID step runs; once it is done the proxy's network check
 * and init go on.
 */
public class SingleOaidCache {
    private static final SingleOaidCache instance = new SingleOaidCache();
    private ChannelInterfaceProxy proxy;
    private Context context;

    public static SingleOaidCache getInstance() {
        return instance;
    }

    public void reset(ChannelInterfaceProxy proxy, Context context) {
        this.proxy = proxy;
        this.context = context;
    }

    public void reset(boolean ready, String from) {
        LogUtil.i("oaid ready=" + ready + ", from " + from);
        if (ready && proxy != null) {
            proxy.checkNetInit(context);
        }
    }
}
