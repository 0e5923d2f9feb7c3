package com.belrevex.open.fastaccess.channel.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存文件路径
 */
public class CacheUtil {

    /**
     * @return 应用 files 目录下名为 name 的文件路径
     */
    public static String getCachePath(Context context, String name) {
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }
}
