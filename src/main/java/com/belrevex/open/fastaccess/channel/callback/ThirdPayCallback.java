package com.belrevex.open.fastaccess.channel.callback;

/**
 * 三方分期付款回调
 */
public interface ThirdPayCallback {
}
