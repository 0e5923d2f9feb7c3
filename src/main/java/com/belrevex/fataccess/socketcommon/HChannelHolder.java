/*
 * Keeps one holder per thread, created on its first get, so code handling a frame can read the
 * channel BusinessHandler stored for it. The channel stays until the next frame on the same thread
 * replaces it, and it is null before any.
 */
package com.belrevex.fataccess.socketcommon;

import org.jboss.netty.channel.Channel;

/**
 * 当前线程正在处理的帧所属的连接
 */
public class HChannelHolder {

	private static final ThreadLocal<HChannelHolder> holder = new ThreadLocal<HChannelHolder>();

	private Channel channel;

	public static HChannelHolder get() {
		HChannelHolder hChannelHolder = holder.get();
		if (hChannelHolder == null) {
			hChannelHolder = new HChannelHolder();
			holder.set(hChannelHolder);
		}
		return hChannelHolder;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}
}
