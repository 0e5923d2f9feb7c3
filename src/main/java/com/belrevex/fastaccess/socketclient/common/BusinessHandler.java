/*
 * Dispatches each decoded frame to its handler. The frame's channel is stored in HChannelHolder
 * for the current thread. Its method is then looked up in HServices by command id, the frame's
 * value is converted with fastjson to the method's first parameter type, and the method is invoked
 * on its registered service. A command with no method is logged and dropped.
 */
package com.belrevex.fastaccess.socketclient.common;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.belrevex.fataccess.socketcommon.HChannelHolder;
import com.belrevex.fataccess.socketcommon.HObject;

import java.lang.reflect.Method;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;

/**
 * 把收到的 HObject 交给处理它的命令的服务方法
 */
public class BusinessHandler extends SimpleChannelUpstreamHandler {

	private HServices hServices;

	public BusinessHandler(HServices hServices) {
		this.hServices = hServices;
	}

	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
		HObject hObject = (HObject) e.getMessage();
		// The service reads the channel of this frame through HChannelHolder.
		HChannelHolder.get().setChannel(e.getChannel());
		// A registered method must take exactly one parameter: the first parameter's type drives
		// the conversion, and invoke passes a single argument.
		Method method = hServices.getMethod(hObject.getCommondId());
		if (method == null) {
			HLog.info("unknown command:" + hObject.getCommondId());
			return;
		}
		// The return value is not sent back.
		method.invoke(hServices.getService(hObject.getCommondId()), TypeUtils.cast(
				hObject.getValue(), method.getParameterTypes()[0], ParserConfig.getGlobalInstance()));
	}
}
