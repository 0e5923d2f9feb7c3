/*
 * Loads the package config lazily and caches it for the whole process: the first call reads and
 * parses the asset, and later calls return the same BuildPackageInfo.
 */
package com.belrevex.open.fastaccess.channel.application;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the package config that the build ships in assets, once per process.
 */
public class OldProcessApplicationImpl {
    public static final String PACKAGE_CONFIG = "fastaccess_package_config.json";
    private static BuildPackageInfo buildPackageInfo;

    /**
     * Synchronized, so concurrent first calls parse the file only once.
     */
    public static synchronized BuildPackageInfo getBuildPackageInfo(Context context) {
        if (buildPackageInfo == null) {
            try {
                InputStream in = context.getAssets().open(PACKAGE_CONFIG);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                // Copies in 4 KB chunks until read returns -1 at the end of the stream, so a file
                // of any size is read whole.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                buildPackageInfo = JSON.parseObject(out.toString("UTF-8"), BuildPackageInfo.class);
            } catch (Exception e) {
                LogUtil.e("read " + PACKAGE_CONFIG, e);
                // The cache stays null after a failure, so the next call tries again, and it
                // throws again while the file is still missing or invalid.
                throw new IllegalStateException("package config missing: " + PACKAGE_CONFIG, e);
            }
        }
        return buildPackageInfo;
    }
}
