/*
 * Handles the response to a beat request. The body is parsed as JSON and value.commandType picks
 * the action. Only command "6" does anything: it hands value.data.message to
 * LoginCallbackProxy.handler as a Message with what = 3.
 */
package com.belrevex.open.fastaccess.channel.callback;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

class SdkBeatCallback implements AsyncHttpResponse {
    @Override
    public void getMsg(int httpCode, String msg) {
        LogUtil.d("sdkBeat msg:" + msg);

        // Any exception while reading the JSON is caught below and only logged, so a malformed
        // body never reaches the handler. A missing "value" or "data" object is one such case.
        try {
            if (JSON.isValidObject(msg)) {
                JSONObject msgObj = JSON.parseObject(msg);
                if (msgObj != null && msgObj.containsKey("value")) {
                    JSONObject valueObj = msgObj.getJSONObject("value");
                    if (valueObj.containsKey("commandType")) {
                        String commandType = valueObj.getString("commandType");
                        JSONObject data = valueObj.getJSONObject("data");
                        // data.message is read before the switch, so every command type, including
                        // the ignored ones, needs a "data" object or it ends in the catch block.
                        String messageData = data.getString("message");
                        switch (commandType) {
                            case "0":
                                break;
                            case "1":
                                break;
                            case "2":
                                break;
                            case "6":
                                Message mesg = new Message();
                                mesg.what = 3;
                                mesg.obj = messageData;
                                LoginCallbackProxy.handler.sendMessage(mesg);
                                break;
                            default:
                                break;

                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("心跳请求异常", e);
        }

    }
}
