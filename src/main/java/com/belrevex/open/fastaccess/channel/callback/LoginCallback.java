/*
 * Game-facing login events: failure with a description, success with the response, and logout.
 */
package com.belrevex.open.fastaccess.channel.callback;

import com.belrevex.open.fastaccess.channel.UserLoginResponse;

/**
 * 登录回调
 */
public interface LoginCallback {

    void onLoginFailed(String desc);

    void onLoginSuccess(UserLoginResponse userLoginResponse);

    void onLogout(Object... args);
}
