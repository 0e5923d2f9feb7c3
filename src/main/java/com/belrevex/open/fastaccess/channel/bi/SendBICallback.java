/*
 * Receives the outcome of one BI send as a single string.
 */
package com.belrevex.open.fastaccess.channel.bi;

/**
 * BI 上报结果回调
 */
public interface SendBICallback {

    void onResult(String result);
}
