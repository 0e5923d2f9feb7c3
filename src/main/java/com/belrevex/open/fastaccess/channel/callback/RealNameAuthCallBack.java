/*
 * Three outcomes of a real-name query: a result, a failure message, or no support.
 */
package com.belrevex.open.fastaccess.channel.callback;

/**
 * 实名认证查询回调
 */
public interface RealNameAuthCallBack {

    void onSuccess(Boolean isAdult, Integer age, String realName);

    void onFail(String msg);

    void notSupport();
}
