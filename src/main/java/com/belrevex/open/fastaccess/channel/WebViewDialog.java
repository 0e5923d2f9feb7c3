/*
 * Builds a dialog that shows one web page under a title. The Builder collects the address and
 * title; create makes the WebView, starts its load and shows the dialog; refresh can widen it
 * afterwards.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * 网页弹窗：标题和一个加载给定地址的 WebView，带关闭按钮
 */
public class WebViewDialog {

    public static class Builder {
        private final Context context;
        private String url;
        private String title;
        /**
         * Null until create runs, so refresh does nothing before that.
         */
        private AlertDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The message is the address of the page.
         */
        public Builder setMessage(String url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Builds and shows the dialog.
         */
        public AlertDialog create() {
            WebView webView = new WebView(context);
            webView.loadUrl(url);
            dialog = new AlertDialog.Builder(context).setTitle(title).setView(webView)
                    .setPositiveButton("关闭", null).show();
            return dialog;
        }

        public void refresh() {
            if (dialog != null && dialog.isShowing()) {
                // Full width, with the height fitted to the content; skipped while the dialog is
                // hidden or not yet made.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
