/*
 * Serves as the channel before a real one is resolved: a single shared instance, built through the
 * private constructor from the base class's static buildPackageInfo.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 渠道尚未解析时使用的空实现：每个调用都得到基类"不支持"的回答
 */
public class EmptyChannelInterfaceImpl extends AbstractChannelInterfaceImpl {
    public static final EmptyChannelInterfaceImpl EMPTY_IMPL = new EmptyChannelInterfaceImpl();

    private EmptyChannelInterfaceImpl() {
        super(buildPackageInfo);
    }
}
