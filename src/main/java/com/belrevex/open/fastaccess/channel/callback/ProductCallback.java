package com.belrevex.open.fastaccess.channel.callback;

/**
 * 商品信息查询回调
 */
public interface ProductCallback {
}
