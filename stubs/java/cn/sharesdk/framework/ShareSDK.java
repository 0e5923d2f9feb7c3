/*
 * Stand-in for the share SDK's entry ShareSDK (cn.sharesdk.framework). initSDK keeps the context
 * that platforms use to look up their client apps; stopSDK drops it.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static Context context;
    private static boolean started;

    public static synchronized void initSDK(Context ctx) {
        context = ctx;
        started = true;
    }

    public static synchronized void stopSDK(Context ctx) {
        started = false;
        context = null;
    }

    /** The platform of that name, or null for a name the SDK does not know. */
    public static synchronized Platform getPlatform(String name) {
        if (!started) {
            throw new IllegalStateException("ShareSDK is not initialized");
        }
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments(context);
        }
        return null;
    }
}
