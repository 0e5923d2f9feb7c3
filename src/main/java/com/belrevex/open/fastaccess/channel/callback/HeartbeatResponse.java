/*
 * Handles a heartbeat reply that must be a JSON object whose value object holds commandType and a
 * data object with a message string. Only commandType 6 acts: it forwards that message as a what=3
 * Message to LoginCallbackProxy.handler, which shows the back-to-login or exit dialog. Every other
 * type is ignored.
 */
package com.belrevex.open.fastaccess.channel.callback;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

class HeartbeatResponse implements AsyncHttpResponse {

    @Override
    public void getMsg(int resposneCode, String message) {
        LogUtil.d("sdkBeat msg:" + message);
        if (JSON.isValidObject(message)) {
            JSONObject json;
            try {
                json = JSON.parseObject(message);
                if (json == null || !json.containsKey("value")) {
                    return;
                }

                json = json.getJSONObject("value");
                if (!json.containsKey("commandType")) {
                    return;
                }

                String commandType = json.getString("commandType");
                // A missing data object, or a handler that LoginCallbackProxy.setContext has not
                // built yet, raises an exception here or below, which the catch logs without
                // rethrowing.
                json = json.getJSONObject("data");
                String alertMsg = json.getString("message");
                switch (commandType) {
                    case "6":
                        // 弹出提示框，由用户选择返回登陆或退出游戏
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = alertMsg;
                        LoginCallbackProxy.handler.sendMessage(msg);
                        break;
                    case "0":
                    case "1":
                    case "2":
                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtil.e("心跳请求异常", e);
            }
        }
    }
}
