/*
 * Looks up fixed UI texts by key from a static table filled when the class loads.
 */
package com.belrevex.sdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 界面文字表
 */
public class RStrings {

    private static final Map<String, String> STRINGS = new HashMap<>();

    static {
        STRINGS.put("Key_Network_Setting", "网络连接不可用，请检查网络设置");
        STRINGS.put("Key_Setting", "设置");
        STRINGS.put("Key_Exit", "退出");
        STRINGS.put("Key_Network_Error", "网络异常，请稍后重试");
        STRINGS.put("Key_Request_Network", "正在请求网络...");
    }

    /**
     * @return key 对应的文字，未知的 key 原样返回
     */
    public static String get(String key) {
        String value = STRINGS.get(key);
        // An unknown key comes back unchanged, so get("Key_Foo") gives "Key_Foo" and a missing
        // entry shows its key rather than null.
        return value == null ? key : value;
    }
}
