/*
 * Shows a two-button AlertDialog whose buttons run the caller's View.OnClickListeners, so a click
 * never closes the dialog on its own; the listeners must dismiss it.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 双按钮提示框
 */
public class AlertUtil {

    /**
     * 显示提示框。按钮点击交给传入的监听，提示框不会自动关闭。
     *
     * @return 已显示的提示框
     */
    public static AlertDialog showAlertDialog(Activity activity, boolean cancelable, String title,
                                              View.OnClickListener left, String leftText,
                                              View.OnClickListener right, String rightText, String message) {
        // The null listeners only create the two buttons; their real handlers are attached after
        // show.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(leftText, null)
                .setPositiveButton(rightText, null)
                .create();
        // getButton returns the buttons only once the dialog is shown, so show must come before
        // the two setOnClickListener calls.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(left);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(right);
        return dialog;
    }
}
