/*
 * Reports the init outcome as success or failure, each with a string.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 初始化回调接口
 */
public interface InitCallback {
    void onInitSuccess(String param);

    void onInitFail(String param);
}
