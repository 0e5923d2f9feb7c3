/*
 * Holds, in static fields, the common request headers, device ids and HTTP settings for the access
 * server, and posts forms synchronously with doPost. init must run first: it sets the timeouts and
 * retry count and fills the udid, productId, channelId and versionCode headers that every doPost
 * sends. Before init, doPost uses the default timeouts, no retries and no headers. The udid
 * survives restarts through a cache file, while the IMEI is read again on each init.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.belrevex.open.fastaccess.channel.util.CacheUtil;
import com.belrevex.open.fastaccess.channel.util.HttpUtil;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 接入服务器的公共请求头、设备标识和同步 POST 请求
 */
public class AccessHttpService {
    /**
     * getHeaders returns this map itself, so a change made by a caller goes out with every later
     * request.
     */
    private static final Map<String, String> headers = new HashMap<>();
    private static final Map<String, String> data = new HashMap<>();
    private static int readTimeout = 10000;
    private static int connectTimeout = 15000;
    /**
     * Counts extra attempts after the first, so 0 means a single attempt.
     */
    private static int retries = 0;
    private static String udid;
    private static String imei;

    /**
     * Fills the common headers. The udid is read from its cache file, or made and written there
     * on the first run.
     */
    public static void init(Context context, BuildPackageInfo buildPackageInfo, int readTimeout, int connectTimeout, int retries) {
        AccessHttpService.readTimeout = readTimeout;
        AccessHttpService.connectTimeout = connectTimeout;
        AccessHttpService.retries = retries;
        udid = loadUdid(context);
        imei = readImei(context);
        headers.put("udid", udid);
        headers.put("productId", buildPackageInfo.getProductId() + "");
        headers.put("channelId", buildPackageInfo.getChannelInfo().getId() + "");
        headers.put("versionCode", getVersionCode(context));
        LogUtil.i("AccessHttpService init udid=" + udid);
    }

    private static String loadUdid(Context context) {
        // The path comes from CacheUtil under the name "udid_file_"; when the file exists, its
        // first line is the udid.
        File file = new File(CacheUtil.getCachePath(context, "udid_file_"));
        try {
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                try {
                    return reader.readLine();
                } finally {
                    reader.close();
                }
            }
            // A random UUID without its dashes, 32 hex characters, written to the file so later
            // runs read the same id.
            String id = UUID.randomUUID().toString().replace("-", "");
            file.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(file);
            writer.write(id);
            writer.close();
            return id;
        } catch (Exception e) {
            LogUtil.e("udid cache", e);
            // When the file can't be read or written, a fresh id is returned without being stored,
            // so the next run gets a different one.
            return UUID.randomUUID().toString().replace("-", "");
        }
    }

    /**
     * Without the phone permission, or on a device that hides it, the IMEI is "unknow".
     */
    private static String readImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm.getDeviceId();
            return id == null ? "unknow" : id;
        } catch (Exception e) {
            return "unknow";
        }
    }

    public static Map<String, String> getHeaders() {
        return headers;
    }

    public static String getIMEI() {
        return imei;
    }

    public static String getUDID() {
        return udid;
    }

    public static String getData(String key) {
        return data.get(key);
    }

    public static String getVersionCode(Context context) {
        try {
            // The versionCode as text, e.g. 12 becomes "12"; a lookup failure gives "0".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Keeps letters, digits and . _ - : / and spaces; null gives "".
     */
    public static String removeSpecialChar(String str) {
        // In Java, \w matches only ASCII letters, digits and _, so e.g. "a&b c!" becomes "ab c"
        // and accented letters are dropped.
        return str == null ? "" : str.replaceAll("[^\\w.\\-:/ ]", "");
    }

    /**
     * Posts the map as a form on the calling thread and returns the body. A failed attempt is
     * tried again up to the retries given to init.
     */
    public static String doPost(String url, Map<String, String> params) throws Exception {
        // The body is built once before the loop, so every attempt sends the same bytes; e.g. {a:
        // "x y"} becomes "a=x+y", with only values encoded.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append("&");
            }
            body.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        // Retries follow at once with no pause. On Android this must not run on the main thread,
        // which rejects network calls.
        for (int i = 0; ; i++) {
            try {
                HttpURLConnection conn = HttpUtil.createHttpConn(url, "POST", readTimeout, connectTimeout, true, headers);
                OutputStream out = conn.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuilder result = new StringBuilder();
                String line;
                // readLine drops line breaks, so a body "a\nb" is returned as "ab".
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                reader.close();
                return result.toString();
            } catch (Exception e) {
                // Attempts are counted from 0, so with retries 2 there are up to three attempts
                // and the third failure is thrown to the caller.
                if (i >= retries) {
                    throw e;
                }
            }
        }
    }
}
