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
import com.belrevex.open.fastaccess.channel.permission.Permission;
import com.belrevex.open.fastaccess.channel.pojo.FaceBookShareData;
import com.belrevex.open.fastaccess.channel.push.PushInterface;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.proxy.HandlerThreadRunner;
import com.belrevex.open.fastaccess.proxy.JniHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 外部调用SDK所有接口的入口类<br/><br/>
 * 其余接口调用参见具体的方法说明
 */
public class FastSdk {

    /**
     * 崩溃上报的appid的参数名
     */
    public final static String CRASH_REPORT_APP_ID = "crashReportAppID";
    /**
     * 当前游戏版本参数名
     */
    public final static String CURRENT_VERSION_CODE = "currentVersionCode";
    /**
     * 信鸽的accessId（新版）参数名
     */
    public final static String XG_V2_ACCESS_ID = "xg_v2_access_id";
    /**
     * 信鸽accessKey（新版）参数名
     */
    public final static String XG_V2_ACCESS_KEY = "xg_v2_access_key";

    /**
     * Shared cache of the resolved channel interface. It stays null until a method that takes a
     * Context resolves it, and is never cleared afterwards.
     */
    private static ChannelInterface channelInterface;

    /**
     * Resolves the interface lazily and under the class lock, so concurrent first calls resolve it
     * once. Only the first caller's Context is used; Contexts passed in later calls are ignored
     * here.
     */
    private static synchronized ChannelInterface getChannelInterface(Context context) {
        if (channelInterface == null) {
            channelInterface = AbstractChannelInterfaceImpl.getCurrentSingleton(context);
        }
        return channelInterface;
    }

    /**
     * @deprecated 已废弃，无需调用
     */
    @Deprecated
    public static synchronized void init(Context context) {
        // A null runner means init only resolves the interface. It sets no GL runner and skips
        // JniHelper.prepared.
        init(context, null);
    }

    /**
     * 初始化sdk,厂商参数注入
     *
     * @param context Activity的引用或者Application的Contex
     * @param parms   厂商参数
     * @see FastSdk#initWithParms(Context, HandlerThreadRunner, Map)
     * @deprecated 已废弃
     */
    @Deprecated
    public static synchronized void initWithParms(Context context, Map<String, String> parms) {
        // Replaces the shared static parameter map before init runs. A null map is stored as is,
        // and a map from an earlier call is overwritten.
        AbstractChannelInterfaceImpl.parms = parms;
        init(context);
    }

    /**
     * 初始化sdk,厂商参数注入,gl线程处理初始化参数,只适用于主程序gl线程处理回调接口
     *
     * @param context    Activity的引用或者Application的Contex
     * @param glRunner   执行gl线程的handler
     * @param parms      厂商参数
     * @deprecated 已废弃
     */
    @Deprecated
    public static synchronized void initWithParms(Context context, final HandlerThreadRunner glRunner, Map<String, String> parms) {
        // Same ordering as the two-argument overload: the parameters are stored before init
        // resolves the interface and binds the runner.
        AbstractChannelInterfaceImpl.parms = parms;
        init(context, glRunner);
    }

    /**
     * gl线程处理初始化参数,只适用于主程序gl线程处理回调接口
     *
     * @param context    Activity的引用或者Application的Contex
     * @param glRunner   执行gl线程的handler
     * @deprecated 已废弃
     */
    @Deprecated
    public static synchronized void init(Context context, final HandlerThreadRunner glRunner) {
        // A final copy so the anonymous Runnable below can capture the Context.
        final Context finalContext = context;
        LogUtil.d("fastaccess", "init 接口调用！");
        channelInterface = getChannelInterface(context);
        // Without a runner, no GL runner is set and the JNI side is never prepared.
        if (glRunner != null) {
            channelInterface.setGLRunner(glRunner);
            glRunner.runOnThread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the GL thread. The Context must be an Activity whenever a runner is
                    // given; otherwise this cast throws a ClassCastException on that thread, not
                    // in init.
                    JniHelper.prepared((Activity) finalContext, channelInterface);
                }
            });
        }
    }

    /**
     * 获取渠道接口实例，尚未初始化时返回空实现
     *
     * @deprecated 已废弃
     */
    @Deprecated
    public static ChannelInterface getChannelInterface() {
        // This getter never resolves anything. Before any Context-taking call it returns
        // EMPTY_IMPL instead of null, so callers get the empty implementation rather than a
        // NullPointerException. It also reads the field without taking the class lock.
        if (channelInterface == null) {
            return EmptyChannelInterfaceImpl.EMPTY_IMPL;
        }
        return channelInterface;
    }

    /**
     * 类似于activity.onCreate()
     *
     * @param context Activity的引用或者Application的Contex
     * @see ChannelInterface#onCreate(Context)
     */
    public static void onCreate(Context context) {
        // Like every overload that takes a Context, this call resolves and caches the interface if
        // nothing has done so yet.
        getChannelInterface(context).onCreate(context);
    }

    /**
     * 程序活动开始
     *
     * @param activity     Activity的引用
     * @param initCallback 初始化回调接口 {@link InitCallback}
     */
    public static void onCreate(Activity activity, InitCallback initCallback) {
        // Resolution uses the Activity as its Context, so calling this first fixes the cached
        // interface to it.
        getChannelInterface(activity).onCreate(activity, initCallback);
    }

    /**
     * 设置登陆回调接口
     *
     * @param callback {@link com.belrevex.open.fastaccess.channel.callback.LoginCallback}
     */
    public static void setLoginCallback(com.belrevex.open.fastaccess.channel.callback.LoginCallback callback) {
        // Uses the no-Context getter, so this must follow a Context-taking call. Otherwise the
        // callback is handed to EMPTY_IMPL.
        getChannelInterface().setLoginCallback(callback);
    }

    /**
     * 会在application.oncreate或者activity.oncreate调用
     *
     * @param context            Activity的引用或者Application的Contex
     * @param initCallback       初始化回调接口
     * @param loginCallback      登陆回调
     * @param deprecatedCallback 未用
     * @deprecated
     */
    @Deprecated
    public static void applicationInit(Context context, final InitCallback initCallback, LoginCallback loginCallback, PayCallback deprecatedCallback) {
        getChannelInterface(context).applicationInit(context, initCallback, loginCallback, deprecatedCallback);
    }

    /**
     * 会在application.oncreate或者activity.oncreate调用
     *
     * @param context            Activity的引用或者Application的Contex
     * @param initCallback       初始化回调接口
     * @param deprecatedCallback 未用
     * @deprecated
     */
    @Deprecated
    public static void applicationInit(Context context, final InitCallback initCallback, PayCallback deprecatedCallback) {
        getChannelInterface(context).applicationInit(context, initCallback, deprecatedCallback);
    }

    /**
     * 获取push对象实例
     */
    public static PushInterface getPushInterface(Context context) {
        return getChannelInterface(context).getPushInterface(context);
    }


    /**
     * 获取统计erp实例接口
     */
    public static BiInterface getBiInterface(Context context) {
        return getChannelInterface(context).getBiInterface(context);
    }


    /**
     * 登录游戏
     *
     * @param context        上下文
     * @param userExtendInfo 扩展信息
     */
    public static void login(Context context, Object userExtendInfo) {
        getChannelInterface(context).login(context, userExtendInfo);
    }

    /**
     * 登录游戏
     *
     * @param context        上下文
     * @param userExtendInfo 扩展信息
     * @param maintenance    返回维护回调
     */
    public static void login(Context context, Object userExtendInfo, OnMaintenanceCallback maintenance) {
        getChannelInterface(context).login(context, userExtendInfo, maintenance);
    }

    /**
     * 退出登录
     *
     * @param context        上下文
     * @param userExtendInfo 扩展信息
     */
    public static void logout(Context context, Object userExtendInfo) {
        getChannelInterface(context).logout(context, userExtendInfo);
    }

    /**
     * 退出游戏
     *
     * @param context        上下文
     * @param userExtendInfo 扩展信息
     * @param exitCallback   退出回调 {@link ExitCallback}
     */
    public static void exit(Context context, Object userExtendInfo, ExitCallback exitCallback) {
        getChannelInterface(context).exit(context, userExtendInfo, exitCallback);
    }

    /**
     * 账户管理
     *
     * @param context        上下文
     * @param userExtendInfo 扩展信息
     */
    public static void accountManage(Context context, Object userExtendInfo) {
        getChannelInterface(context).accountManage(context, userExtendInfo);
    }


    /**
     * 是否支持账户管理
     *
     * @return true 支持，false 不支持
     */
    public static boolean hasAccountManage() {
        // Asks EMPTY_IMPL if no Context-taking call has resolved the interface yet.
        return getChannelInterface().hasAccountManage();
    }

    /**
     * 社区管理
     *
     * @param context        上下文
     * @param userExtendInfo 扩展信息
     */
    public static void community(Context context, Object userExtendInfo) {
        getChannelInterface(context).community(context, userExtendInfo);
    }


    /**
     * 是否支持社区
     *
     * @return true 支持，false 不支持
     */
    public static boolean hasCommunity() {
        return getChannelInterface().hasCommunity();
    }


    /**
     * 客服
     *
     * @param context Activity的引用或者Application的Contex
     */
    public static void customerService(Context context) {
        getChannelInterface(context).customerService(context);
    }


    /**
     * 是否支持客服
     *
     * @return true 支持，false 不支持
     */
    public static boolean hasCustomerService() {
        return getChannelInterface().hasCustomerService();
    }

    /**
     * 支付
     *
     * @param context      上下文
     * @param propId       商品ID
     * @param propPrice    商品价格
     * @param propCodeName 渠道侧的商品标示符
     */
    @Deprecated
    public static void pay(Context context, String propId, Integer propPrice, String propCodeName) {
        getChannelInterface(context).pay(context, propId, propPrice, propCodeName);
    }

    /**
     * 支付
     *
     * @param context      上下文
     * @param propName     商品名称
     * @param propId       商品ID
     * @param propPrice    商品价格
     * @param propCodeName 渠道侧的商品标示符
     */
    @Deprecated
    public static void pay(Context context, String propId, String propName, Integer propPrice, String propCodeName) {
        getChannelInterface(context).pay(context, propId, propName, propPrice, propCodeName);
    }

    /**
     * 支付
     *
     * @param context        上下文
     * @param payParams      支付参数
     * @param payActCallback 支付回调
     */
    public static void pay(Context context, PayParams payParams, PayCallback payActCallback) {
        getChannelInterface(context).pay(context, payParams, payActCallback);
    }

    /**
     * 分发：onActivityResult
     *
     * @param context     上下文
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        内容
     */
    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        getChannelInterface(context).onActivityResult(context, requestCode, resultCode, data);
    }

    /**
     * 类似于activity.onDestroy()
     *
     * @param context 上下文
     */
    public static void onDestroy(final Context context) {
        getChannelInterface(context).onDestroy(context);
    }

    /**
     * 类似于activity.onPause()
     *
     * @param context 上下文
     */
    public static void onPause(final Context context) {
        getChannelInterface(context).onPause(context);
    }

    /**
     * 类似于activity.onRestart()
     *
     * @param context 上下文
     */
    public static void onRestart(final Context context) {
        getChannelInterface(context).onRestart(context);
    }

    /**
     * 类似于activity.onResume()
     *
     * @param context 上下文
     */
    public static void onResume(final Context context) {
        getChannelInterface(context).onResume(context);
    }

    /**
     * 类似于activity.onStop()
     *
     * @param context 上下文
     */
    public static void onStop(final Context context) {
        getChannelInterface(context).onStop(context);
    }

    /**
     * 类似于activity.onStart()
     *
     * @param context 上下文
     */
    public static void onStart(final Context context) {
        getChannelInterface(context).onStart(context);
    }

    /**
     * 类似于onConfigurationChanged
     */
    public static void onConfigurationChanged(final Context context, final Configuration newConfig) {
        getChannelInterface(context).onConfigurationChanged(context, newConfig);
    }

    /**
     * 用于扩展上报, 如角色等级变化，角色名称变化等
     *
     * @param context   上下文
     * @param propertys 扩展参数
     */
    public static void setUserExtData(Context context, Map<String, String> propertys) {
        getChannelInterface(context).setUserExtData(context, propertys);
    }


    /**
     * 分发：当onNewIntent被调用时会回调此接口
     *
     * @param newIntent 新Intent
     */
    public static void onNewIntent(Intent newIntent) {
        // Uses the no-Context getter, as the other dispatch methods below do. They reach the real
        // channel only after a Context-taking call such as onCreate has run.
        getChannelInterface().onNewIntent(newIntent);
    }


    /**
     * 分发：onSaveInstanceState
     *
     * @param outState Bundle对象
     */
    public static void onSaveInstanceState(Bundle outState) {
        getChannelInterface().onSaveInstanceState(outState);
    }

    /**
     * 分发：处理返回退出
     */
    public static void onBackPressed() {
        getChannelInterface().onBackPressed();
    }

    /**
     * 分发：处理按键事件
     *
     * @param event KeyEvent对象
     * @return true 若由sdk处理了此事件，false 若sdk不做处理
     */
    public static boolean dispatchKeyEvent(KeyEvent event) {
        // The boolean comes straight from the channel implementation; it tells the caller whether
        // the key event was consumed.
        return getChannelInterface().dispatchKeyEvent(event);
    }

    /**
     * 分发：处理touch事件
     *
     * @param event MotionEvent对象
     * @return true 若由sdk处理了此事件，false 若sdk不做处理
     */
    public static boolean dispatchTouchEvent(MotionEvent event) {
        return getChannelInterface().dispatchTouchEvent(event);
    }


    /**
     * 分发： onRequestPermissionsResult 当申请权限时系统会回调此接口
     *
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 结果列表
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        getChannelInterface().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 获取渠道信息
     */
    public static ChannelInfo getChannelInfo() {
        return getChannelInterface().getChannelInfo();
    }

    /**
     * 获取区服列表
     */
    public static void getServerList(Context context, String appId, GetServerListCallback getServerListCallback) {
        getChannelInterface(context).getServerList(context, appId, getServerListCallback);
    }

    /**
     * 选择服务器
     *
     * @param appId                用户应用id
     * @param selectServerCallback 选择服务器回调
     */
    public static void selectServer(Context context, String appId, SelectServerCallback selectServerCallback) {
        getChannelInterface(context).selectServer(context, appId, selectServerCallback);
    }

    /**
     * 查询游戏币余额
     *
     * @return 游戏币余额
     */
    public static int getBalance() {
        // The balance is whatever the resolved implementation returns. Before resolution that is
        // EMPTY_IMPL's value.
        return getChannelInterface().getBalance();
    }

    /**
     * 获取SDK版本号
     */
    public static String getSdkVersion() {
        return getChannelInterface().getSdkVersion();
    }

    /**
     * 获取SDK版本号
     *
     * @param context 上下文
     * @return 版本信息
     */
    public static String getSdkVersion(Context context) {
        return getChannelInterface(context).getSdkVersion(context);
    }

    /**
     * 获取meta-data配置
     *
     * @param context context
     * @param key     获取的键值
     * @return 配置值
     */
    public static String getMetaDataConfig(Context context, String key) {
        return getChannelInterface(context).getMetaDataConfig(context, key);
    }

    /**
     * 设置绑定手机回调
     */
    public static void setBindPhoneCallback(BindPhoneCallback bindPhoneCallback) {
        getChannelInterface().setBindPhoneCallback(bindPhoneCallback);
    }

    /**
     * 设置服务端支付回调接口
     *
     * @param serverPayCallback 回调
     */
    public static void setServerPayCallback(ServerPayCallback serverPayCallback) {
        // Stored on the no-Context instance. A callback set before resolution goes to EMPTY_IMPL
        // and is not seen by the channel resolved later.
        getChannelInterface().setServerPayCallback(serverPayCallback);
    }

    public static ServerPayCallback getServerPayCallback() {
        // Reads from the no-Context instance. It returns the callback set here only if both calls
        // reached the same resolved interface.
        return getChannelInterface().getServerPayCallback();
    }

    /**
     * 获得该渠道支持的所有特殊功能的id.
     *
     * @return Map<Integer, String> 特殊功能的id及其说明.
     */
    public static Map<Integer, String> getSpecialFunctionCodes() {
        return getChannelInterface().getSpecialFunctionCodes();
    }

    /**
     * 判断此渠道是否支持指定的特殊功能操作.
     *
     * @param code 特殊功能的编码
     * @return boolean true：已实现该功能； false：该功能没有实现.
     */
    public static boolean hasFunctionCode(int code) {
        // The answer comes from the no-Context instance, so before resolution it reflects
        // EMPTY_IMPL, not the real channel.
        return getChannelInterface().hasFunctionCode(code);
    }

    /**
     * 根据指定的编码(code)调用相应的功能.
     *
     * @param code   specialCode：具体功能的编码
     * @param params params：具体功能所需要的参数
     */
    public static void invokeSpecialFunction(int code, Object... params) {
        // The varargs array is passed through unchanged. Calling with no extra arguments yields an
        // empty array, not null.
        getChannelInterface().invokeSpecialFunction(code, params);
    }


    /**
     * 查询商品信息，参数为商品唯一编码
     */
    public static void getProductInfo(List<String> productIds, ProductCallback productCallback) {
        getChannelInterface().getProductInfo(productIds, productCallback);
    }

    /**
     * 第三方数据上报
     */
    public static void reportData(String eventType, TreeMap<String, String> params) {
        // A TreeMap keeps the report parameters sorted by key.
        getChannelInterface().reportData(eventType, params);
    }


    /**
     * facebook 分享
     *
     * @param type    分享内容类型
     * @param content 分享内容
     */
    public static void facebookShare(FacebookShareType type, String content, FacebookShareCallback callback) {
        getChannelInterface().facebookShare(type, content, callback);
    }

    /**
     * facebook 自定义分享
     */
    public static void facebookShare(FacebookShareType type, FaceBookShareData data, FacebookShareCallback callback) {
        getChannelInterface().facebookShare(type, data, callback);
    }

    /**
     * 支持三方分期付款
     */
    public static void supportShortterm(ThirdPayCallback thirdPayCallback) {
        getChannelInterface().supportShortterm(thirdPayCallback);
    }

    /**
     * Forwards both values unchanged to Permission.
     */
    public static void setPermissions(String phoneState, String storage) {
        Permission.setPermissions(phoneState, storage);
    }

    /**
     * A null map is ignored. Each entry becomes one call with the key as phoneState and the value
     * as storage. For example, a two-entry map makes two calls, in the map's iteration order.
     */
    public static void setPermissions(Map<String, String> permissions) {
        if (permissions != null) {
            Set<Map.Entry<String, String>> entrySet = permissions.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                setPermissions(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 获取sdk 内部支持语言 的语言配置
     */
    public static Map<String, String> getSupportLanguages(Activity activity) {
        // Takes an Activity, so it resolves the interface if needed.
        return getChannelInterface(activity).getSupportLanguages(activity);
    }

    /**
     * 切换sdk内部语言
     */
    public static boolean switchLanguage(Activity activity, String language) {
        return getChannelInterface(activity).switchLanguage(activity, language);
    }


    /**
     * 实名认证查询
     */
    public static void getRealNameAuth(Activity activity, RealNameAuthCallBack callback, boolean login) {
        // The login flag is forwarded unchanged to the channel's real-name query.
        getChannelInterface(activity).getRealNameAuth(activity, callback, login);
    }


}
