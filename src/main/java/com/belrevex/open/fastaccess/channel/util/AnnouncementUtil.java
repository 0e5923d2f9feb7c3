/*
 * Reads the announcement from an init config response and shows it as a dialog; the boolean result
 * tells the caller whether init may continue.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 初始化配置中的公告
 */
public class AnnouncementUtil {

    /**
     * 按 value.announcement.type 处理公告：无公告或 0 不显示；1 显示可关闭的公告；2 显示不可关闭的公告。
     *
     * @param initConfigResponse getInitConfig 的返回，value 可以是对象或 JSON 字符串
     * @return false 表示公告不可关闭，初始化不再继续
     */
    public static boolean checkAnnouncementType(Activity activity, String initConfigResponse) {
        // The response must be a JSON object; value may be a nested object or that object encoded
        // as a string, and any other type fails the cast.
        Object value = JSON.parseObject(initConfigResponse).get("value");
        JSONObject valueObj = value instanceof String ? JSON.parseObject((String) value) : (JSONObject) value;
        // No value, or no announcement below, lets init continue with nothing shown.
        if (valueObj == null) {
            return true;
        }
        JSONObject announcement = valueObj.getJSONObject("announcement");
        if (announcement == null) {
            return true;
        }
        // getIntValue gives 0 for a missing type, which falls through to true with nothing shown;
        // so does any type other than 1 or 2.
        int type = announcement.getIntValue("type");
        String content = announcement.getString("content");
        LogUtil.i("announcement type:" + type);
        // Type 1 closes with its button or back, and returns true at once without waiting for the
        // user.
        if (type == 1) {
            new AlertDialog.Builder(activity)
                    .setTitle("公告")
                    .setMessage(content)
                    .setCancelable(true)
                    .setPositiveButton("关闭", null)
                    .show();
            return true;
        }
        // Type 2 has no button and cannot be cancelled, so it stays on screen while false stops
        // init.
        if (type == 2) {
            new AlertDialog.Builder(activity)
                    .setTitle("公告")
                    .setMessage(content)
                    .setCancelable(false)
                    .show();
            return false;
        }
        return true;
    }
}
