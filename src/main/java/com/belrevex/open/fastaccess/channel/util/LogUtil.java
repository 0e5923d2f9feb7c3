/*
 * Thin wrappers over android.util.Log; the one-argument forms use a fixed default tag. Under the
 * default tag a message prints only if Log.isLoggable allows that level, while any other tag
 * always prints. When a flag file exists on external storage, d, i, both e forms and the throwable
 * form of w are redirected to the two-argument w, which drops the throwable; v and the
 * two-argument w ignore the flag. d and bi add the current thread's name to the message.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.File;

@SuppressWarnings("unused")
public class LogUtil {

    private static final String TAG = "fastaccess";

    public static void v(String msg) {
        v(TAG, msg);
    }
    public static void d(String msg) {
        d(TAG, msg);
    }
    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }
    public static void w(String msg, Throwable tr) {
        w(TAG, msg, tr);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
    public static void e(String msg, Throwable tr) {
        e(TAG, msg, tr);
    }


    public static void v(String tag, String msg) {
        // Log.isLoggable defaults to INFO, so verbose and debug output under the default tag stays
        // silent unless the tag's log level is raised on the device; custom tags skip this check.
        if (!TAG.equals(tag) || Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(tag,  msg);
        }
    }
    public static void d(String tag, String msg) {
        String r = msg + "-"+Thread.currentThread().getName();
        if (pWarnLog()) {
            // The redirected message still passes through w's own isLoggable check, which WARN
            // passes by default for the default tag.
            w(tag, r);
        } else if (!TAG.equals(tag) || Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(tag, r);
        }
    }
    public static void i(String tag, String msg) {
        if (pWarnLog()) {
            w(tag, msg);
        } else if (!TAG.equals(tag) || Log.isLoggable(TAG, Log.INFO)) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (!TAG.equals(tag) || Log.isLoggable(TAG, Log.WARN)) {
            Log.w(tag, msg);
        }
    }
    public static void w(String tag, String msg, Throwable tr) {
        if (pWarnLog()) {
            w(tag, msg);
        } else if (!TAG.equals(tag) || Log.isLoggable(TAG, Log.WARN)) {
            Log.w(tag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (pWarnLog()) {
            w(tag, msg);
        } else if (!TAG.equals(tag) || Log.isLoggable(TAG, Log.ERROR)) {
            Log.e(tag, msg);
        }
    }
    public static void e(String tag, String msg, Throwable tr) {
        if (pWarnLog()) {
            w(tag, msg);
        } else if (!TAG.equals(tag) || Log.isLoggable(TAG, Log.ERROR)) {
            Log.e(tag, msg, tr);
        }
    }

    private static final String BI_TAG = "hl_bi";
    public static void bi(String msg) {
        String r = msg + "    -"+Thread.currentThread().getName();
        if (pWarnLog()) {
            w(BI_TAG, r);
        } else if (!TAG.equals(BI_TAG) || Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(BI_TAG, r);
        }
    }

    public static void bi(String msg, Throwable tr) {
        if (pWarnLog()) {
            // With the flag set, this goes through e with tag bi, which checks the flag again and
            // ends in the two-argument w, so the throwable is not logged.
            e("bi",  msg);
        } else if (!TAG.equals("bi") || Log.isLoggable(TAG, Log.WARN)) {
            Log.e("bi",  msg, tr);
        }
    }

    // a flag file on external storage routes logs to warn level
    @SuppressLint("SdCardPath")
    private static boolean pWarnLog(){
        // Checked on every call, so creating or deleting the file changes routing without a
        // restart, at the cost of a file-system lookup per log call.
        return new File("/sdcard/"+ "log_flag" + ".belrevex.w").exists();
    }
}
