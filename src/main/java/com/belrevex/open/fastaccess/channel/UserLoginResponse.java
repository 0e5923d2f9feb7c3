/*
 * Holds what the access server returns after checking a channel login;
 * LoginCallback.onLoginSuccess hands it to the game.
 */
package com.belrevex.open.fastaccess.channel;

import java.util.Map;

/**
 * 接入服务器对渠道登录会话的校验结果
 */
public class UserLoginResponse {
    /**
     * A boxed Long, so a reply without uid leaves null here, and unboxing that to long would
     * throw.
     */
    private Long uid;
    private String accessToken;
    private String channel;
    private String channelUid;
    /**
     * Values are plain Objects, so each reader has to cast them; the map itself is null when the
     * reply has none.
     */
    private Map<String, Object> extendInfo;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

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

    public Map<String, Object> getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(Map<String, Object> extendInfo) {
        this.extendInfo = extendInfo;
    }
}
