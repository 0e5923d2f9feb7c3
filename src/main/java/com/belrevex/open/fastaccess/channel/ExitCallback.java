/*
 * One method for each outcome, success or custom exit, and each takes a string.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 退出回调接口
 */
public interface ExitCallback {
    void onExitSuccess(String param);

    void onCustomExit(String param);
}
