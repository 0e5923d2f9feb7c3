/*
 * Builds and shows a two-button agreement dialog. The setters only store the title, message and
 * listeners. create puts the message in a TextView, shows the dialog and keeps it so refresh can
 * lay it out again. Call create after the setters, since later changes are not shown.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 用户协议和隐私政策弹窗：同意、不同意两个按钮，不能取消；消息中的链接可以点击
 */
public class AgreementDialog {

    public static class Builder {
        private final Context context;
        private CharSequence message;
        private String title;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private AlertDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Builds and shows the dialog.
         */
        public AlertDialog create() {
            TextView textView = new TextView(context);
            textView.setText(message);
            // Padding values are in pixels, so the visible margin varies with screen density.
            textView.setPadding(40, 20, 40, 20);
            // LinkMovementMethod makes link spans in the message respond to taps; a plain String
            // has no spans, so clickable links need a Spanned message.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // setCancelable(false) stops the back key and outside taps from closing it, so only
            // the two buttons do; a button with a null listener still closes the dialog.
            dialog = new AlertDialog.Builder(context).setTitle(title).setView(textView).setCancelable(false)
                    .setPositiveButton("同意", positiveListener).setNegativeButton("不同意", negativeListener).show();
            return dialog;
        }

        /**
         * Lays the shown dialog out again, e.g. after the screen turned.
         */
        public void refresh() {
            // Does nothing before create or once the dialog is closed; each create replaces the
            // kept dialog, so only the latest one is refreshed.
            if (dialog != null && dialog.isShowing()) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
