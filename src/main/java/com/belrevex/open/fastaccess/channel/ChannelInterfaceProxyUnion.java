/*
 * Runs this channel's startup. An agreement dialog can gate it; statistics, the HTTP service and
 * the OAID cache are then set up, and the server init config is fetched once the network is up.
 * checkNetworkAndInit decides whether the dialog is needed and always ends in resetOaid, directly
 * or after the user agrees. checkNetInit checks connectivity and calls initServerConfig, whose
 * success path fills static ChannelInfo fields, registers push, hands off to an update step and
 * starts a background heartbeat thread. Each heartbeat round gathers device data into
 * ChannelInfo.BI_MAP and BI_EXTRA and posts a "beat" metric through sendBIData when a user is
 * logged in. The two dialog builders are static so onConfigurationChanged can refresh the latest
 * ones.
 */
package com.belrevex.open.fastaccess.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.application.OldProcessApplicationImpl;
import com.belrevex.open.fastaccess.channel.bi.SendBICallback;
import com.belrevex.open.fastaccess.channel.callback.LoginCallbackProxy;
import com.belrevex.open.fastaccess.channel.msa.OaidFunctaion;
import com.belrevex.open.fastaccess.channel.permission.Permission;
import com.belrevex.open.fastaccess.channel.permission.PermissionUtil;
import com.belrevex.open.fastaccess.channel.push.XGPushVoidImpl;
import com.belrevex.open.fastaccess.channel.statistics.StatisticsUtil;
import com.belrevex.open.fastaccess.channel.util.APNUtil;
import com.belrevex.open.fastaccess.channel.util.AnnouncementUtil;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.CacheUtil;
import com.belrevex.open.fastaccess.channel.util.CustomDialogUtil;
import com.belrevex.open.fastaccess.channel.util.HttpTask;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.Strings;
import com.belrevex.open.fastaccess.channel.util.SysUtil;
import com.belrevex.open.fastaccess.channel.util.ThrowableUtil;
import com.belrevex.open.fastaccess.channel.util.UrlUtil;
import com.belrevex.sdk.common.RStrings;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Proxy over actualImpl (held by the superclass) that runs the startup sequence and forwards init
 * results and login events to it.
 */
class ChannelInterfaceProxyUnion extends ChannelInterfaceProxy {

    /**
     * Set from FastSdk in initServerConfig and then filled with the BI channel, init params and BI
     * game id from the server response; the heartbeat reads it, so it relies on initServerConfig
     * having reached its success path.
     */
    private ChannelInfo mChannelInfo;
    /**
     * Saved in checkNetworkAndInit before any path reaches resetOaid, which passes it to
     * AccessHttpService and the OAID cache.
     */
    private Context mContext;
    /**
     * Set in checkNetworkAndInit and used by resetOaid; initServerConfig and pushRegist read the
     * static AbstractChannelInterfaceImpl.buildPackageInfo instead.
     */
    private BuildPackageInfo buildPackageInfo;
    /**
     * Gates only the clientId branch of pushRegist: after the first non-empty clientId arrives,
     * later calls with a clientId return at once, even if no user was logged in at that first
     * call.
     */
    private boolean pushRegisted = false;
    /**
     * Flipped by compareAndSet so at most one heartbeat thread starts per instance, even if the
     * init success path runs again.
     */
    private AtomicBoolean initMobileSysInfoAndSendBiHeartbeat = new AtomicBoolean(false);
    /**
     * Remaining unpaused heartbeat rounds, decremented by the loop and given back when a round is
     * paused; with 10 rounds and a 3-minute sleep after each, the thread runs for about 30 minutes
     * of unpaused time.
     */
    private int MaxSendMobileSysInfoTimes = 10;
    /**
     * Kept so a repeated failed check reuses the dialog already on screen instead of stacking
     * another, and so a later successful check can dismiss it.
     */
    private AlertDialog networkAlertDialog;
    /**
     * Static and replaced on each showAgreementDialog call, so onConfigurationChanged refreshes
     * only the most recently built agreement dialog.
     */
    private static AgreementDialog.Builder agreementDialogBuilder;
    /**
     * Static and replaced on each showWebViewDialog call, for the same refresh in
     * onConfigurationChanged.
     */
    private static WebViewDialog.Builder webViewDialogBuilder;
    ChannelInterfaceProxyUnion(AbstractChannelInterfaceImpl actualImpl) {
        super(actualImpl);
    }

    /**
     * Reads "privacyAgreement" from the channel's extend JSON. The agreement dialog is shown only
     * when no udid cache file exists, the value is neither empty nor "-1", and both agreement URLs
     * are present; every other path calls resetOaid at once. Example: extend
     * {"privacyAgreement":"1"}, no cache file and both URLs set gives the dialog, while "-1" skips
     * it.
     */
    @Override
    protected void checkNetworkAndInit(Context context) {
        buildPackageInfo = OldProcessApplicationImpl.getBuildPackageInfo(context);
        mContext = context;
        LogUtil.i("checkNetworkAndInit");

        ChannelInfo channelInfo = buildPackageInfo.getChannelInfo();
        String extend = channelInfo.getExtendInfo();
        JSONObject json = JSON.parseObject(extend);
        String agreement = json.getString("privacyAgreement");
        // An existing udid cache file skips the dialog regardless of the privacyAgreement value.
        File file = new File(CacheUtil.getCachePath(context, "udid_file_"));
        if(file.exists()){
            resetOaid(context);
        } else if (TextUtils.isEmpty(agreement)) {
            //判空
            resetOaid(context);
        }else if(TextUtils.equals("-1", agreement)){
            resetOaid(context);
        }else{
            //先判断配置用户协议文件是否是有效的地址
            String privacyAgreementUrl = buildPackageInfo.getPrivacyAgreementUrl();//隐私协议url
            String useAgreementUrl =   buildPackageInfo.getUserPrivaceAgreementUrl();//用户协议url
            if(TextUtils.isEmpty(privacyAgreementUrl) || TextUtils.isEmpty(useAgreementUrl)){
                //如果取不到地址，默认不走协议弹窗逻辑
                resetOaid(context);
            }else{
                // Here resetOaid runs only from agree(); the dialog's decline button ends the
                // process, so nothing below is initialized on refusal.
                showAgreementDialog(context, privacyAgreementUrl, useAgreementUrl, new OnAgreementListener() {
                    @Override
                    public void agree() {
                        resetOaid(context);
                    }
                });
            }
        }
    }

    /**
     * Order matters here. doPreOnCreate and initBugly run first, then the OAID task is set.
     * Statistics get their key and channel before StatisticsUtil.onCreate, and AccessHttpService
     * is set up with the fixed arguments shown. Last, the OAID cache is reset twice: once with
     * this proxy and the saved context, then with a flag and a tag string. mContext must already
     * be set, which checkNetworkAndInit guarantees.
     */
    final void resetOaid(Context context){
        doPreOnCreate(context);
        initBugly(context);
        //获取oaid数据
        OaidFunctaion.setInitOaidTask(context);
        StatisticsUtil.setAppKey(buildPackageInfo.getStatisticParas());
        StatisticsUtil.setChannel(buildPackageInfo.getChannelInfo().getChannel());
        StatisticsUtil.onCreate(context);
        AccessHttpService.init(mContext, buildPackageInfo,20000, 12000, 3);

        SingleOaidCache.getInstance().reset(this, mContext);
        SingleOaidCache.getInstance().reset(true,"checkNetworkAndInit");
    }


    /**
     * Stores the connectivity result in the inherited isNetworkOk. On success it creates a Handler
     * for actualImpl; a no-argument Handler binds to the calling thread's Looper, so this must run
     * on such a thread. The callback handed to initServerConfig requests permissions and then runs
     * applicationInit. Without network it only logs; checkNetwork's dialog is the user's only
     * feedback.
     */
    protected void checkNetInit(Context context) {
        LogUtil.e("----checkNetInit----------------------------------------------");
        isNetworkOk = checkNetwork(context);
        LogUtil.e("----checkNetwork after-----------------------------isNetworkOk"+isNetworkOk);
        if (isNetworkOk) {
            // Created before initServerConfig so the handler already exists by the time
            // applicationInit runs from the permission callback.
            actualImpl.commonHandler = new Handler();
            LogUtil.e("----actualImpl.commonHandler = new Handler after-----------------------------");
            initServerConfig(context, actualImpl.initCallback, new ApplicationInitCallback() {
                @Override
                public void execute() {
                    // The context is cast to Activity here and in the HTTP tasks, so callers must
                    // pass an Activity.
                    PermissionUtil.requestPermission((Activity) context, new Permission() {
                        @Override
                        public void callBack() {
                            actualImpl.applicationInit(context);
                            // Three cases. With neither callback only the one-argument
                            // applicationInit runs. With only a pay callback, init and pay are
                            // passed. With a login callback, init, login and pay are passed, where
                            // pay may be null, and a forwarding login callback is installed.
                            if (actualImpl.loginCallback == null && actualImpl.payCallback == null) {
                                LogUtil.i("onCreate actualImpl.loginCallback == null && actualImpl.payCallback == null");
                            } else if (actualImpl.loginCallback == null) {
                                actualImpl.applicationInit(context, actualImpl.initCallback, actualImpl.payCallback);
                            } else {
                                actualImpl.applicationInit(context, actualImpl.initCallback, actualImpl.loginCallback,
                                        actualImpl.payCallback);
                                // Adapter onto actualImpl.loginCallback: the failure content
                                // string is dropped, both failure arguments become null, and the
                                // extra success argument is null.
                                setLoginCallback(new com.belrevex.open.fastaccess.channel.callback.LoginCallback() {
                                    @Override
                                    public void onLoginFailed(String content) {
                                        actualImpl.loginCallback.onLoginFailed(null, null);
                                    }

                                    @Override
                                    public void onLoginSuccess(UserLoginResponse userLoginResponse) {
                                        actualImpl.loginCallback.onLoginSuccess(userLoginResponse, null);
                                    }

                                    @Override
                                    public void onLogout(Object... args) {
                                        actualImpl.loginCallback.onLogout(args);
                                    }
                                });
                            }
                        }

                        @Override
                        protected void setPermissionsDetails(Map<String, String> permissionsDetails) {
                        }
                    }, getChannelInfo());
                }
            });
        } else {
            // Only logs; the network dialog was already raised by checkNetwork.
            String netState = "网络设置 " + APNUtil.isNetworkAvailable(context);
            LogUtil.i("网络连接状态：" + netState);
        }
    }

    /**
     * Returns true when APNUtil reports a network and closes any earlier network dialog. Otherwise
     * it shows a dialog with a settings button and an exit button, or leaves the one already on
     * screen, and returns false. The settings screen is opened with startActivityForResult and
     * request code 0, which the activity receives on return.
     */
    private boolean checkNetwork(final Context context) {
        boolean isNetOk = APNUtil.isNetworkAvailable(context);
        if (!isNetOk) {
            // 判断网络
            if (networkAlertDialog != null && networkAlertDialog.isShowing()) {
                return false;
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setMessage(RStrings.get("Key_Network_Setting"));
            alertDialog.setPositiveButton(RStrings.get("Key_Setting"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int which) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    ((Activity) context).startActivityForResult(intent, 0);
                    alertDialog.create().dismiss();
                }
            });
            alertDialog.setNegativeButton(RStrings.get("Key_Exit"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The exit button terminates the whole process.
                    System.exit(0);
                }
            });
            networkAlertDialog = alertDialog.show();
            return false;
        }
        // Connectivity is back: close a dialog left from an earlier failed check.
        if (networkAlertDialog != null && networkAlertDialog.isShowing()) {
            networkAlertDialog.dismiss();
        }
        return true;
    }

    /**
     * Builds the init-config request from getAccessOpenApiUrl() plus "/login/getInitConfig.hl"
     * with channelId and fastSdkVersionCode, then UrlUtil.addUUID. sdkVersionCode is appended only
     * when the host supplied CURRENT_VERSION_CODE. Example: a host value of "12" ends the URL with
     * "&sdkVersionCode=12" after whatever addUUID appended. The response handler reports every
     * failure through initCallback.onInitFail, except maintenance, which goes to
     * defaultMaintenance.
     */
    private void initServerConfig(final Context context, final InitCallback initCallback,
                                  final ApplicationInitCallback callback) {
        try {
            mChannelInfo = FastSdk.getChannelInfo();
            LogUtil.i("initServerConfig ");
            // networkCheck starts its own probe request; its outcome is only logged and does not
            // gate the init request below.
            networkCheck(context);
            LogUtil.i("networkCheck after ");
            final BuildPackageInfo buildPackageInfo = AbstractChannelInterfaceImpl.buildPackageInfo;
            String initConfigUrl = buildPackageInfo.getAccessOpenApiUrl() + "/login/getInitConfig.hl?channelId="
                    + buildPackageInfo.getChannelInfo().getId() + "&fastSdkVersionCode="
                    + actualImpl.getSdkVersion();
            initConfigUrl = UrlUtil.addUUID(initConfigUrl);
            final String currentVersionCode = AbstractChannelInterfaceImpl.parms != null
                    ? AbstractChannelInterfaceImpl.parms.get(FastSdk.CURRENT_VERSION_CODE) : null;
            if (!Strings.isNullOrEmpty(currentVersionCode)) {
                initConfigUrl += "&sdkVersionCode=" + currentVersionCode;
            }

            new HttpTask((Activity) context, new AsyncHttpResponse() {
                @Override
                public void getMsg(int status, String res) {
                    try {
                        LogUtil.d("初始化结果：" + res);
                        // Status 1 is success; any other status shows a toast and fails init
                        // without parsing the body.
                        if (status != 1) {
                            // 请求失败
                            Toast.makeText(context, RStrings.get("Key_Network_Error"), Toast.LENGTH_LONG).show();
                            initCallback.onInitFail(RStrings.get("Key_Network_Error"));
                            return;
                        }
                        ReturnValue returnValue;
                        try {
                            returnValue = JSON.parseObject(res, ReturnValue.class);
                        } catch (Exception e) {
                            // 结果处理异常
                            initCallback.onInitFail("initServerConfig JSONException res=" + res);
                            return;
                        }
                        if (!returnValue.isSuccess()) {
                            // 请求服务失败
                            LogUtil.d("real onInitFail");
                            String code = returnValue.getCode();
                            // A "MAINTAINING" code, in any case, passes the response desc to
                            // defaultMaintenance as the maintenance URL; onInitFail is not called
                            // in this case.
                            if ("MAINTAINING".equalsIgnoreCase(code)) {
                                String maintainUrl = returnValue.getDesc();
                                actualImpl.defaultMaintenance(context, maintainUrl);
                                return;
                            }
                            // 服务执行报错
                            initCallback.onInitFail("ReturnValue Fail:" + returnValue.toString());
                            return;
                        }
                        // The raw response is stored statically before anything else.
                        // getTripartitleAccount later re-parses this string for push credentials,
                        // so it must be set before pushRegist below.
                        AbstractChannelInterfaceImpl.initConfigResponse = res;
                        LoginCallbackProxy.setContext(actualImpl, AbstractChannelInterfaceImpl.initConfigResponse);
                        // 请求服务成功
                        String jsonStr = returnValue.getValue().toString();
                        JSONObject obj = JSON.parseObject(jsonStr);
                        // 渠道名
                        buildPackageInfo.setChannelName(obj.getString("channelName.CN"));
                        mChannelInfo.setBiChannel(obj.getString("biChannel"));
                        mChannelInfo.setInitParams(obj.getString("initParams"));
                        mChannelInfo.setBiGameId(obj.getString("biGameId"));
                        // Only the string "true", in any case, closes payment; null or any other
                        // value leaves it open.
                        payClose = "true".equalsIgnoreCase(obj.getString("payClose"));
                        ChannelInfo.BI_IP = obj.getString("clientIp");// 上报bi ip
                        ChannelInfo.BI_GAME_ID = obj.getString("biGameId");// 游戏id
                        // The collection and beat blocks replace the static values only when
                        // present; if absent, the earlier values stay.
                        JSONObject collection = obj.getJSONObject("collection");
                        if (collection != null) {
                            ChannelInfo.BI_COLLECTION = collection;
                            LogUtil.bi("url collection" + ChannelInfo.BI_COLLECTION);
                        }
                        JSONObject beat = obj.getJSONObject("beat");
                        if (beat != null) {
                            ChannelInfo.HL_BEAT_PATH = beat.getString("path");// 普通心跳地址路径
                            ChannelInfo.HL_BEAT_TIME = beat.getLong("beatTime");// 心跳时长
                            ChannelInfo.HL_BEAT_SWITCH = beat.getBoolean("run");// 心跳开关
                        }
                        ChannelInfo.BI_MAP.put("phone", obj.getString("phone"));
                        ChannelInfo.BI_MAP.put("family", obj.getString("clientIp"));// 上报bi ip
                        ChannelInfo.BI_EXTRA.put("from_TF", obj.getString("tfFlag"));
                        ChannelInfo.BI_EXTRA.put("region", obj.getString("region"));// 国家
                        JSONArray packageNameWhileList = obj.getJSONArray("packageNameWhileList");
                        // The whitelist is enforced only when it is present and non-empty; an
                        // absent or empty list allows any package. An unlisted package gets a
                        // dialog, init fails and the remaining steps are skipped.
                        if (packageNameWhileList != null && packageNameWhileList.size() > 0) {
                            if (!packageNameWhileList.contains(context.getPackageName())) {
                                CustomDialogUtil.packageNameIllegal(context);
                                actualImpl.initCallback.onInitFail("packageNameWhileList error");
                                return;
                            }
                        }

                        // A false result from the announcement check stops init, but an exception
                        // inside it is only logged and init continues.
                        try {
                            boolean isGo = AnnouncementUtil.checkAnnouncementType((Activity) context, res);
                            if (!isGo) {
                                actualImpl.initCallback.onInitFail("Announcement configuration cannot be closed");
                                return;
                            }
                        } catch (Exception e) {
                            LogUtil.e("公告异常", e);
                        }
                        // A null clientId takes pushRegist's device-only registration branch,
                        // which has no uid and no once-only guard.
                        pushRegist(context, null);
                        // 更新服务
                        updateServer(context, currentVersionCode, res, buildPackageInfo, callback);
                        // Reached only on this success path; the heartbeat thread starts without
                        // waiting for the update step.
                        initMobileSysInfoAndSendBiHeartbeat((Activity) context);
                    } catch (Exception e) {
                        LogUtil.e("initServerConfig ", e);
                        initCallback.onInitFail(
                                "initServerConfig Exception1 msg=" + ThrowableUtil.toClassfiled(e) + "res=" + res);
                    }
                }
            }).setUrl(initConfigUrl).executeOnHttpTaskExecutor();
        } catch (Exception e) {
            // Covers failures before the request is sent, such as a null package info while
            // building the URL.
            LogUtil.e("initServerConfig ", e);
            initCallback.onInitFail("initServerConfig Exception2 msg=" + ThrowableUtil.toClassfiled(e));
        }
    }

    /**
     * Loads UpdateSdkUtil by reflection, so this class does not link to it directly. If the class
     * or method is missing, instantiation fails, or the invoked method throws, the exception is
     * logged and callback.execute runs here so init still proceeds.
     */
    private void updateServer(Context context, String currentVersionCode, String res, BuildPackageInfo buildPackageInfo, ApplicationInitCallback callback) {
        try {
            Class<?> cls = Class.forName("com.belrevex.open.fastaccess.channel.util.UpdateSdkUtil");
            Object obj = cls.newInstance();
            cls.getMethod("updateSdkVersion", Context.class, String.class, String.class, BuildPackageInfo.class, ApplicationInitCallback.class)
                    .invoke(obj, context, currentVersionCode, res, buildPackageInfo, callback);
        } catch (Exception ex) {
            LogUtil.d("update service:"+ex.getMessage());
            callback.execute();
        }
    }

    /**
     * Skips the probe for the "belrevex_global" channel. Every other channel sends a request to
     * getNetworkCheckUrl() without a progress dialog and only logs the result. It uses execute()
     * rather than the HTTP-task executor used for init. The isNetOk value is only logged, and
     * exceptions are swallowed.
     */
    private void networkCheck(Context context) {
        try {
            boolean isNetOk = APNUtil.isNetworkAvailable(context);
            LogUtil.i("网络连接状态：" + isNetOk);
            final String channel = actualImpl.getChannelInfo().getChannel();
            // The belrevex_global channel skips the probe.
            if ("belrevex_global".equals(channel)) {
                LogUtil.i("海外版不检查");
                return;
            }
            final String networkCheckUrl = AbstractChannelInterfaceImpl.buildPackageInfo.getNetworkCheckUrl();
            new HttpTask((Activity) context, new AsyncHttpResponse() {
                @Override
                public void getMsg(int status, String res) {
                    String log = "network check:url=[" + networkCheckUrl + "], success=[" + (1 == status)
                            + "], response=[" + res + "]";
                    // Keeps log lines to 100 characters; for example, a 250-character message is
                    // cut to its first 100.
                    LogUtil.i(log.length() > 100 ? log.substring(0, 100) : log);
                }
            }).setUrl(networkCheckUrl).setShowProgressDialog(false).execute();
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
    }

    /**
     * Push credentials come first from the host parms XG_V2_ACCESS_ID and XG_V2_ACCESS_KEY, which
     * must both be non-empty. If those are missing they come from the init config's
     * tripartitleAccount entries. With neither source, it warns and returns. A non-numeric id
     * makes parseLong throw, which the outer catch logs.
     */
    @Override
    void pushRegist(Context context, String clientId) {
        try {
            long accessId = 0L;
            String accessKey = null;
            if (AbstractChannelInterfaceImpl.parms != null) {
                String parmsAccessId = AbstractChannelInterfaceImpl.parms.get(FastSdk.XG_V2_ACCESS_ID);
                String parmsAccessKey = AbstractChannelInterfaceImpl.parms.get(FastSdk.XG_V2_ACCESS_KEY);
                if (!Strings.isNullOrEmpty(parmsAccessId) && !Strings.isNullOrEmpty(parmsAccessKey)) {
                    accessId = Long.parseLong(parmsAccessId);
                    accessKey = parmsAccessKey;
                }
            }

            if (accessId == 0L || Strings.isNullOrEmpty(accessKey)) {
                // 获取信鸽参数
                String xgAppId = getTripartitleAccount("androidXgAppid");
                String xgAppKey = getTripartitleAccount("androidXgAppkey");
                if (!Strings.isNullOrEmpty(xgAppId) && !Strings.isNullOrEmpty(xgAppKey)) {
                    accessId = Long.parseLong(xgAppId);
                    accessKey = xgAppKey;
                }
            }

            // Both sources tried: an id of 0 or an empty key means no usable credentials, so
            // nothing is registered.
            if (accessId == 0L || Strings.isNullOrEmpty(accessKey)) {
                LogUtil.w("fastaccess", "信鸽推送参数错误！");
                return;
            }

            final BuildPackageInfo buildPackageInfo = AbstractChannelInterfaceImpl.buildPackageInfo;
            int productId = buildPackageInfo.getProductId();
            int channelId = buildPackageInfo.getChannelInfo().getId();
            String channel = buildPackageInfo.getChannelInfo().getChannel();
            // A null clientId registers the device on every call. A non-null one registers once,
            // needing a non-empty id and a logged-in user whose uid is sent with it.
            if (clientId == null) {
                XGPushVoidImpl.getInstance().regist(context, accessId, accessKey, productId, channelId, channel);
            } else {
                if (pushRegisted) {
                    return;
                }
                if (Strings.isNullOrEmpty(clientId)) {
                    return;
                }
                // The flag is set before the login check, so a call made while logged out uses up
                // the single registration and later calls do not retry.
                pushRegisted = true;
                if (AbstractChannelInterfaceImpl.userLoginResponse != null) {
                    Long uid = AbstractChannelInterfaceImpl.userLoginResponse.getUid();
                    XGPushVoidImpl.getInstance().regist(context, accessId, accessKey, productId, channelId, channel, clientId,
                            uid);
                }
            }

        } catch (Exception e) {
            LogUtil.e("pushRegist Fail ", e);
        }
    }

    /**
     * Walks initConfigResponse, then its "value" field, which is itself a JSON string, then
     * "tripartitleAccount", also a JSON string, and finally the key. It returns null when the
     * account string is empty or when any parse or lookup step throws, such as before init has
     * succeeded.
     */
    private String getTripartitleAccount(String key) {
        try {
            String initConfig = AbstractChannelInterfaceImpl.initConfigResponse;
            String value = JSON.parseObject(initConfig).getString("value");
            String tripartitleAccount = JSON.parseObject(value).getString("tripartitleAccount");
            if (Strings.isNullOrEmpty(tripartitleAccount)) {
                return null;
            }
            JSONObject account = JSON.parseObject(tripartitleAccount);
            return account.getString(key);
        } catch (Exception e) {
            LogUtil.e("getTripartitleAccount", e);
            return null;
        }
    }

    /**
     * Starts one thread named "biHeartbeat". Each unpaused round samples device data, refreshes
     * the static BI maps and, when a user is logged in, posts it via sendBIData. The 3-minute
     * sleep sits in finally so failed and paused rounds also wait before the next check.
     */
    private void initMobileSysInfoAndSendBiHeartbeat(final Activity activity) {
        LogUtil.bi("init succ, start bi heart beat");
        if (initMobileSysInfoAndSendBiHeartbeat.compareAndSet(false, true)) {
            new Thread("biHeartbeat") {
                public void run() {
                    // Post-decrement tests the old value, so a counter of 10 gives 10 unpaused
                    // rounds. Each paused round adds one back, so the thread keeps polling for as
                    // long as pause stays true.
                    while (MaxSendMobileSysInfoTimes-- > 0) {
                        try {
                            if (!pause) {
                                Map<String, Object> map = new HashMap<>();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                                Date date = new Date();
                                long startTime = System.currentTimeMillis();
                                String udid = AccessHttpService.getIMEI();
                                // The udid falls back from IMEI, to the android_id secure
                                // setting, to AccessHttpService.getUDID(). Empty and
                                // "unknow" both count as missing.
                                if (TextUtils.isEmpty(udid) || TextUtils.equals("unknow", udid)) {
                                    try {
                                        udid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                                    } catch (Throwable e) {
                                        udid = "";
                                    }
                                }
                                if (TextUtils.isEmpty(udid) || TextUtils.equals("unknow", udid)) {
                                    udid = AccessHttpService.getUDID();
                                }
                                String model = "";
                                try {
                                    model = Strings.formatPhoneString(Build.MODEL);
                                } catch (UnsupportedEncodingException e1) {
                                    e1.printStackTrace();
                                }
                                // The payload map is serialized to json before the static BI maps
                                // are updated below; only this snapshot is sent as the beat.
                                map.put("udid", udid);
                                map.put("creative", mChannelInfo.getBiChannel());
                                map.put("phone", model);
                                map.put("ratio", SysUtil.getRatio(activity));
                                map.put("cpuload", "cpu:" + "-1");
                                String[] memory = SysUtil.getMemoryInfo(activity);
                                String clientVersionCode = AccessHttpService.getVersionCode(activity);
                                map.put("phoneFreemem", memory[1]);
                                map.put("phoneMaxmem", memory[0]);
                                map.put("phoneFreedisk", SysUtil.getSDCardMemory(activity, 1));
                                map.put("phoneMaxdisk", SysUtil.getSDCardMemory(activity, 0));
                                String beatDate = simpleDateFormat.format(date);
                                String beatTime = simpleTimeFormat.format(date);
                                map.put("eqbeatDate", beatDate);// 数据日期
                                map.put("eqbeatTime", beatTime);
                                map.put("extra",
                                        "system:" + android.os.Build.VERSION.SDK_INT + ",client_version:" + clientVersionCode + ",imei:" + AccessHttpService.getIMEI());
                                String json = JSON.toJSONString(map);
                                LogUtil.d("ttt=" + (System.currentTimeMillis() - startTime));
                                ChannelInfo.BI_DATE = simpleDateFormat.format(date);// 数据日期

                                ChannelInfo.BI_MAP.put("udid", udid);// 设备udid
                                ChannelInfo.BI_MAP.put("equipment", "early");// 设备类型
                                ChannelInfo.BI_MAP.put("system", "android");// 操作系统 ios android winphone
                                ChannelInfo.BI_MAP.put("eqDate", ChannelInfo.BI_DATE);// 数据日期
                                ChannelInfo.BI_MAP.put("eqTime", simpleTimeFormat.format(date));// 数据时间
                                ChannelInfo.BI_MAP.put("simulator",
                                        SysUtil.isEmulatorBYLightSensor(activity) ? "1" : "0");// 是否模拟器
                                ChannelInfo.BI_MAP.put("creative", mChannelInfo.getBiChannel());// 渠道号

                                ChannelInfo.BI_EXTRA.put("phone_ratio",
                                        AccessHttpService.removeSpecialChar(SysUtil.getRatio(activity)));
                                // The one-argument URLEncoder.encode uses the platform default
                                // charset.
                                ChannelInfo.BI_EXTRA.put("phone_mem", URLEncoder
                                        .encode(AccessHttpService.removeSpecialChar(memory[0])));
                                ChannelInfo.BI_EXTRA.put("phone_avail_mem", URLEncoder.encode(
                                        AccessHttpService.removeSpecialChar(memory[1] == null ? "unknow" : memory[1])));
                                ChannelInfo.BI_EXTRA.put("phone_cpu",
                                        URLEncoder.encode(AccessHttpService.removeSpecialChar(SysUtil.getCpuInfo())));

                                ChannelInfo.BI_EXTRA.put("phone_maxdisk", URLEncoder
                                        .encode(AccessHttpService.removeSpecialChar(SysUtil.getSDCardMemory(activity, 0))));
                                ChannelInfo.BI_EXTRA.put("phone_network",
                                        URLEncoder.encode(AccessHttpService.removeSpecialChar(APNUtil.getNetwork(activity))));
                                String version_name = activity.getPackageManager()
                                        .getPackageInfo(activity.getPackageName(), 0).versionName;
                                ChannelInfo.BI_EXTRA.put("app_version", version_name);
                                ChannelInfo.BI_EXTRA.put("udid", udid);
                                ChannelInfo.BI_EXTRA.put("client_version", clientVersionCode);
                                ChannelInfo.BI_EXTRA.put("phone_type", model);
                                ChannelInfo.BI_EXTRA.put("imei",
                                        TextUtils.isEmpty(AccessHttpService.getIMEI()) ? "unknown" : AccessHttpService.getIMEI());
                                ChannelInfo.BI_EXTRA.put("appsflyer_id", "unknown");
                                ChannelInfo.BI_EXTRA.put("isRoot", SysUtil.isRootSystem() + "");
                                ChannelInfo.BI_EXTRA.put("isEmulator", SysUtil.isEmulatorBYLightSensor(activity) + "");
                                ChannelInfo.BI_EXTRA.put("channel",
                                        AbstractChannelInterfaceImpl.buildPackageInfo.getChannelInfo().getChannel());
                                ChannelInfo.BI_EXTRA.put("phone_version", Build.VERSION.RELEASE);
                                ChannelInfo.BI_EXTRA.put("oppoChannel", "unknown");
                                ChannelInfo.BI_EXTRA.put("oppoAdId", "unknown");
                                ChannelInfo.BI_EXTRA.put("simulateIDFA", "unknown");
                                ChannelInfo.BI_EXTRA.put("oaid", AccessHttpService.getData("oaid"));
                                ChannelInfo.BI_EXTRA.put("gps_adid", "unknown");
                                ChannelInfo.BI_EXTRA.put("app_res_version", "null");// 资源版本号
                                ChannelInfo.BI_EXTRA.put("user_level", "null");// 用户等级
                                ChannelInfo.BI_EXTRA.put("aaid",
                                        TextUtils.isEmpty(AccessHttpService.getHeaders().get("aaid")) ? "null"
                                                : AccessHttpService.getHeaders().get("aaid"));
                                // Device data is still written into the static maps when logged
                                // out; only the network send is skipped.
                                if (AbstractChannelInterfaceImpl.userLoginResponse == null) {
                                    LogUtil.bi("is not login, do not send");
                                } else {
                                    // 发送设备信息bi
                                    sendBIData(activity, "beat", json, new SendBICallback() {
                                        @Override
                                        public void onResult(String result) {
                                            LogUtil.bi(
                                                    "bi beat error:" + (TextUtils.isEmpty(result) ? "null" : result));
                                        }
                                    });
                                }
                            } else {
                                // Gives back the round the loop header just consumed, so paused
                                // rounds do not count toward the limit.
                                MaxSendMobileSysInfoTimes++;
                            }
                        } catch (Exception e) {
                            LogUtil.w("biHeartbeat occurred an exception", e);
                        } finally {
                            try {
                                Thread.sleep(180000);// 3分钟
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Builds a form map with these fields. snid comes from package info, or "200" when it is 0.
     * gameid is the product id, replaced by the channel's BI game id if set. clientid is ZONE_ID,
     * or "1" when it is empty. ds is today's date, and metric is passed through. jsonString is the
     * given JSON plus userid and an optional roleid. The map is posted synchronously to
     * ChannelInfo.getBiUrl(metric), so the caller's thread blocks for the request.
     */
    @Override
    public void sendBIData(Context context, String metric, String json, SendBICallback callback) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            String ds = simpleDateFormat.format(date);// 数据时间
            Map<String, String> map = new HashMap<>();
            // 设置snid
            Integer snid = OldProcessApplicationImpl.getBuildPackageInfo(context).getSnid();
            // A non-zero snid is also stored in the static ChannelInfo.BI_SNID; 0 sends the
            // default "200" and leaves BI_SNID unchanged.
            if (snid != 0) {
                ChannelInfo.BI_SNID = String.valueOf(snid);
                map.put("snid", String.valueOf(snid));
            } else {
                map.put("snid", "200");
            }
            map.put("gameid", AbstractChannelInterfaceImpl.buildPackageInfo.getProductId() + "");// 游戏id
            if (!Strings.isNullOrEmpty(getChannelInfo().getBiGameId())) {
                // 渠道后台配置游戏id
                map.put("gameid", getChannelInfo().getBiGameId());
            }
            if (!"".equals(ZONE_ID)) {
                map.put("clientid", ZONE_ID);
            } else {
                map.put("clientid", "1");
            }
            map.put("ds", ds);// 数据日期
            map.put("metric", metric);// 数据类型
            JSONObject jsonObject = JSON.parseObject(json);
            // A null userLoginResponse throws here, and the catch reports it through the callback.
            jsonObject.put("userid", AbstractChannelInterfaceImpl.userLoginResponse.getUid());// 用户id
            if (!"".equals(ROLE_ID)) {
                jsonObject.put("roleid", ROLE_ID);// 角色id
            }
            // The false argument gives compact JSON with no pretty-printing, which becomes the
            // jsonString field.
            json = JSON.toJSONString(jsonObject, false);
            map.put("jsonString", json);// json格式数据

            LogUtil.bi("bi heart request:" + JSON.toJSONString(map, false));
            String result = AccessHttpService.doPost(ChannelInfo.getBiUrl(metric), map);
            LogUtil.bi("bi heart result:" + (TextUtils.isEmpty(result) ? "null" : result));
            LogUtil.bi("--------------------------------------------------------------------------------");
        } catch (Exception e) {
            LogUtil.bi(e.getMessage(), e);
            callback.onResult("Exception: " + e.getMessage());
        }
    }

    /**
     * Joins entries as key=value separated by "&" and trims the trailing "&"; values are not
     * URL-encoded. Example: {a=1, b=2} gives "a=1&b=2" in HashMap iteration order, and an empty
     * map gives "".
     */
    private String toQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
    /**
     * Refreshes the agreement and web view dialogs only if they have been built at least once.
     */
    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        super.onConfigurationChanged(context, newConfig);
        if(agreementDialogBuilder != null){
            agreementDialogBuilder.refresh();
        }
        if(webViewDialogBuilder != null){
            webViewDialogBuilder.refresh();
        }
    }


    /**
     * 显示用户隐私协议
     */
    private static void showAgreementDialog(final Context context, final String privacyAgreementUrl, final String useporivaceUrl, final OnAgreementListener onAgreementListener) {
        // Builds the agreement text with two clickable spans that open the user agreement and
        // privacy policy URLs in a web view dialog. Accepting dismisses the dialog and calls
        // agree(); declining exits the app.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String dialogMessage = "在您使用我们的服务前，请您务必审慎阅读、充分理解《用户协议》和《隐私政策》各条款。同时，您应当特别注意前述协议中免除或者减轻责任的条款、对您权利进行限制的条款、争议解决和司法管辖的条款。如您已经详细阅读并接受前述协议，请点击“同意”开始使用我们的服务。如您拒绝，将无法进入游戏。";
        spannableStringBuilder.append(dialogMessage);
        // Each span covers the 6 characters of a bracketed title: the first "《" starts "《用户协议》"
        // and the last starts "《隐私政策》". Rewording the message must keep these two titles first and
        // last, at 6 characters each, or the spans shift.
        int uIndex = dialogMessage.indexOf("《");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.i("点击了用户协议");
                // isFastDoubleClick drops a rapid repeat tap, so one tap opens one web view
                // dialog.
                if (SysUtil.isFastDoubleClick()) {
                    return;
                }
                showWebViewDialog(context, "《用户协议》", useporivaceUrl);
            }
        }, uIndex, uIndex+6, 0);

        int pIndex = dialogMessage.lastIndexOf("《");
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                LogUtil.i("点击了隐私协议");
                if (SysUtil.isFastDoubleClick()) {
                    return;
                }
                showWebViewDialog(context, "《隐私政策》", privacyAgreementUrl);
            }
        }, pIndex, pIndex+6, 0);


        // Replaces the static builder, so onConfigurationChanged refreshes this newest instance.
        agreementDialogBuilder = new AgreementDialog.Builder(context);
        agreementDialogBuilder.setMessage(spannableStringBuilder);
        agreementDialogBuilder.setTitle("用户协议和隐私政策");

        agreementDialogBuilder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onAgreementListener.agree();
            }
        });
        // Declining dismisses the dialog, calls exit() on the ActivityManager when one exists,
        // sends the user to the home screen and kills this app's process.
        agreementDialogBuilder.setNegativeButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (ActivityManager.getActivityManager() != null) {
                    ActivityManager.getActivityManager().exit();
                }
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        agreementDialogBuilder.create();
    }

    /**
     * 显示webview
     * @param context
     * @param title
     * @param url
     */
    private static void showWebViewDialog(Context context, String title, String url){
        // Each link tap creates a new builder that replaces the static one; the URL is passed as
        // the message and the bracketed title as the title.
        webViewDialogBuilder = new WebViewDialog.Builder(context);
        webViewDialogBuilder.setMessage(url);
        webViewDialogBuilder.setTitle(title);
        webViewDialogBuilder.create();
    }

    /**
     * Callback from the agreement dialog; agree() runs after the accept button has dismissed it,
     * and checkNetworkAndInit uses it to start resetOaid.
     */
    public static interface OnAgreementListener{
        public void agree();
    }

}
