/*
 * Keeps the last login and an adult flag in static fields: queryAdult records the login with the
 * flag unknown, and onLogout clears both.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;

import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.LoginCallbackProxy;

/**
 * 登录后的实名（成年）状态。这里没有实名查询服务，状态记为未知。
 */
public class RealNameCallBack {

    /**
     * Replaced on each queryAdult and set to null on logout.
     */
    private static UserLoginResponse loginResponse;
    /**
     * 是否成年，null 表示未知
     */
    private static Boolean adult;

    /**
     * 记下本次登录，成年状态未知
     */
    public static void queryAdult(Activity activity, UserLoginResponse userLoginResponse, LoginCallbackProxy proxy) {
        loginResponse = userLoginResponse;
        adult = null;
        // A null response is logged as uid null instead of failing.
        LogUtil.i("queryAdult uid:" + (userLoginResponse == null ? null : userLoginResponse.getUid())
                + ", adult state unknown");
    }

    /**
     * 登出时清除记下的状态
     */
    public static void onLogout() {
        loginResponse = null;
        adult = null;
    }
}
