/*
 * Shows a modal dialog saying the package name is not allowed, whose only button ends the game.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;

/**
 * SDK 的固定提示框
 */
public class CustomDialogUtil {

    /**
     * 提示包名不在白名单内，唯一的按钮退出游戏
     */
    public static void packageNameIllegal(final Context context) {
        // The package name reaches the warning log before the dialog appears.
        LogUtil.w("package name not allowed: " + context.getPackageName());
        // Showing an AlertDialog needs a context that can host a window, normally an Activity;
        // setCancelable(false) leaves the button as the only way out.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("当前游戏包名不合法，无法进入游戏")
                .setCancelable(false)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // An Activity is finished first, then killProcess ends the whole app
                        // process.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                        Process.killProcess(Process.myPid());
                    }
                })
                .show();
    }
}
