/*
 * Wraps one channel implementation and answers as both ChannelInterface and BiInterface. Most
 * methods forward unchanged to actualImpl. The exceptions are these: the Activity onCreate and the
 * two applicationInit overloads with callbacks record the context and callbacks on the channel and
 * then call the subclass's checkNetworkAndInit; pay with PayParams can refuse or rewrite the
 * request; and onPause, onResume and setUserExtData update fields kept for BI. The GL runner is
 * static, so one setGLRunner call serves every proxy and every runGlThread call.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.belrevex.open.fastaccess.channel.bi.BiInterface;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareCallback;
import com.belrevex.open.fastaccess.channel.callback.FacebookShareType;
import com.belrevex.open.fastaccess.channel.callback.ProductCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;
import com.belrevex.open.fastaccess.channel.callback.ThirdPayCallback;
import com.belrevex.open.fastaccess.channel.pojo.FaceBookShareData;
import com.belrevex.open.fastaccess.channel.push.PushInterface;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.RsaUtil;
import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands between FastSdk and the channel: it runs the SDK's own init before the channel's, keeps
 * the state the BI data needs and hands every other call to the channel.
 */
public abstract class ChannelInterfaceProxy implements ChannelInterface, BiInterface {
    /**
     * Static, so it is shared by every proxy and by the static runGlThread; it stays null until
     * setGLRunner is called.
     */
    private static HandlerThreadRunner glRunner;

    /**
     * The channel that every forwarded call goes to; final, so the constructor sets it once and it
     * never changes.
     */
    protected final AbstractChannelInterfaceImpl actualImpl;
    protected boolean isNetworkOk;
    /**
     * True between onPause and onResume; the BI heartbeat skips its rounds meanwhile.
     */
    protected volatile boolean pause;
    /**
     * Set from the server's init config; a closed pay refuses every payment.
     */
    protected boolean payClose;
    /**
     * Both start as "" rather than null, so BI data built before the first setUserExtData carries
     * empty ids.
     */
    protected String ZONE_ID = "";
    protected String ROLE_ID = "";

    /**
     * The subclass picks the channel, and the proxy keeps it for its whole life.
     */
    protected ChannelInterfaceProxy(AbstractChannelInterfaceImpl actualImpl) {
        this.actualImpl = actualImpl;
    }

    /**
     * Runs on the GL thread when the game gave one, else at once on the caller's thread.
     */
    public static void runGlThread(Runnable runnable) {
        // A task given before setGLRunner, or after a null runner was set, runs synchronously and
        // is done before this method returns.
        if (glRunner != null) {
            glRunner.runOnThread(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * The Activity onCreate and the two applicationInit overloads with callbacks end with this
     * call, after the context is recorded on the channel; each subclass supplies the check and the
     * init steps.
     */
    protected abstract void checkNetworkAndInit(Context context);

    /**
     * Called by SingleOaidCache once the OAID step reports ready, with the Context that was stored
     * there.
     */
    protected abstract void checkNetInit(Context context);

    void pushRegist(Context context, String clientId) {
    }

    /**
     * The channel's own onCreate runs before the SDK's init steps.
     */
    protected void doPreOnCreate(Context context) {
        actualImpl.onCreate(context);
    }

    /**
     * The crash-report SDK is not part of this build; only its app id is logged.
     */
    protected void initBugly(Context context) {
        // A null parameter map and a map without the key both log appId=null rather than throwing.
        String appId = AbstractChannelInterfaceImpl.parms == null ? null
                : AbstractChannelInterfaceImpl.parms.get(FastSdk.CRASH_REPORT_APP_ID);
        LogUtil.i("crash report appId=" + appId);
    }

    @Override
    public void setGLRunner(HandlerThreadRunner glRunner) {
        // Writes the static field, so the new runner replaces any earlier one for all proxies.
        ChannelInterfaceProxy.glRunner = glRunner;
    }

    @Override
    public void onCreate(Context context) {
        // Only the channel's onCreate runs here; no network check or init starts from this
        // overload.
        actualImpl.onCreate(context);
    }

    @Override
    public void onCreate(Activity activity, InitCallback initCallback) {
        // The activity and callback are set on the channel before checkNetworkAndInit runs, so the
        // init steps find both already in place.
        actualImpl.currentContext = activity;
        actualImpl.initCallback = initCallback;
        ActivityManager.getActivityManager().add(activity);
        checkNetworkAndInit(activity);
    }

    @Override
    public void setLoginCallback(com.belrevex.open.fastaccess.channel.callback.LoginCallback callback) {
        actualImpl.setLoginCallback(callback);
    }

    @Override
    public void applicationInit(Context context) {
        // Unlike the overloads with callbacks, this one starts no network check or init.
        actualImpl.applicationInit(context);
    }

    @Override
    public void applicationInit(Context context, InitCallback initCallback, LoginCallback loginCallback, PayCallback deprecatedCallback) {
        // Order: the context is recorded first, then the channel's own applicationInit receives
        // the callbacks, and only then do the network check and init start, so they find the
        // context and callbacks already set.
        actualImpl.currentContext = context;
        actualImpl.applicationInit(context, initCallback, loginCallback, deprecatedCallback);
        checkNetworkAndInit(context);
    }

    @Override
    public void applicationInit(Context context, InitCallback initCallback, PayCallback deprecatedCallback) {
        // Same order as the four-argument overload, without a login callback.
        actualImpl.currentContext = context;
        actualImpl.applicationInit(context, initCallback, deprecatedCallback);
        checkNetworkAndInit(context);
    }

    @Override
    public PushInterface getPushInterface(Context context) {
        return actualImpl.getPushInterface(context);
    }

    @Override
    public BiInterface getBiInterface(Context context) {
        // The proxy is itself the BI interface, so BI calls go to the proxy or its subclass, not
        // to the channel.
        return this;
    }

    @Override
    public void login(Context context, Object userExtendInfo) {
        actualImpl.login(context, userExtendInfo);
    }

    @Override
    public void login(Context context, Object userExtendInfo, OnMaintenanceCallback maintenance) {
        actualImpl.login(context, userExtendInfo, maintenance);
    }

    @Override
    public void logout(Context context, Object userExtendInfo) {
        actualImpl.logout(context, userExtendInfo);
    }

    @Override
    public void exit(Context context, Object userExtendInfo, ExitCallback exitCallback) {
        actualImpl.exit(context, userExtendInfo, exitCallback);
    }

    @Override
    public void accountManage(Context context, Object userExtendInfo) {
        actualImpl.accountManage(context, userExtendInfo);
    }

    @Override
    public boolean hasAccountManage() {
        return actualImpl.hasAccountManage();
    }

    @Override
    public void community(Context context, Object userExtendInfo) {
        actualImpl.community(context, userExtendInfo);
    }

    @Override
    public boolean hasCommunity() {
        return actualImpl.hasCommunity();
    }

    @Override
    public void customerService(Context context) {
        actualImpl.customerService(context);
    }

    @Override
    public boolean hasCustomerService() {
        return actualImpl.hasCustomerService();
    }

    /**
     * These two pay overloads skip both the closed-pay check and the test-pay step; only the
     * PayParams overload applies them.
     */
    @Override
    public void pay(Context context, String propId, Integer propPrice, String propCodeName) {
        actualImpl.pay(context, propId, propPrice, propCodeName);
    }

    @Override
    public void pay(Context context, String propId, String propName, Integer propPrice, String propCodeName) {
        actualImpl.pay(context, propId, propName, propPrice, propCodeName);
    }

    /**
     * A closed pay fails at once. Otherwise the callback is kept for the channel and the params
     * pass the test-pay check before the channel gets them.
     */
    @Override
    public void pay(Context context, PayParams payParams, PayCallback payCallback) {
        if (payClose) {
            // The toast says payment is closed. The callback then gets "pay close", and the
            // channel's pay is never called.
            Toast.makeText(context, "支付已关闭", Toast.LENGTH_SHORT).show();
            payCallback.onFail("pay close");
            return;
        }
        // Stored first, so it is already set on the channel when the channel's pay starts.
        actualImpl.payCallback = payCallback;
        // The channel gets whatever changeTestPay returns, which need not be the caller's own
        // object; the same callback is also passed to it directly.
        actualImpl.pay(context, RsaUtil.changeTestPay(context, payParams, actualImpl), payCallback);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        actualImpl.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy(Context context) {
        actualImpl.onDestroy(context);
    }

    @Override
    public void onPause(Context context) {
        // Set before the channel's onPause runs; the field is volatile, so the thread running the
        // heartbeat sees the new value.
        pause = true;
        actualImpl.onPause(context);
    }

    @Override
    public void onRestart(Context context) {
        actualImpl.onRestart(context);
    }

    @Override
    public void onResume(Context context) {
        // Cleared before the channel's onResume runs.
        pause = false;
        actualImpl.onResume(context);
    }

    @Override
    public void onStop(Context context) {
        actualImpl.onStop(context);
    }

    @Override
    public void onStart(Context context) {
        actualImpl.onStart(context);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        actualImpl.onConfigurationChanged(context, newConfig);
    }

    /**
     * Keeps the zone and role ids for the BI data; a missing one is "".
     */
    @Override
    public void setUserExtData(Context context, Map<String, String> propertys) {
        // Example: {"ZONE_ID": "3"} stores ZONE_ID "3" and ROLE_ID "". A null map throws
        // NullPointerException here, before the channel is called.
        ZONE_ID = propertys.get("ZONE_ID") == null ? "" : propertys.get("ZONE_ID");
        ROLE_ID = propertys.get("ROLE_ID") == null ? "" : propertys.get("ROLE_ID");
        // The channel gets the full map, including keys that are not kept here.
        actualImpl.setUserExtData(context, propertys);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        actualImpl.onNewIntent(newIntent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        actualImpl.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        actualImpl.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Whether the event counts as handled is the channel's decision, returned unchanged.
        return actualImpl.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return actualImpl.dispatchTouchEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        actualImpl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public ChannelInfo getChannelInfo() {
        // Comes from the channel each time; the proxy keeps no copy.
        return actualImpl.getChannelInfo();
    }

    @Override
    public void getServerList(Context context, String appId, GetServerListCallback getServerListCallback) {
        actualImpl.getServerList(context, appId, getServerListCallback);
    }

    @Override
    public void selectServer(Context context, String appId, SelectServerCallback selectServerCallback) {
        actualImpl.selectServer(context, appId, selectServerCallback);
    }

    @Override
    public int getBalance() {
        return actualImpl.getBalance();
    }

    @Override
    public String getSdkVersion() {
        return actualImpl.getSdkVersion();
    }

    @Override
    public String getSdkVersion(Context context) {
        return actualImpl.getSdkVersion(context);
    }

    @Override
    public String getMetaDataConfig(Context context, String key) {
        return actualImpl.getMetaDataConfig(context, key);
    }

    @Override
    public void setBindPhoneCallback(BindPhoneCallback bindPhoneCallback) {
        actualImpl.setBindPhoneCallback(bindPhoneCallback);
    }

    @Override
    public void setServerPayCallback(ServerPayCallback serverPayCallback) {
        actualImpl.setServerPayCallback(serverPayCallback);
    }

    @Override
    public ServerPayCallback getServerPayCallback() {
        return actualImpl.getServerPayCallback();
    }

    @Override
    public Map<Integer, String> getSpecialFunctionCodes() {
        return actualImpl.getSpecialFunctionCodes();
    }

    @Override
    public boolean hasFunctionCode(int code) {
        return actualImpl.hasFunctionCode(code);
    }

    @Override
    public void invokeSpecialFunction(int code, Object... params) {
        // The params reach the channel as the same varargs array, with no check of the code here.
        actualImpl.invokeSpecialFunction(code, params);
    }

    @Override
    public void getProductInfo(List<String> productIds, ProductCallback productCallback) {
        actualImpl.getProductInfo(productIds, productCallback);
    }

    @Override
    public void reportData(String eventType, TreeMap<String, String> params) {
        actualImpl.reportData(eventType, params);
    }

    @Override
    public void facebookShare(FacebookShareType type, String content, FacebookShareCallback callback) {
        actualImpl.facebookShare(type, content, callback);
    }

    @Override
    public void facebookShare(FacebookShareType type, FaceBookShareData data, FacebookShareCallback callback) {
        actualImpl.facebookShare(type, data, callback);
    }

    @Override
    public void supportShortterm(ThirdPayCallback thirdPayCallback) {
        actualImpl.supportShortterm(thirdPayCallback);
    }

    @Override
    public Map<String, String> getSupportLanguages(Activity activity) {
        return actualImpl.getSupportLanguages(activity);
    }

    @Override
    public boolean switchLanguage(Activity activity, String language) {
        return actualImpl.switchLanguage(activity, language);
    }

    @Override
    public void getRealNameAuth(Activity activity, RealNameAuthCallBack callback, boolean login) {
        actualImpl.getRealNameAuth(activity, callback, login);
    }
}
