/*
 * Carries one payment request from the game to the channel; ChannelInterfaceProxy passes it
 * through RsaUtil.changeTestPay before the channel sees it.
 */
package com.belrevex.open.fastaccess.channel;

import java.util.Map;

/**
 * 支付参数；amount 以分为单位
 */
public class PayParams {
    private String itemId;
    private String itemName;
    /**
     * In fen: 600 stands for 6.00 yuan. Primitive, so an unset amount reads 0.
     */
    private int amount;
    /**
     * Primitive too, so an unset count reads 0.
     */
    private int count;
    private String callbackInfo;
    /**
     * May be null; getExtendParam allows for that, and direct callers of getExtend must as well.
     */
    private Map<String, String> extend;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCallbackInfo() {
        return callbackInfo;
    }

    public void setCallbackInfo(String callbackInfo) {
        this.callbackInfo = callbackInfo;
    }

    public Map<String, String> getExtend() {
        return extend;
    }

    public void setExtend(Map<String, String> extend) {
        this.extend = extend;
    }

    /**
     * A missing extend map or key gives null.
     */
    public String getExtendParam(String key) {
        return extend == null ? null : extend.get(key);
    }
}
