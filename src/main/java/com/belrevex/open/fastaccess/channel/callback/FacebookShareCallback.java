package com.belrevex.open.fastaccess.channel.callback;

/**
 * facebook 分享回调
 */
public interface FacebookShareCallback {
}
