/*
 * Gives channel implementations a default for every ChannelInterface method, plus the shared steps
 * with the access server. getCurrentSingleton builds the configured channel class by reflection
 * and wraps it in ChannelInterfaceProxyUnion. For login, a subclass fills channelUid, sessionId
 * and nickName and calls validateSid, which hands the server's user or error to an ILoginResponse.
 * For payment, saveCallbackInfo posts the order; on acceptance it calls onSaveCallbackInfoSuccess,
 * and a refusal goes to payCallback.onFail. The static fields are shared by all instances.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.belrevex.open.fastaccess.channel.application.OldProcessApplicationImpl;
import com.belrevex.open.fastaccess.channel.bi.BiInterface;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareType;
import com.belrevex.open.fastaccess.channel.callback.ILoginResponse;
import com.belrevex.open.fastaccess.channel.callback.LoginCallbackProxy;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.belrevex.open.fastaccess.channel.callback.ThirdPayCallback;
import com.belrevex.open.fastaccess.channel.pojo.FaceBookShareData;
import com.belrevex.open.fastaccess.channel.push.PushInterface;
import com.belrevex.open.fastaccess.channel.push.XGPushVoidImpl;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 渠道实现的基类：保存初始化、登录和支付的回调，向接入服务器校验登录会话、保存订单。
 * 渠道没有的功能在这里回答"不支持"（false、null、空表或一行日志）。
 */
public abstract class AbstractChannelInterfaceImpl implements ChannelInterface {
    /**
     * Returned by both getSdkVersion overloads, whatever context is given.
     */
    public static final String SDK_VERSION = "1.0.0";

    /**
     * Written by each constructor, so the instance built last decides the product id, channel and
     * server URL that every instance posts with. getChannelInfo gives null while this is unset.
     */
    public static BuildPackageInfo buildPackageInfo;
    /**
     * The raw answer of getInitConfig, kept once init succeeds.
     */
    public static String initConfigResponse;
    /**
     * Vendor parameters given to FastSdk.initWithParms; may be null.
     */
    public static Map<String, String> parms;
    /**
     * The last successful login, stored by LoginCallbackProxy.
     */
    public static UserLoginResponse userLoginResponse;
    /**
     * Holds the wrapped proxy and is set only after a channel class was built successfully;
     * guarded by the synchronized getCurrentSingleton.
     */
    private static ChannelInterface currentSingleton;

    public Handler commonHandler;
    /**
     * Set by onCreate(Activity, InitCallback) and by both applicationInit overloads that take an
     * InitCallback.
     */
    public InitCallback initCallback;
    public LoginCallback loginCallback;
    /**
     * Read on the failure path of saveCallbackInfo, so it must be set through applicationInit
     * before an order is saved.
     */
    public PayCallback payCallback;
    /**
     * The game's login callback wrapped in a LoginCallbackProxy; channels report logins here.
     */
    public com.belrevex.open.fastaccess.channel.callback.LoginCallback loginCallback2;
    /**
     * A subclass fills these from its channel's login result before validateSid sends them. A null
     * one goes out as the text "null", since postToAccess encodes String.valueOf of each value.
     */
    protected String nickName;
    protected String channelUid;
    protected String sessionId;
    Context currentContext;
    private ServerPayCallback serverPayCallback;

    /**
     * Only stores the package info in the static field; callbacks are attached later through
     * onCreate, applicationInit or setLoginCallback.
     */
    public AbstractChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        AbstractChannelInterfaceImpl.buildPackageInfo = buildPackageInfo;
    }

    /**
     * Creates the channel that the package config names, e.g. "guopan" gives
     * impl.guopan.GUOPANChannelInterfaceImpl, wrapped in the proxy. An unknown channel gives the
     * empty implementation and is tried again on the next call.
     */
    public static synchronized ChannelInterface getCurrentSingleton(Context context) {
        // Being synchronized, two threads racing on the first call still build a single instance.
        if (currentSingleton == null) {
            BuildPackageInfo info = OldProcessApplicationImpl.getBuildPackageInfo(context);
            String channel = info.getChannelInfo().getChannel();
            try {
                // Locale.US keeps the class name independent of the device language, e.g. an "i"
                // still becomes "I" under a Turkish locale.
                Class<?> cls = Class.forName("com.belrevex.open.fastaccess.channel.impl." + channel + "."
                        + channel.toUpperCase(Locale.US) + "ChannelInterfaceImpl");
                // The class must extend this one and have a public constructor taking
                // BuildPackageInfo; that constructor also overwrites the static buildPackageInfo.
                AbstractChannelInterfaceImpl impl = (AbstractChannelInterfaceImpl) cls
                        .getConstructor(BuildPackageInfo.class).newInstance(info);
                currentSingleton = new ChannelInterfaceProxyUnion(impl);
            } catch (Exception e) {
                // Every failure lands here: a missing class, a class of the wrong type, or an
                // exception thrown by the constructor.
                LogUtil.e("channel not found: " + channel, e);
                return EmptyChannelInterfaceImpl.EMPTY_IMPL;
            }
        }
        return currentSingleton;
    }

    public Context getCurrentContext() {
        return currentContext;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    /**
     * Posts the channel session to the access server; its answer's value is the user.
     */
    protected void validateSid(Context context, final ILoginResponse response) {
        // Channel name and id come from getChannelInfo, so buildPackageInfo must be set before a
        // login is validated.
        Map<String, String> params = new HashMap<>();
        params.put("channel", getChannelInfo().getChannel());
        params.put("channelId", getChannelInfo().getId() + "");
        params.put("productId", buildPackageInfo.getProductId() + "");
        params.put("channelUid", channelUid);
        params.put("sessionId", sessionId);
        params.put("nickName", nickName);
        postToAccess(context, "/login/validateSid.hl", params, new AsyncHttpResponse() {
            @Override
            public void getMsg(int status, String res) {
                // Three outcomes: a failed request or unreadable answer reports the raw response
                // text, a refused answer reports its description, and success parses the user.
                ReturnValue returnValue = parseReturnValue(status, res);
                if (returnValue == null || !returnValue.isSuccess()) {
                    response.fail(returnValue == null ? res : returnValue.getDesc());
                    return;
                }
                // The value is turned back into JSON text with toString and parsed as
                // UserLoginResponse, so it must be a JSON object carrying the user's fields.
                response.success(JSON.parseObject(returnValue.getValue().toString(), UserLoginResponse.class));
            }
        });
    }

    /**
     * Posts the order to the access server before the channel's payment starts; the channel goes
     * on in onSaveCallbackInfoSuccess, and a refusal fails the payment.
     */
    protected void saveCallbackInfo(final Context context, final String mReserved, final PayParams payParams) {
        // Every value goes out as text; amount and count are appended to "", e.g. an amount of 600
        // is sent as "600".
        Map<String, String> params = new HashMap<>();
        params.put("reserveId", mReserved);
        params.put("itemId", payParams.getItemId());
        params.put("itemName", payParams.getItemName());
        params.put("amount", payParams.getAmount() + "");
        params.put("count", payParams.getCount() + "");
        params.put("callbackInfo", payParams.getCallbackInfo());
        params.put("channelId", getChannelInfo().getId() + "");
        params.put("productId", buildPackageInfo.getProductId() + "");
        // Before a login has succeeded, uid and accessToken are left out rather than sent empty.
        if (userLoginResponse != null) {
            params.put("uid", userLoginResponse.getUid() + "");
            params.put("accessToken", userLoginResponse.getAccessToken());
        }
        postToAccess(context, "/pay/saveCallbackInfo.hl", params, new AsyncHttpResponse() {
            @Override
            public void getMsg(int status, String res) {
                ReturnValue returnValue = parseReturnValue(status, res);
                if (returnValue == null || !returnValue.isSuccess()) {
                    payCallback.onFail(returnValue == null ? res : returnValue.getDesc());
                    return;
                }
                // Hands on the same reserveId and PayParams, so the channel payment refers to the
                // order just saved.
                onSaveCallbackInfoSuccess(context, mReserved, payParams);
            }
        });
    }

    /**
     * The base version only logs, so no channel payment starts unless a subclass overrides this.
     */
    protected void onSaveCallbackInfoSuccess(Context context, String mReserved, PayParams payParams) {
        LogUtil.i("saveCallbackInfo success, reserveId=" + mReserved);
    }

    /**
     * Sends params as a POST through HttpTask with its progress dialog off. The answer arrives in
     * the AsyncHttpResponse as a status and a body.
     */
    private void postToAccess(Context context, String path, Map<String, String> params, AsyncHttpResponse response) {
        Map<String, String> encoded = new HashMap<>();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only values are URL-encoded in UTF-8, not keys; e.g. a nickName "a b" is sent as
                // "a+b".
                encoded.put(entry.getKey(), URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            LogUtil.e("encode", e);
        }
        // HttpTask takes an Activity, so the Context given to validateSid or saveCallbackInfo must
        // be one, or the cast throws ClassCastException. The URL is the access API base plus the
        // path, e.g. base + "/pay/saveCallbackInfo.hl".
        new HttpTask((Activity) context, response).setUrl(buildPackageInfo.getAccessOpenApiUrl() + path)
                .setPost(true).setParams(encoded).setShowProgressDialog(false).executeOnHttpTaskExecutor();
    }

    /**
     * A failed request or an answer that is not a ReturnValue gives null.
     */
    private static ReturnValue parseReturnValue(int status, String res) {
        // Only status 1 counts as a completed request; for any other status the callers report res
        // unchanged.
        if (status != 1) {
            return null;
        }
        try {
            return JSON.parseObject(res, ReturnValue.class);
        } catch (Exception e) {
            LogUtil.e("ReturnValue " + res, e);
            return null;
        }
    }

    /**
     * The callback info of a test payment names the session it is made for.
     */
    public String getCallBackInfo(String sessionId, boolean test, String callbackInfo) {
        // A HashMap keeps no fixed key order; e.g. ("s1", true, "x") yields an object with
        // sessionId "s1", test true and callbackInfo "x".
        Map<String, Object> info = new HashMap<>();
        info.put("sessionId", sessionId);
        info.put("test", test);
        info.put("callbackInfo", callbackInfo);
        return JSON.toJSONString(info);
    }

    /**
     * Shows the maintenance page the server names.
     */
    public void defaultMaintenance(Context context, String maintainUrl) {
        LogUtil.i("maintaining: " + maintainUrl);
        WebViewDialog.Builder builder = new WebViewDialog.Builder(context);
        builder.setTitle("维护公告");
        builder.setMessage(maintainUrl);
        builder.create();
    }

    protected void sendInvokeChannelLogin() {
        // Both BI log methods call getChannelInfo().getChannel(), so they need buildPackageInfo to
        // be set.
        LogUtil.bi("invoke channel login: " + getChannelInfo().getChannel());
    }

    protected void sendLoginCallbck(String result) {
        LogUtil.bi("channel login callback: " + result);
    }

    @Override
    public void setGLRunner(HandlerThreadRunner glRunner) {
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onCreate(Activity activity, InitCallback initCallback) {
        // The base version only keeps the callback and reports no init result; a subclass that
        // needs one must call it.
        this.initCallback = initCallback;
    }

    @Override
    public void setLoginCallback(com.belrevex.open.fastaccess.channel.callback.LoginCallback callback) {
        // Each call replaces the previous proxy, so only the last callback given receives logins.
        loginCallback2 = new LoginCallbackProxy(callback);
    }

    @Override
    public void applicationInit(Context context) {
    }

    @Override
    public void applicationInit(Context context, InitCallback initCallback, LoginCallback loginCallback, PayCallback deprecatedCallback) {
        this.initCallback = initCallback;
        this.loginCallback = loginCallback;
        this.payCallback = deprecatedCallback;
    }

    /**
     * Unlike the four-argument overload, this one leaves loginCallback as it was.
     */
    @Override
    public void applicationInit(Context context, InitCallback initCallback, PayCallback deprecatedCallback) {
        this.initCallback = initCallback;
        this.payCallback = deprecatedCallback;
    }

    @Override
    public PushInterface getPushInterface(Context context) {
        // Returns the shared XGPushVoidImpl instance rather than null, so callers can use it
        // without a check.
        return XGPushVoidImpl.getInstance();
    }

    @Override
    public BiInterface getBiInterface(Context context) {
        // Unlike the push interface, this default is null, so callers must check it.
        return null;
    }

    @Override
    public void login(Context context, Object userExtendInfo) {
        LogUtil.w("login not supported");
    }

    @Override
    public void login(Context context, Object userExtendInfo, OnMaintenanceCallback maintenance) {
        // The maintenance callback is dropped, so a subclass that overrides only the two-argument
        // login also serves this overload.
        login(context, userExtendInfo);
    }

    @Override
    public void logout(Context context, Object userExtendInfo) {
        LogUtil.w("logout not supported");
    }

    @Override
    public void exit(Context context, Object userExtendInfo, ExitCallback exitCallback) {
        LogUtil.w("exit not supported");
    }

    @Override
    public void accountManage(Context context, Object userExtendInfo) {
        LogUtil.w("accountManage not supported");
    }

    @Override
    public boolean hasAccountManage() {
        return false;
    }

    @Override
    public void community(Context context, Object userExtendInfo) {
        LogUtil.w("community not supported");
    }

    @Override
    public boolean hasCommunity() {
        return false;
    }

    @Override
    public void customerService(Context context) {
        LogUtil.w("customerService not supported");
    }

    @Override
    public boolean hasCustomerService() {
        return false;
    }

    @Override
    public void pay(Context context, String propId, Integer propPrice, String propCodeName) {
        LogUtil.w("pay without PayParams not supported");
    }

    @Override
    public void pay(Context context, String propId, String propName, Integer propPrice, String propCodeName) {
        LogUtil.w("pay without PayParams not supported");
    }

    @Override
    public void pay(Context context, PayParams payParams, PayCallback payCallback) {
        // Logs only; neither the given payCallback nor the stored one is called.
        LogUtil.w("pay not supported");
    }

    /**
     * The lifecycle, intent and permission hooks from here on do nothing unless a subclass
     * overrides them.
     */
    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onRestart(Context context) {
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    @Override
    public void setUserExtData(Context context, Map<String, String> propertys) {
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Both dispatch methods answer false, telling the caller the event was not consumed here so
     * the activity handles it as usual.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public ChannelInfo getChannelInfo() {
        // The null check exists only here; the other methods in this class use the result of
        // getChannelInfo() directly.
        return buildPackageInfo == null ? null : buildPackageInfo.getChannelInfo();
    }

    @Override
    public void getServerList(Context context, String appId, GetServerListCallback getServerListCallback) {
        LogUtil.w("getServerList not supported");
    }

    @Override
    public void selectServer(Context context, String appId, SelectServerCallback selectServerCallback) {
        LogUtil.w("selectServer not supported");
    }

    @Override
    public int getBalance() {
        return 0;
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getSdkVersion(Context context) {
        return SDK_VERSION;
    }

    /**
     * Reads an application meta-data value; a missing one gives null.
     */
    @Override
    public String getMetaDataConfig(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Meta-data values may be numbers or booleans; toString gives their text, e.g. an
            // integer 123 becomes "123". A missing package or meta-data block also gives null.
            return info.metaData == null || info.metaData.get(key) == null ? null : info.metaData.get(key).toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setBindPhoneCallback(BindPhoneCallback bindPhoneCallback) {
        // The callback is not stored, so it is never called.
        LogUtil.w("bindPhone not supported");
    }

    @Override
    public void setServerPayCallback(ServerPayCallback serverPayCallback) {
        this.serverPayCallback = serverPayCallback;
    }

    @Override
    public ServerPayCallback getServerPayCallback() {
        return serverPayCallback;
    }

    @Override
    public Map<Integer, String> getSpecialFunctionCodes() {
        // The empty map is immutable, so callers cannot add codes to it; hasFunctionCode matches
        // it by answering false for every code.
        return Collections.emptyMap();
    }

    @Override
    public boolean hasFunctionCode(int code) {
        return false;
    }

    @Override
    public void invokeSpecialFunction(int code, Object... params) {
        LogUtil.w("special function not supported: " + code);
    }

    @Override
    public void getProductInfo(List<String> productIds, ProductCallback productCallback) {
        LogUtil.w("getProductInfo not supported");
    }

    @Override
    public void reportData(String eventType, TreeMap<String, String> params) {
        LogUtil.w("reportData not supported");
    }

    @Override
    public void facebookShare(FacebookShareType type, String content, FacebookShareCallback callback) {
        LogUtil.w("facebookShare not supported");
    }

    @Override
    public void facebookShare(FacebookShareType type, FaceBookShareData data, FacebookShareCallback callback) {
        LogUtil.w("facebookShare not supported");
    }

    @Override
    public void supportShortterm(ThirdPayCallback thirdPayCallback) {
        LogUtil.w("shortterm pay not supported");
    }

    @Override
    public Map<String, String> getSupportLanguages(Activity activity) {
        return Collections.emptyMap();
    }

    @Override
    public boolean switchLanguage(Activity activity, String language) {
        return false;
    }

    @Override
    public void getRealNameAuth(Activity activity, RealNameAuthCallBack callback, boolean login) {
        // Answers at once on the calling thread, so callback must not be null.
        callback.notSupport();
    }
}
