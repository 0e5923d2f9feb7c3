/*
 * Holds the channel configuration, made of an app id, an app key and a list of store products, and
 * maps a purchase request onto one configured product. A product matches when its name equals the
 * request's item name and its amount string equals the request's amount converted to a string, so
 * "600" and "6.00" count as different products.
 */
package com.belrevex.open.fastaccess.channel.impl.guopan;

import android.text.TextUtils;

import com.belrevex.open.fastaccess.channel.PayParams;

import java.util.List;

public class GUOPANChannelInfo {
    private String appId;
    private String appKey;
    private List<Pay> appstoreProducts;// 商品列表

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public List<Pay> getAppstoreProducts() {
        return appstoreProducts;
    }

    public void setAppstoreProducts(List<Pay> appstoreProducts) {
        this.appstoreProducts = appstoreProducts;
    }

    /**
     * Returns null when the list is null or empty, or when no entry matches; pay in the interface
     * class fails the payment when it gets null.
     */
    public Pay getPayByPayParams(PayParams payParams) {
        if (appstoreProducts == null || appstoreProducts.size() == 0) {
            return null;
        }
        // List.indexOf calls the probe's equals with each stored product as the argument, so each
        // stored product's own name and amount must be non-empty to match. For example, item "Gem"
        // with amount 600 builds the probe ("Gem", "600").
        int index = appstoreProducts.indexOf(new Pay(payParams.getItemName(), payParams.getAmount() + ""));
        if (index == -1) {
            return null;
        } else {
            return appstoreProducts.get(index);
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public static class Pay {
        private String storeId;//String,游戏内购商品ID
        private String storeName;  //,String 游戏内购商品名称
        private String storeAmount; //String 游戏内购商品价格
        private String storeDes;

        public Pay() {

        }

        public Pay(String storeName, String storeAmount) {
            this.storeAmount = storeAmount;
            this.storeName = storeName;
        }

        public String getStoreAmount() {
            return storeAmount;
        }

        public void setStoreAmount(String storeAmount) {
            this.storeAmount = storeAmount;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getStoreDes() {
            return storeDes;
        }

        public void setStoreDes(String storeDes) {
            this.storeDes = storeDes;
        }

        /**
         * Compares only name and amount and ignores storeId and storeDes. If the other object's
         * name or amount is empty, or either one differs, it falls back to Object identity.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof Pay) {
                Pay pay = (Pay) o;
                if (!TextUtils.isEmpty(pay.getStoreName()) && !TextUtils.isEmpty(pay.getStoreAmount())) {
                    if (pay.getStoreName().equals(getStoreName()) && pay.getStoreAmount().equals(getStoreAmount())) {
                        return true;
                    }
                }
            }
            return super.equals(o);
        }
    }
}
