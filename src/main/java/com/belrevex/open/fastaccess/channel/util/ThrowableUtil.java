/*
 * Describes an exception as class name and message; null gives "null".
 */
package com.belrevex.open.fastaccess.channel.util;

/**
 * 异常信息工具
 */
public class ThrowableUtil {

    /**
     * @return 异常类名和消息，如 "java.lang.NullPointerException:msg"
     */
    public static String toClassfiled(Throwable e) {
        if (e == null) {
            return "null";
        }
        // A null message prints as "java.lang.Exception:null".
        return e.getClass().getName() + ":" + e.getMessage();
    }
}
