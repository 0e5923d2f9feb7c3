/*
 * Validates request addresses and appends a random uuid query parameter.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 请求地址工具
 */
public class UrlUtil {

    /**
     * 只允许带主机名的 http/https 地址
     *
     * @throws BelrevexException 地址不合法
     */
    public static void checkUrl(String url) throws BelrevexException {
        if (TextUtils.isEmpty(url)) {
            throw new BelrevexException("url is empty");
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            throw new BelrevexException("illegal scheme: " + scheme);
        }
        if (TextUtils.isEmpty(uri.getHost())) {
            throw new BelrevexException("no host");
        }
    }

    /**
     * 在地址后追加随机的 uuid 参数
     */
    public static String addUUID(String url) {
        String uuid = UUID.randomUUID().toString();
        // "a.com/p" gets "?uuid=..." and "a.com/p?x=1" gets "&uuid=...", chosen by whether a ? is
        // already present.
        return url + (url.contains("?") ? "&" : "?") + "uuid=" + uuid;
    }
}
