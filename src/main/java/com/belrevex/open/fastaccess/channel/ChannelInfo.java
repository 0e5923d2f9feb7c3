/*
 * Instance fields carry one channel's identity and settings. The public static fields hold
 * process-wide BI data that every instance shares and any code can set or read directly.
 */
package com.belrevex.open.fastaccess.channel;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道信息，来自包配置的 channelInfo 和服务端初始化配置；静态字段为 BI 上报的公共数据
 */
public class ChannelInfo {
    /**
     * Every static field starts as null, false or 0, except the two maps, which start empty, so
     * readers must allow for values not yet set.
     */
    public static String BI_DATE;
    public static Map<String, String> BI_MAP = new HashMap<>();
    public static Map<String, String> BI_EXTRA = new HashMap<>();
    public static String BI_SNID;
    public static String BI_IP;
    public static String BI_GAME_ID;
    /**
     * The BI upload address of each metric, from the init config's collection object.
     */
    public static JSONObject BI_COLLECTION;
    public static String HL_BEAT_PATH;
    public static long HL_BEAT_TIME;
    public static boolean HL_BEAT_SWITCH;

    /**
     * Primitive, so an absent id reads 0.
     */
    private int id;
    /**
     * Integer, so a config without productId leaves null here, and BuildPackageInfo.getProductId
     * then fails while unboxing it.
     */
    private Integer productId;
    private String channel;
    private String channelName;
    private String extendInfo;
    private String biChannel;
    private String initParams;
    /**
     * An instance value, separate from the static BI_GAME_ID.
     */
    private String biGameId;

    /**
     * A metric missing from the collection, or no collection, gives null.
     */
    public static String getBiUrl(String metric) {
        // Example: with a collection of {"x": "a"}, getBiUrl("x") returns "a" and getBiUrl("y")
        // returns null; before BI_COLLECTION is set, every call returns null.
        return BI_COLLECTION == null ? null : BI_COLLECTION.getString(metric);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getBiChannel() {
        return biChannel;
    }

    public void setBiChannel(String biChannel) {
        this.biChannel = biChannel;
    }

    public String getInitParams() {
        return initParams;
    }

    public void setInitParams(String initParams) {
        this.initParams = initParams;
    }

    public String getBiGameId() {
        return biGameId;
    }

    public void setBiGameId(String biGameId) {
        this.biGameId = biGameId;
    }
}
