/*
 * Contract for sending one BI metric with a JSON body and a result callback.
 */
package com.belrevex.open.fastaccess.channel.bi;

import android.content.Context;

/**
 * BI 数据上报接口
 */
public interface BiInterface {

    void sendBIData(Context context, String metric, String json, SendBICallback callback);
}
