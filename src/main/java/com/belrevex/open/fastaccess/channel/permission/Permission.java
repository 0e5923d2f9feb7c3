/*
 * Base for the permission flow: a subclass gets the explanation texts in setPermissionsDetails and
 * resumes in callBack. The texts sit in one static map shared by all instances, filled by
 * setPermissions and copied out by PermissionUtil.
 */
package com.belrevex.open.fastaccess.channel.permission;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限申请回调。权限说明文字保存在静态表中，键为权限名。
 */
public abstract class Permission {

    /**
     * Keyed by Manifest permission names and empty until setPermissions runs.
     */
    static final Map<String, String> PERMISSIONS_DETAILS = new HashMap<>();

    /**
     * 权限申请结束后继续执行
     */
    public abstract void callBack();

    /**
     * 收到权限说明文字，键为权限名
     */
    protected abstract void setPermissionsDetails(Map<String, String> permissionsDetails);

    /**
     * @param phoneState 读取手机状态权限的说明
     * @param storage    存储权限的说明
     */
    public static void setPermissions(String phoneState, String storage) {
        // A second call overwrites both entries.
        PERMISSIONS_DETAILS.put(Manifest.permission.READ_PHONE_STATE, phoneState);
        PERMISSIONS_DETAILS.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, storage);
    }
}
