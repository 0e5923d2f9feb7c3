/*
 * Checked exception for SDK input errors, such as UrlUtil rejecting an address.
 */
package com.belrevex.open.fastaccess.channel.util;

/**
 * SDK 的受检异常，例如请求地址不合法
 */
public class BelrevexException extends Exception {

    public BelrevexException(String message) {
        super(message);
    }
}
