/*
 * Null-safe emptiness check and UTF-8 URL encoding of a device model name.
 */
package com.belrevex.open.fastaccess.channel.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串工具
 */
public class Strings {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 机型字符串按 UTF-8 做 URL 编码
     */
    public static String formatPhoneString(String phone) throws UnsupportedEncodingException {
        // Null encodes to an empty string; spaces become +, so "Pixel 7" gives "Pixel+7".
        if (phone == null) {
            return "";
        }
        return URLEncoder.encode(phone, "UTF-8");
    }
}
