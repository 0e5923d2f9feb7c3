package com;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * 系统设置读取
 */
public class Stack {

    public static String secureGetString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }
}
