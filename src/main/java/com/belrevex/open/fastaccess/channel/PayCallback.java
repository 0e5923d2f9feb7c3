/*
 * The proxy calls onFail with "pay close" when pay is closed.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 支付回调接口
 */
public interface PayCallback {
    void onSuccess(String param);

    void onFail(String param);
}
