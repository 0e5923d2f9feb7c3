/*
 * Holder pairing a request status with its response text; fields start as 0 and null.
 */
package com.belrevex.open.fastaccess.channel.util;

/**
 * HttpTask 的执行结果：状态码和返回内容
 */
public class HttpTaskResult {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
