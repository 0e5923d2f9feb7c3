/*
 * Plain bean of login fields: access token, channel name, channel user id, user id and product id.
 */
package com.belrevex.fataccess.socketcommon.vo;

/**
 * 客户端连上后发送的登录数据
 */
public class LoginData {

	private String accessToken;
	/**
	 * channel is a text value here, unrelated to the Netty Channel kept by HChannelHolder.
	 */
	private String channel;
	private String channelUid;
	/**
	 * uid may be null, while productId is 0 until set.
	 */
	private Long uid;
	private int productId;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannelUid() {
		return channelUid;
	}

	public void setChannelUid(String channelUid) {
		this.channelUid = channelUid;
	}

	public Long getUid() {
		return uid;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}
}
