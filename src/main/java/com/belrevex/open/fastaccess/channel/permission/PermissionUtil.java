/*
 * Requests whichever of the two permissions the activity still lacks, after handing the Permission
 * its explanation texts. It does not wait for the user: callBack runs as soon as the request is
 * fired, whether or not anything is granted.
 */
package com.belrevex.open.fastaccess.channel.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.belrevex.open.fastaccess.channel.ChannelInfo;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 运行时权限申请
 */
public class PermissionUtil {

    /**
     * The same two permissions that Permission.setPermissions writes texts for.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 申请尚未授予的权限，随即回调 permission.callBack()，不等待用户的选择
     */
    public static void requestPermission(Activity activity, Permission permission, ChannelInfo channelInfo) {
        // A copy, so the receiver cannot change the shared static table.
        permission.setPermissionsDetails(new HashMap<>(Permission.PERMISSIONS_DETAILS));
        List<String> missing = new ArrayList<>();
        for (String p : PERMISSIONS) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // With everything granted, no system dialog appears at all.
        if (!missing.isEmpty()) {
            LogUtil.i("requestPermissions " + missing);
            activity.requestPermissions(missing.toArray(new String[0]), 1);
        }
        // Runs on both paths and before any user choice arrives.
        permission.callBack();
    }
}
