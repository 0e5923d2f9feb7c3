package com.belrevex.open.fastaccess.channel.util;

/**
 * Http请求结果回调
 */
public interface AsyncHttpResponse {

    /**
     * @param status 1 成功，其它为 HttpTask 的错误码
     * @param msg    返回内容或错误说明
     */
    void getMsg(int status, String msg);
}
