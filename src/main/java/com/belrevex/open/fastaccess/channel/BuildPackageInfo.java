/*
 * Holds the package config that OldProcessApplicationImpl parses from assets with fastjson, which
 * fills these fields through their setters. The product id and the channel name are not stored
 * here: they read from and write to the ChannelInfo object, so both share its state with every
 * other holder of that object.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 打包配置：接入服务器地址、协议地址、统计参数和渠道信息，读自 assets 下的包配置文件
 */
public class BuildPackageInfo {
    private String accessOpenApiUrl;
    /**
     * Defaults to 0 when the config has no snid.
     */
    private Integer snid = 0;
    private String statisticParas;
    private String privacyAgreementUrl;
    private String userPrivaceAgreementUrl;
    private ChannelInfo channelInfo;
    /**
     * The address the init's network probe asks; the package config may point it elsewhere.
     */
    private String networkCheckUrl = "https://www.baidu.com";

    public String getAccessOpenApiUrl() {
        return accessOpenApiUrl;
    }

    public void setAccessOpenApiUrl(String accessOpenApiUrl) {
        this.accessOpenApiUrl = accessOpenApiUrl;
    }

    /**
     * The product id is the channel info's.
     */
    public int getProductId() {
        // Needs channelInfo set first: a null channelInfo throws NullPointerException, and so does
        // a null productId there, while it is unboxed to int.
        return channelInfo.getProductId();
    }

    public Integer getSnid() {
        return snid;
    }

    public void setSnid(Integer snid) {
        this.snid = snid;
    }

    public String getStatisticParas() {
        return statisticParas;
    }

    public void setStatisticParas(String statisticParas) {
        this.statisticParas = statisticParas;
    }

    public String getPrivacyAgreementUrl() {
        return privacyAgreementUrl;
    }

    public void setPrivacyAgreementUrl(String privacyAgreementUrl) {
        this.privacyAgreementUrl = privacyAgreementUrl;
    }

    public String getUserPrivaceAgreementUrl() {
        return userPrivaceAgreementUrl;
    }

    public void setUserPrivaceAgreementUrl(String userPrivaceAgreementUrl) {
        this.userPrivaceAgreementUrl = userPrivaceAgreementUrl;
    }

    public ChannelInfo getChannelInfo() {
        // Returns the held object itself, so changes made through it show here too.
        return channelInfo;
    }

    public void setChannelInfo(ChannelInfo channelInfo) {
        this.channelInfo = channelInfo;
    }

    public String getNetworkCheckUrl() {
        return networkCheckUrl;
    }

    public void setNetworkCheckUrl(String networkCheckUrl) {
        this.networkCheckUrl = networkCheckUrl;
    }

    /**
     * The server's channel name is kept on the channel info.
     */
    public void setChannelName(String channelName) {
        // Needs channelInfo set first, as getProductId does.
        channelInfo.setChannelName(channelName);
    }
}
