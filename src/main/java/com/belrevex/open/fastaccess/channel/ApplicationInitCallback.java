/*
 * A single no-argument method, so a lambda can serve as the continuation.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 服务端配置就绪后继续初始化
 */
public interface ApplicationInitCallback {
    void execute();
}
