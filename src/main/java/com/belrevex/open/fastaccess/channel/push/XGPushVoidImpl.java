/*
 * Push registration that only logs: one shared instance, and two regist overloads that write the
 * access id, and the uid in the second one, to the debug log.
 */
package com.belrevex.open.fastaccess.channel.push;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * 信鸽推送的空实现，只记日志
 */
public class XGPushVoidImpl implements PushInterface {

    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static final XGPushVoidImpl INSTANCE = new XGPushVoidImpl();

    public static XGPushVoidImpl getInstance() {
        return INSTANCE;
    }

    public void regist(Context context, long accessId, String accessKey, int productId, int channelId, String channel) {
        LogUtil.d("XGPushVoidImpl regist accessId:" + accessId);
    }

    /**
     * uid is a boxed Long, so a null uid is logged as null.
     */
    public void regist(Context context, long accessId, String accessKey, int productId, int channelId, String channel,
                       String clientId, Long uid) {
        LogUtil.d("XGPushVoidImpl regist accessId:" + accessId + ", uid:" + uid);
    }
}
