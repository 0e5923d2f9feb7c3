package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The wait dialog shown while an HTTP task runs.
 */
public class MyProgressDialog extends ProgressDialog {
    public MyProgressDialog(Activity activity, String message) {
        super(activity);
        setMessage(message);
        setCancelable(false);
    }
}
