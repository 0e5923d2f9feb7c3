/*
 * Outcome of a login check: success carries the UserLoginResponse, fail a message.
 */
package com.belrevex.open.fastaccess.channel.callback;

import com.belrevex.open.fastaccess.channel.UserLoginResponse;

/**
 * 登录校验结果回调
 */
public interface ILoginResponse {

    void success(UserLoginResponse userLoginResponse);

    void fail(String msg);
}
