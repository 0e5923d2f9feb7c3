package com.belrevex.open.fastaccess.channel;

/**
 * 回调接口；本渠道不支持此功能，不会回调
 */
public interface GetServerListCallback {
}
