package com.belrevex.open.fastaccess.channel.push;

/**
 * 推送接口
 */
public interface PushInterface {
}
