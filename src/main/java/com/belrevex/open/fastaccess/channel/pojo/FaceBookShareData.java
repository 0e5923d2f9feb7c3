package com.belrevex.open.fastaccess.channel.pojo;

/**
 * facebook 自定义分享内容
 */
public class FaceBookShareData {
}
