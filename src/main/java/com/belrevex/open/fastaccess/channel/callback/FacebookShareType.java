package com.belrevex.open.fastaccess.channel.callback;

/**
 * facebook 分享内容类型
 */
public enum FacebookShareType {
}
