/*
 * Turns one frame buffer, read as UTF-8 JSON text, into the HObject that BusinessHandler
 * dispatches.
 */
package com.belrevex.fataccess.socketcommon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;
import org.jboss.netty.util.CharsetUtil;

/**
 * 把一帧的 JSON（{"commondId":..,"value":..}）解码为 HObject
 */
public class DataToHObject extends OneToOneDecoder {

	@Override
	protected Object decode(ChannelHandlerContext ctx, Channel channel, Object msg) throws Exception {
		JSONObject json = JSON.parseObject(((ChannelBuffer) msg).toString(CharsetUtil.UTF_8));
		HObject hObject = new HObject();
		// A missing commondId gives 0 through getIntValue; no Commands value has id 0, so
		// BusinessHandler logs such a frame as unknown.
		hObject.setCommondId(json.getIntValue("commondId"));
		// A missing value stays null and reaches the handler as null.
		hObject.setValue(json.get("value"));
		return hObject;
	}
}
