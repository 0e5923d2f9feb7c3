/*
 * Wraps another AsyncHttpResponse so that an exception thrown by it is caught, logged and shown as
 * a network-error toast instead of propagating. It also shows a second toast whenever the response
 * code is 5, even when the delegate finished normally.
 */
package com.belrevex.open.fastaccess.channel.callback;

import android.content.Context;
import android.widget.Toast;

import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.sdk.common.RStrings;

public class DefaultHttpResponse implements AsyncHttpResponse {
    private Context context;
    private AsyncHttpResponse response;

    public DefaultHttpResponse(Context context, AsyncHttpResponse response) {
        // Keeps the application context so the toasts can be shown without holding an Activity; a
        // null context throws here.
        this.context = context.getApplicationContext();
        this.response = response;
    }

    @Override
    public void getMsg(int resposneCode, String message) {
        if (response != null) {
            try {
                response.getMsg(resposneCode, message);
            } catch (Exception e) {
                Toast.makeText(context, RStrings.get("Key_Network_Error"), Toast.LENGTH_LONG).show();
                LogUtil.e(e.getMessage(), e);
            }
        }
        if (context != null) {
            if (resposneCode == 5) {
                // 网络异常
                final String msg = RStrings.get("Key_Network_Error");
                Toast.makeText(context, msg + "code:5", Toast.LENGTH_LONG).show();
            }
        }
    }

}
