package com.belrevex.open.fastaccess.proxy;

/**
 * 在指定线程（如 gl 线程）上执行任务
 */
public interface HandlerThreadRunner {

    void runOnThread(Runnable r);
}
