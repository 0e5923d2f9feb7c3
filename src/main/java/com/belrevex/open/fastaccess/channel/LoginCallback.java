/*
 * On success the game gets the server's checked session as a UserLoginResponse; logout takes any
 * number of arguments.
 */
package com.belrevex.open.fastaccess.channel;

/**
 * 旧版登录回调接口，由已废弃的 applicationInit 传入
 */
public interface LoginCallback {
    void onLoginFailed(String desc, Object extend);

    void onLoginSuccess(UserLoginResponse userLoginResponse, Object extend);

    void onLogout(Object... args);
}
