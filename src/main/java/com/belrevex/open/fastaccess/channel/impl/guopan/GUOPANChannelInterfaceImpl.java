/*
 * Connects the channel interface to the GP SDK. applicationInit fetches the SDK, registers its
 * logout observer and initializes it with the configured app id and key. Login, logout and exit
 * forward SDK results to the game callbacks. A purchase is split in two: pay resolves the
 * configured product and saves the order, and onSaveCallbackInfoSuccess starts the SDK purchase.
 * Player data reported through setUserExtData is uploaded to the SDK and kept, because the
 * purchase reads its player and server fields. Real-name status is taken from the login response's
 * "gpReal" entry, not from the SDK.
 */
package com.belrevex.open.fastaccess.channel.impl.guopan;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.ILoginResponse;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Adapts the GP SDK (GPApiFactory/IGPApi) to the channel interface. Some SDK result codes produce
 * only a toast or a log line, and the game callback is not invoked for them.
 */
public class GUOPANChannelInterfaceImpl extends AbstractChannelInterfaceImpl implements
        ChannelInterface {
    private static final int SPLASH_RESULT_CODE = 0x0B;
    /**
     * Created on the first applicationInit with the no-argument constructor, so it posts to the
     * looper of the thread that made that call; only the init success callback goes through it.
     */
    private Handler handler;
    private GUOPANChannelInfo guopanChannelInfo;
    /**
     * Null until setUserExtData runs; it is replaced on each call and read by
     * onSaveCallbackInfoSuccess.
     */
    private GPSDKPlayerInfo gpsdkPlayerInfo;

    public GUOPANChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        super(buildPackageInfo);
        // The channel's extend info is a JSON string whose keys map onto appId, appKey and
        // appstoreProducts.
        guopanChannelInfo = JSON.parseObject(buildPackageInfo.getChannelInfo().getExtendInfo(), GUOPANChannelInfo.class);
    }

    @Override
    public void applicationInit(final Context context) {
        // The lock stops concurrent applicationInit calls from creating two handlers; later calls
        // reuse the first one.
        synchronized (this) {
            if (handler == null) {
                handler = new Handler();
            }
        }
        GPApiFactory.getGPApiForMarshmellow(context, new Callback() {
            @Override
            public void onCallBack(IGPApi igpApi) {
                // The inner event observer is registered once the SDK instance is delivered to
                // this callback, before initSdk is called.
                setSDKInnerEventObserver(context);
                GPApiFactory.getGPApi().initSdk(context, guopanChannelInfo.getAppId(), guopanChannelInfo.getAppKey(), new IGPSDKInitObsv() {
                    @Override
                    public void onInitFinish(GPSDKInitResult gpsdkInitResult) {
                        //初始化接口回调结果，开发者需要根据回调状态来判断是否初始化成功
                        switch (gpsdkInitResult.mInitErrCode) {
                            // Success is posted through handler. The failure branches below call
                            // initCallback directly, on whatever thread delivered the SDK result.
                            case 0://0初始化成功
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        initCallback.onInitSuccess("init success");
                                    }
                                });
                                break;
                            case 1://1网络异常
                                show(context, "网络异常");
                                initCallback.onInitFail("failed网络异常");
                                break;
                            case 2://2配置错误
                                show(context, "配置错误");
                                initCallback.onInitFail("failed配置错误");
                                break;
                            case 3://3游戏需更新
                                show(context, "游戏需更新");
                                initCallback.onInitFail("failed游戏需更新");
                                break;
                            // Any other init code raises neither onInitSuccess nor onInitFail.
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void login(Context context, Object extendParams) {
        sendInvokeChannelLogin();
        // context must be an Activity here, since it is cast for the SDK login.
        GPApiFactory.getGPApi().login((Activity) context, new IGPUserObsv() {
            @Override
            public void onFinish(GPUserResult gpUserResult) {
                switch (gpUserResult.mErrCode) {
                    case 0:
                        sendLoginCallbck("success");
                        // The account name, uin and token are stored in the inherited fields
                        // before validateSid is called. After that, loginCallback2 receives either
                        // the verified response or the failure message.
                        nickName = GPApiFactory.getGPApi().getAccountName();
                        channelUid = GPApiFactory.getGPApi().getLoginUin();
                        sessionId = GPApiFactory.getGPApi().getLoginToken();
                        // 登录成功，进入游戏
                        validateSid(context, new ILoginResponse() {
                            @Override
                            public void success(UserLoginResponse userLoginResponse) {
                                Log.i("fastaccess", "login success");
                                loginCallback2.onLoginSuccess(userLoginResponse);
                            }

                            @Override
                            public void fail(String msg) {
                                Log.i("fastaccess", "login failed");
                                loginCallback2.onLoginFailed(msg);
                            }
                        });
                        break;

                    // Code 1 or any other code is a failed login: it is recorded and the game is
                    // told.
                    default:
                        sendLoginCallbck(gpUserResult.toString());
                        Log.i("fastaccess", "login failed");
                        loginCallback2.onLoginFailed(gpUserResult.toString());
                        break;
                }
            }
        });
    }


    @Override
    public void logout(Context context, Object gameParams) {
        // The game is told of the logout right after the SDK call, without waiting for an SDK
        // result; a logout started inside the SDK arrives separately through the inner event
        // observer.
        GPApiFactory.getGPApi().logout();
        loginCallback2.onLogout(gameParams);
    }

    @Override
    public void exit(Context context, Object extendParams, final ExitCallback exitCallback) {
        GPApiFactory.getGPApi().exit(new IGPExitObsv() {

            @Override
            public void onExitFinish(GPExitResult gpExitResult) {
                // Only result code 1 reaches exitCallback. Any other code is just logged and
                // exitCallback is not called.
                switch (gpExitResult.mResultCode) {
                    case 1://退出游戏
                        Log.i("fastaccess", "exit success");
                        exitCallback.onExitSuccess("success");
                        break;
                    default:
                        Log.i("fastaccess", "exit failed, code:" + gpExitResult.mResultCode);
                        break;
                }
            }
        });
    }

    @Override
    public void pay(Context context, PayParams payParams, PayCallback payCallback) {
        // The lookup is by item name and amount string; a request that matches no configured
        // product fails at once with an empty message and a toast.
        GUOPANChannelInfo.Pay pay = guopanChannelInfo.getPayByPayParams(payParams);
        if (pay == null) {
            payCallback.onFail("");
            Toast.makeText(context, "商品信息不存在", Toast.LENGTH_SHORT).show();
        } else {
            // A random UUID with its four hyphens stripped gives a 32-character hex string, which
            // is later sent as both mReserved and mSerialNumber.
            String uuid = UUID.randomUUID().toString();
            String mReserved = uuid.replace("-", "");
            // The request is rewritten with the configured store id and name, and storeDes travels
            // in a new extend map. This matters because onSaveCallbackInfoSuccess builds the SDK
            // order from payParams alone.
            payParams.setItemId(pay.getStoreId());
            payParams.setItemName(pay.getStoreName());
            Map<String, String> extend = new HashMap<>();
            extend.put("storeDes", pay.getStoreDes());
            payParams.setExtend(extend);


            // The SDK purchase is not started here; it is issued from the
            // onSaveCallbackInfoSuccess override, which receives the same mReserved and payParams.
            saveCallbackInfo(context, mReserved, payParams);
        }
    }

    @Override
    protected void onSaveCallbackInfoSuccess(final Context context, final String mReserved, PayParams payParams) {
        // The parent implementation runs first, then the SDK order is built.
        super.onSaveCallbackInfoSuccess(context, mReserved, payParams);

        // The amount is divided by 100 into the unit the SDK price fields use, so 600 becomes 6.0
        // and 50 becomes 0.5. The original price and the sale price get the same value.
        float amount = payParams.getAmount() / 100.0f;
        // The order is built from payParams and from gpsdkPlayerInfo. gpsdkPlayerInfo is only
        // assigned in setUserExtData, so that must have run before a purchase gets here.
        GPSDKGamePayment gpsdkGamePayment = new GPSDKGamePayment();
        gpsdkGamePayment.mItemName = payParams.getItemName();
        // Reads the storeDes that pay put into extend. pay replaces the whole map, so earlier
        // extend entries are gone by this point.
        gpsdkGamePayment.mPaymentDes = payParams.getExtend().get("storeDes");
        gpsdkGamePayment.mCurrentActivity = (Activity) context;//调用此方法传入Activity
        gpsdkGamePayment.mItemCount = 1;
        gpsdkGamePayment.mItemId = payParams.getItemId();//开发者自行设置ItemId
        gpsdkGamePayment.mItemOrigPrice = amount;//如1.0 意味着1元人民币，0.1 则是1角
        gpsdkGamePayment.mItemPrice = amount;//如1.0 意味着1元人民币，0.1 则是1角
        // The same 32-character id serves as reserved data and as the serial number.
        gpsdkGamePayment.mReserved = mReserved;
        gpsdkGamePayment.mSerialNumber = mReserved;

        //根据setUserExtData 上报的信息设置
        gpsdkGamePayment.mPlayerId = gpsdkPlayerInfo.mPlayerId;
        gpsdkGamePayment.mPlayerNickName = gpsdkPlayerInfo.mPlayerNickName;
        gpsdkGamePayment.mServerId = gpsdkPlayerInfo.mServerId;
        gpsdkGamePayment.mServerName = gpsdkPlayerInfo.mServerName;

        // payCallback here is the inherited field, not the argument given to pay; that argument is
        // only used when no product matches.
        GPApiFactory.getGPApi().buy(gpsdkGamePayment, new IGPPayObsv() {
            @Override
            public void onPayFinish(GPPayResult gpPayResult) {
                // Code 7 counts as success, like 0. Code 6 (still polling in the background) and
                // unknown codes only show a toast, and payCallback is not invoked for them.
                switch (gpPayResult.mErrCode) {
                    // Success is reported for codes 0 and 7; every other listed code toasts a
                    // message and fails with a short reason string.
                    case 0:// 0 代表支付成功
                        payCallback.onSuccess("success");
                        break;
                    case 1:
                        show(context, "用户被限制");
                        payCallback.onFail("forbidden");
                        break;
                    case 2:
                        show(context, "余额不足");
                        payCallback.onFail("not enough");
                        break;
                    case 3:
                        show(context, "该订单已经完成");
                        payCallback.onFail("order finished");
                        break;
                    case -2:
                        show(context, "参数错误");
                        payCallback.onFail("param error");
                        break;
                    case 5:
                        show(context, "服务器错误");
                        payCallback.onFail("server error");
                        break;
                    case 6:
                        show(context, "后台正在轮循购买");
                        break;
                    case 7:
                        show(context, "后台购买成功");
                        payCallback.onSuccess("success");
                        break;
                    case 8:
                        show(context, "后台购买超时");
                        payCallback.onFail("timeout");
                        break;
                    case 9:
                        show(context, "登录态失效");
                        payCallback.onFail("login expired");
                        break;
                    // Cancel (4) fails with "cancel" and, unlike the other failure codes, shows no
                    // toast.
                    case 4:
                        payCallback.onFail("cancel");
                        break;
                    case 1000:
                        show(context, "其他错误");
                        payCallback.onFail("other error");
                        break;
                    case -1: // 未登陆状态
                        show(context, "无登陆");
                        payCallback.onFail("not login");
                        break;
                    default:
                        show(context, "fail " + gpPayResult.toString());
                        break;
                }
            }
        });
    }

    /**
     * Short toast helper used for init failures and pay results.
     */
    public static void show(Context context, CharSequence content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }


    /**
     * 注册SDK内部事件监听.
     */
    private void setSDKInnerEventObserver(Context context) {
        GPApiFactory.getGPApi().setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {

            // Account switches inside the SDK trigger nothing here.
            @Override
            public void onSdkSwitchAccount() {
            }

            @Override
            public void onSdkLogout() {
                // 主动注销
                loginCallback2.onLogout("logout");
            }
        });
    }

    @Override
    public void setUserExtData(Context context, Map<String, String> extData) {
        // The parent's handling runs first, then the map is turned into an SDK player record and
        // uploaded.
        super.setUserExtData(context,extData);
        // ACTION decides the record's mType below.
        String action = extData.get("ACTION");
        gpsdkPlayerInfo = new GPSDKPlayerInfo();
        gpsdkPlayerInfo.mGameLevel = extData.get("ROLE_LEVEL");//角色等级
        gpsdkPlayerInfo.mPlayerId = extData.get("ROLE_ID");//角色id
        gpsdkPlayerInfo.mPlayerNickName = extData.get("ROLE_NAME"); //角色姓名
        gpsdkPlayerInfo.mServerId = extData.get("ZONE_ID");//角色区服id
        gpsdkPlayerInfo.mServerName = extData.get("ZONE_NAME"); //角色区服名字
        gpsdkPlayerInfo.mPartyName = extData.get("PARTY_NAME"); //角色工会名字
        // BALANCE is parsed as an int; a missing value or non-integer text such as "12.5" gives 0.
        gpsdkPlayerInfo.mBalance = getDef(extData.get("BALANCE"), 0);//当前余额
        gpsdkPlayerInfo.mGameVipLevel = extData.get("VIP");//角色VIP等级
        // ACTION "3" gives 102, "2" gives 101, and any other value, including a missing key, gives
        // 100.
        gpsdkPlayerInfo.mType = "3".equals(action) ? 102 : ("2".equals(action) ? 101 : 100);
        // The upload result is only logged; gpsdkPlayerInfo stays assigned for later purchases
        // whatever the result.
        GPApiFactory.getGPApi().uploadPlayerInfo(gpsdkPlayerInfo, new IGPUploadPlayerInfoObsv() {
            @Override
            public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
                //开发者可以检查上报是否成功
                if (gpUploadPlayerInfoResult.mResultCode == 0) {
                    Log.i("fastaccess", "上报数据回调:成功");
                } else {
                    Log.i("fastaccess", "上报数据回调:失败");
                }
            }
        });
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
     * both fall back to defaultValue.
     */
    private int getDef(String def, int defaultValue) {
        try {
            return Integer.parseInt(def);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @Override
    public void getRealNameAuth(Activity activity, RealNameAuthCallBack realNameAuthCallBack, boolean login) {

        // Real-name data comes from the "gpReal" entry in the login response's extend info, and
        // that entry must be a fastjson JSONObject. If any level is missing, the method falls
        // through to onFail.
        if(userLoginResponse != null){
            Map<String,Object> extendInfo = userLoginResponse.getExtendInfo();
            if(extendInfo != null){
                Object gpReal = extendInfo.get("gpReal");
                if(gpReal instanceof JSONObject){
                    JSONObject gpRealJsonObj = (JSONObject) gpReal;
                    LogUtil.i(gpRealJsonObj.toJSONString());

                    // Overseas accounts are reported as adults with a fixed age of 19, and no
                    // further checks run.
                    boolean oversea = gpRealJsonObj.getBooleanValue("oversea");
                    if(oversea){
                        realNameAuthCallBack.onSuccess(true,19,null);
                        return;
                    }else{
                        // Only verify_status 2 yields an age. For example, age 17 gives
                        // onSuccess(false, 17, null) and age 18 gives onSuccess(true, 18, null).
                        // getIntValue returns 0 for a missing key, so a missing age counts as
                        // under 18.
                        int verifyStatus = gpRealJsonObj.getIntValue("verify_status");
                        if(verifyStatus == 2){
                            int age = gpRealJsonObj.getIntValue("age");
                            realNameAuthCallBack.onSuccess(age>=18,age,null);
                            return;
                        }
                    }
                }
            }
        }
        // Reached when there is no login response, no gpReal object, or a status other than 2 on
        // an account that is not overseas.
        realNameAuthCallBack.onFail("");
    }
}
