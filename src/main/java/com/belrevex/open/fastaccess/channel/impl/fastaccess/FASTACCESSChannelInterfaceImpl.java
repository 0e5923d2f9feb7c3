package com.belrevex.open.fastaccess.channel.impl.fastaccess;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.ILoginResponse;
import com.belrevex.sdk.activity.FastAccessNotifyActivity;

import java.util.UUID;

/**
 * The SDK's own test channel. Its pay saves the order like any channel and then opens
 * FastAccessNotifyActivity, where the tester sends the payment notice to the game server by hand.
 * It has no SDK to init, and its account is the device's own. Every other call gets the base
 * class's plainest answer.
 */
public class FASTACCESSChannelInterfaceImpl extends AbstractChannelInterfaceImpl implements ChannelInterface {
    /**
     * The channel the notify screen reports its result to.
     */
    public static FASTACCESSChannelInterfaceImpl hcii;

    public FASTACCESSChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        super(buildPackageInfo);
        hcii = this;
    }

    @Override
    public void applicationInit(Context context) {
        initCallback.onInitSuccess("init success");
    }

    @Override
    public void login(Context context, Object extendParams) {
        channelUid = AccessHttpService.getUDID();
        sessionId = channelUid;
        nickName = "fastaccess";
        validateSid(context, new ILoginResponse() {
            @Override
            public void success(UserLoginResponse userLoginResponse) {
                loginCallback2.onLoginSuccess(userLoginResponse);
            }

            @Override
            public void fail(String msg) {
                loginCallback2.onLoginFailed(msg);
            }
        });
    }

    @Override
    public void pay(Context context, PayParams payParams, PayCallback payCallback) {
        saveCallbackInfo(context, UUID.randomUUID().toString().replace("-", ""), payParams);
    }

    /**
     * The notice template holds the word notifyUrl where the screen puts the game server's
     * address.
     */
    @Override
    protected void onSaveCallbackInfoSuccess(Context context, String mReserved, PayParams payParams) {
        super.onSaveCallbackInfoSuccess(context, mReserved, payParams);
        Intent intent = new Intent(context, FastAccessNotifyActivity.class);
        intent.putExtra("payParams", JSON.toJSONString(payParams));
        intent.putExtra("itemName", payParams.getItemName());
        intent.putExtra("amount", payParams.getAmount());
        intent.putExtra("NOTIFY_URL_KEY", getMetaDataConfig(context, "NOTIFY_URL_KEY"));
        intent.putExtra("data", "notifyUrl?reserveId=" + mReserved + "&amount=" + payParams.getAmount());
        context.startActivity(intent);
    }
}
