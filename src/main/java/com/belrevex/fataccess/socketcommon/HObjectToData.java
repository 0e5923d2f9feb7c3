/*
 * Serializes any outgoing message with fastjson and copies the UTF-8 bytes into a new buffer. An
 * HObject gives the commondId and value keys that DataToHObject reads back.
 */
package com.belrevex.fataccess.socketcommon;

import com.alibaba.fastjson.JSON;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;
import org.jboss.netty.util.CharsetUtil;

/**
 * 把 HObject 编码为它的 JSON（UTF-8），长度前缀由 LengthFieldPrepender 加上
 */
public class HObjectToData extends OneToOneEncoder {

	@Override
	protected Object encode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
		return ChannelBuffers.copiedBuffer(JSON.toJSONString(msg), CharsetUtil.UTF_8);
	}
}
