/*
 * Declares every call the game can make into the SDK: lifecycle events, init, login and account,
 * pay, BI, push, sharing, language and real-name checks. ChannelInterfaceProxy implements it and
 * forwards most calls to a channel implementation.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belrevex.open.fastaccess.channel.bi.BiInterface;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareType;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.belrevex.open.fastaccess.channel.callback.ThirdPayCallback;
import com.belrevex.open.fastaccess.channel.pojo.FaceBookShareData;
import com.belrevex.open.fastaccess.channel.push.PushInterface;
import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 渠道接口：FastSdk 的每个调用都落到这里，见 FastSdk 中同名方法的说明
 */
public interface ChannelInterface {
    /**
     * The proxy keeps the runner in one static field shared by all instances, and its runGlThread
     * uses it.
     */
    void setGLRunner(HandlerThreadRunner glRunner);

    void onCreate(Context context);

    /**
     * In the proxy this records the activity and the callback on the channel, then starts the
     * network check and init.
     */
    void onCreate(Activity activity, InitCallback initCallback);

    /**
     * Takes the LoginCallback from the callback package, not the older LoginCallback in this
     * package that applicationInit takes.
     */
    void setLoginCallback(com.belrevex.open.fastaccess.channel.callback.LoginCallback callback);

    /**
     * Of the three overloads, the proxy only forwards this one without callbacks; the other two
     * also start the network check and init.
     */
    void applicationInit(Context context);

    void applicationInit(Context context, InitCallback initCallback, LoginCallback loginCallback, PayCallback deprecatedCallback);

    void applicationInit(Context context, InitCallback initCallback, PayCallback deprecatedCallback);

    PushInterface getPushInterface(Context context);

    /**
     * The proxy returns itself here, not the channel.
     */
    BiInterface getBiInterface(Context context);

    void login(Context context, Object userExtendInfo);

    void login(Context context, Object userExtendInfo, OnMaintenanceCallback maintenance);

    void logout(Context context, Object userExtendInfo);

    void exit(Context context, Object userExtendInfo, ExitCallback exitCallback);

    void accountManage(Context context, Object userExtendInfo);

    boolean hasAccountManage();

    void community(Context context, Object userExtendInfo);

    boolean hasCommunity();

    void customerService(Context context);

    boolean hasCustomerService();

    void pay(Context context, String propId, Integer propPrice, String propCodeName);

    void pay(Context context, String propId, String propName, Integer propPrice, String propCodeName);

    /**
     * In the proxy only this overload checks for closed pay. The amount in PayParams is counted in
     * fen.
     */
    void pay(Context context, PayParams payParams, PayCallback payCallback);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onDestroy(Context context);

    void onPause(Context context);

    void onRestart(Context context);

    void onResume(Context context);

    void onStop(Context context);

    void onStart(Context context);

    void onConfigurationChanged(Context context, Configuration newConfig);

    void setUserExtData(Context context, Map<String, String> propertys);

    void onNewIntent(Intent newIntent);

    void onSaveInstanceState(Bundle outState);

    void onBackPressed();

    /**
     * The boolean is the channel's own answer, which the proxy passes through unchanged.
     */
    boolean dispatchKeyEvent(KeyEvent event);

    boolean dispatchTouchEvent(MotionEvent event);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    ChannelInfo getChannelInfo();

    /**
     * GetServerListCallback, SelectServerCallback, ServerPayCallback, BindPhoneCallback and
     * OnMaintenanceCallback declare no methods, so nothing can be called back through them.
     */
    void getServerList(Context context, String appId, GetServerListCallback getServerListCallback);

    void selectServer(Context context, String appId, SelectServerCallback selectServerCallback);

    int getBalance();

    String getSdkVersion();

    String getSdkVersion(Context context);

    String getMetaDataConfig(Context context, String key);

    void setBindPhoneCallback(BindPhoneCallback bindPhoneCallback);

    void setServerPayCallback(ServerPayCallback serverPayCallback);

    ServerPayCallback getServerPayCallback();

    Map<Integer, String> getSpecialFunctionCodes();

    boolean hasFunctionCode(int code);

    void invokeSpecialFunction(int code, Object... params);

    void getProductInfo(List<String> productIds, ProductCallback productCallback);

    /**
     * Takes a TreeMap, so the parameters are ordered by key.
     */
    void reportData(String eventType, TreeMap<String, String> params);

    void facebookShare(FacebookShareType type, String content, FacebookShareCallback callback);

    void facebookShare(FacebookShareType type, FaceBookShareData data, FacebookShareCallback callback);

    void supportShortterm(ThirdPayCallback thirdPayCallback);

    Map<String, String> getSupportLanguages(Activity activity);

    boolean switchLanguage(Activity activity, String language);

    void getRealNameAuth(Activity activity, RealNameAuthCallBack callback, boolean login);
}
