/*
 * Bridges a script-side event bus (EventPlugin) to a distribution-channel SDK (FastSdk). Init
 * registers named SDK_* request handlers, and the SDK's callbacks answer by triggering Dist_*
 * events. Arguments are read from call token 0 with GetParam followed by a GetVal* call.
 * Synchronous replies are written to token 1, and asynchronous results get a fresh token from
 * NewCallToken. Calls that show SDK UI are posted to mainActivity's UI thread. Login progress is
 * kept in the static LoginStatus and LoginResponse fields, which the SDK_Login and SDK_Logout
 * handlers share with loginCallback.
 */
package com.ralrevia.luaext;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.PayParams;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.callback.LoginCallback;
import com.belrevex.open.fastaccess.channel.callback.RealNameAuthCallBack;

import java.util.HashMap;
import java.util.Map;

public class DistributePlugin {
	/**
	 * Many handlers and callbacks here dereference this field, so it must be assigned before any
	 * of Init's handlers run.
	 */
	public static Activity mainActivity;

    private static Object LoginParam;
    /**
     * Holds the last response passed to onLoginSuccess, so SDK_Login can replay a login that has
     * already succeeded without asking the SDK again.
     */
    private static UserLoginResponse LoginResponse;
	public static Object eventObject;

    /**
     * Nonzero while the one-shot Dist_Logout handler registered in onLogout is still registered;
     * during that time SDK_Logout skips FastSdk.logout.
     */
    private static int LogoutSuccessListenerHandle = 0;

    /**
     * Login state: 0 means logged out, 1 means a login was requested and is waiting, 2 means
     * logged in and reported, and -1 means a login success arrived when none had been requested.
     */
    private static int LoginStatus = 0;
    static {
        System.loadLibrary("DistributePlugin");
    }

    /**
     * Returns a wrapper and runs nothing itself. When the event bus runs the wrapper, raw is
     * posted to the UI thread and the wrapper returns at once, so anything raw writes happens
     * after the handler has returned.
     */
    public static Runnable RunOnUIThread(final Runnable raw) {
        return new Runnable(){
                public void run(){
                    mainActivity.runOnUiThread(raw);
                }
            };
    }



    public static void Load() {
    }

    /**
     * Registers every SDK_* handler with EventPlugin, then the share handler. Handlers that open
     * SDK screens go through the UI thread, while query handlers reply at once on the calling
     * thread.
     */
    public static void Init() {


        // Replies with a constant true in slot 0 of reply token 1.
        EventPlugin.RegHandler("SDK_HasAccountSystem", new Runnable(){
                public void run(){
                    EventPlugin.SetParamCount(1, 1);
                    EventPlugin.SetValBool(true);
                    EventPlugin.SetParam(1, 0);
                }
            });

        // Status 0 or 1 asks the SDK to log in. Status 2 or -1 means a response is already stored,
        // so it is replayed through onLoginSuccess, which publishes Dist_LoginSuccess and sets
        // status 2. Example: an unrequested success sets -1, and a later SDK_Login reports it
        // without a new SDK login.
        EventPlugin.RegHandler("SDK_Login", RunOnUIThread(new Runnable(){
                public void run() {
                    if(LoginStatus == 1){ // logining
                        FastSdk.login(mainActivity,null);
                    } else if(LoginStatus == 0){ // dont login
                        LoginStatus = 1;
                        FastSdk.login(mainActivity,null);
                    } else {
                        // This assignment must come before the replay, because onLoginSuccess only
                        // publishes when status is 1 and otherwise sets -1.
                        LoginStatus = 1;
                        loginCallback.onLoginSuccess(LoginResponse);
                    }
                }
            }));

        EventPlugin.RegHandler("SDK_Logout", new Runnable(){
                public void run(){
                    // Asks the SDK to log out only when a login was started and no Dist_Logout
                    // handler is pending. The true reply is written in every case, before the SDK
                    // has finished logging out.
                    if(LogoutSuccessListenerHandle == 0 && LoginStatus != 0)
                            mainActivity.runOnUiThread(new Runnable() {
                                public void run() {

                                    FastSdk.logout(mainActivity,null);
                                }});
                    EventPlugin.SetParamCount(1, 1);
                    EventPlugin.SetValBool(true);
                    EventPlugin.SetParam(1, 0);
                }
            });


        EventPlugin.RegHandler("SDK_Pay", new Runnable(){
                public void run() {
                    // Arguments from token 0 are the item name, the price, and extra info that is
                    // passed on as callback info.
                    EventPlugin.GetParam(0, 0);
                    String itemName = EventPlugin.GetValStr();
                    EventPlugin.GetParam(0, 1);
                    // The price is scaled by 100 and truncated to an int, so 6 becomes 600.
                    int amount = (int)(EventPlugin.GetValNum() * 100);
                    EventPlugin.GetParam(0, 2);
                    String exInfo = EventPlugin.GetValStr();

                    // Count is fixed at 1. The result arrives later through payCallback.
                    final PayParams payParams = new PayParams();
                    payParams.setItemName(itemName);
                    payParams.setAmount(amount);
                    payParams.setCount(1);
                    payParams.setCallbackInfo(exInfo);
                    mainActivity.runOnUiThread(new Runnable() {
                        public void run() {

                            //调用支付接口
                            FastSdk.pay(mainActivity,payParams, payCallback);
                        }});
                }
            });

        EventPlugin.RegHandler("SDK_Exit", RunOnUIThread(new Runnable() {
            public void run() {
                // onExitSuccess triggers Dist_Exit, while onCustomExit triggers
                // Dist_ShowExitConfirm and leaves the confirmation to the script.
                FastSdk.exit(mainActivity,null,new ExitCallback() {
                    public void onExitSuccess(String s) {
                        EventPlugin.TrigEvent("Dist_Exit", EventPlugin.NewCallToken());
                    }

                    public void onCustomExit(String s) {
                        EventPlugin.TrigEvent("Dist_ShowExitConfirm", EventPlugin.NewCallToken());
                    }
                });

                // Triggered right after exit is called, without waiting for either exit callback.
                EventPlugin.TrigEvent("Dist_CanShowSDKExit", EventPlugin.NewCallToken());
            }
        }));


        // Gives the same reply as SDK_HasAccountMgr: FastSdk.hasAccountManage in slot 0 of token
        // 1.
        EventPlugin.RegHandler("SDK_HasAccountManage", new Runnable(){
                public void run(){
                    EventPlugin.SetParamCount(1, 1);
                    EventPlugin.SetValBool(FastSdk.hasAccountManage());
                    EventPlugin.SetParam(1, 0);
                }
            });

        EventPlugin.RegHandler("SDK_ShowAccountManage", RunOnUIThread(new Runnable(){
                public void run(){
                    FastSdk.accountManage(mainActivity,null);

                }
            }));


        EventPlugin.RegHandler("SDK_PushUserOp", new Runnable(){
                public void run() {
                    EventPlugin.GetParam(0, 0);
                    String type = EventPlugin.GetValStr();

                    // Any other type is ignored, and no further arguments are read. ACTION maps
                    // Login to 1, Lvlup to 2 and Create to 3.
                    if (type.equals("Login") || type.equals("Lvlup") || type.equals("Create")) {
                        final Map<String, String> userExtData = new HashMap<String, String>();
                        userExtData.put("ACTION", type.equals("Login") ? "1" : type.equals("Lvlup") ? "2" : "3");
                        // Arguments 1 to 5 are role id, role name, role level, server id and
                        // server name. Numbers are truncated to int, so a level of 12.7 is sent as
                        // 12.
                        EventPlugin.GetParam(0, 1);
                        String roleId = EventPlugin.GetValStr();
                        userExtData.put("ROLE_ID", roleId);


                        EventPlugin.GetParam(0, 2);
                        String roleName = EventPlugin.GetValStr();
                        EventPlugin.GetParam(0, 3);
                        int roleLevel = (int) EventPlugin.GetValNum();

                        EventPlugin.GetParam(0, 4);
                        int serverId = (int) EventPlugin.GetValNum();

                        EventPlugin.GetParam(0, 5);
                        String serverName = EventPlugin.GetValStr();


                        userExtData.put("ROLE_NAME", roleName);
                        userExtData.put("ROLE_LEVEL", roleLevel + "");
                        userExtData.put("ZONE_ID", serverId + "");
                        userExtData.put("ZONE_NAME", serverName);
                        // Balance, VIP and party name are constants, not values read from the
                        // arguments.
                        userExtData.put("BALANCE", "0");
                        userExtData.put("VIP", "0");
                        userExtData.put("PARTY_NAME", "test");


                        // The map is final and fully built before it is posted, so the UI thread
                        // only reads it.
                        mainActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                FastSdk.setUserExtData(mainActivity,
                                        userExtData);

                            }
                        });
                    }
                }
        });

        EventPlugin.RegHandler("SDK_GetVersion", new Runnable(){
                public void run(){
                    EventPlugin.SetParamCount(1, 1);
                    EventPlugin.SetValStr(FastSdk.getSdkVersion());
                    EventPlugin.SetParam(1, 0);
                }
            });

        // Results come back asynchronously: Dist_RealNameAuthSuccess with the adult flag, age and
        // name; Dist_RealNameAuthFail with a message; or Dist_RealNameAuthNotSupport.
        EventPlugin.RegHandler("SDK_RealNameAuth", RunOnUIThread(new Runnable(){
                public void run() {
                    FastSdk.getRealNameAuth(mainActivity, new RealNameAuthCallBack(){

                        public void onSuccess(java.lang.Boolean isAdult, java.lang.Integer age, java.lang.String realName) {
                            // A null age is sent as 0, and the age is sent as a string, not a
                            // number.
                            Integer ageValue = (age != null) ? age : 0;
                            int token = EventPlugin.NewCallToken();
                            EventPlugin.SetParamCount(token, 3);
                            EventPlugin.SetValBool(isAdult); EventPlugin.SetParam(token, 0);
                            EventPlugin.SetValStr(ageValue.toString()); EventPlugin.SetParam(token, 1);
                            EventPlugin.SetValStr(realName); EventPlugin.SetParam(token, 2);
                            EventPlugin.TrigEvent("Dist_RealNameAuthSuccess", token);
                            System.out.println("SDK_RealNameAuth....已实名,已成年:" + isAdult + ",年龄:" + ageValue + ",姓名:" + realName);
                        }

                        public void onFail(java.lang.String msg){
                            int token = EventPlugin.NewCallToken();
                            EventPlugin.SetParamCount(token, 1);
                            EventPlugin.SetValStr(msg); EventPlugin.SetParam(token, 0);
                            EventPlugin.TrigEvent("Dist_RealNameAuthFail", token);

                            System.out.println("SDK_RealNameAuth....fail");
                        }
                        public void notSupport(){
                            EventPlugin.TrigEvent("Dist_RealNameAuthNotSupport", EventPlugin.NewCallToken());
                            System.out.println("SDK_RealNameAuth....notSupport");
                        }
                    },true) ;

                }
            }));

        // Duplicates SDK_HasAccountManage under a second name, in the same way that
        // SDK_ShowAccountManager mirrors SDK_ShowAccountManage.
        EventPlugin.RegHandler("SDK_HasAccountMgr", new Runnable(){
                public void run(){
                    EventPlugin.SetParamCount(1, 1);
                    EventPlugin.SetValBool(FastSdk.hasAccountManage());
                    EventPlugin.SetParam(1, 0);
                }
            });

        EventPlugin.RegHandler("SDK_ShowAccountManager", RunOnUIThread(new Runnable(){
                public void run(){
                    FastSdk.accountManage(mainActivity,null);

                }
            }));

        // DistributePluginShareSDK has its own mainActivity field, which must be set separately
        // for its share handler.
        DistributePluginShareSDK.Init();
    }
    /**
     * Once the SDK reports a successful init, loginCallback is attached so login results reach
     * this class. An init failure does nothing.
     */
    public static InitCallback initCallback = new InitCallback() {
        public void onInitSuccess(String param) {
            FastSdk.setLoginCallback(loginCallback);
        }
        public void onInitFail(String param) {}
    };
    // 支付回调
    public static PayCallback payCallback = new PayCallback() {
        // Neither outcome forwards the SDK's string; each one logs and then triggers a
        // parameterless event on a new token.
        public void onSuccess(String param) {
            System.out.println("PayCallback onSuccess....");
            EventPlugin.TrigEvent("Dist_PaySuccess", EventPlugin.NewCallToken());
        }
        public void onFail(String param) {
            System.out.println("PayCallback onFail....");
            EventPlugin.TrigEvent("Dist_PayFail", EventPlugin.NewCallToken());
        }
    };

    // 登录回调
    public static LoginCallback loginCallback = new LoginCallback() {
        public void onLoginSuccess(UserLoginResponse param) {
            // The response is stored before the status check, so a later SDK_Login can replay even
            // an unrequested success.
            LoginResponse = param;

            // Publishes seven values on a new token: product id, access token, uid, channel,
            // channel uid, and two false flags. Status becomes 2 before the trigger, so anything
            // reacting to the event already sees the logged-in state.
            if(LoginStatus == 1) {
                 String channelID = FastSdk.getChannelInfo().getProductId().toString();
                 String accessToken = param.getAccessToken();
                 String userID = param.getUid().toString();
                 String cpName = param.getChannel();
                 String loginName = param.getChannelUid();


                 int token = EventPlugin.NewCallToken();
                 EventPlugin.SetParamCount(token, 7);
                 EventPlugin.SetValStr(channelID);
                 EventPlugin.SetParam(token, 0);

                 EventPlugin.SetValStr(accessToken);
                 EventPlugin.SetParam(token, 1);

                 EventPlugin.SetValStr(userID);

                 EventPlugin.SetParam(token, 2);

                 EventPlugin.SetValStr(cpName);

                 EventPlugin.SetParam(token, 3);

                 EventPlugin.SetValStr(loginName);

                 EventPlugin.SetParam(token, 4);

                 EventPlugin.SetValBool(false);

                 EventPlugin.SetParam(token, 5);

                 EventPlugin.SetValBool(false);

                 EventPlugin.SetParam(token, 6);

                 LoginStatus = 2;
                 EventPlugin.TrigEvent("Dist_LoginSuccess", token);
            } else {
                 LoginStatus = -1;
            }
        }
        // Only logs. LoginStatus stays 1, so the next SDK_Login calls the SDK login again.
        public void onLoginFailed(String param) {
            Log.d("onLoginFailed","onLoginFailed");
        }

        // Registers a one-shot Dist_Logout handler that unregisters itself and clears the handle,
        // so SDK_Logout stops calling FastSdk.logout until that handler has run. Status is reset
        // to 0 before the event is triggered.
        public void onLogout(Object... paramObject) {
            if (LogoutSuccessListenerHandle == 0)
                LogoutSuccessListenerHandle = EventPlugin.RegHandler("Dist_Logout", new Runnable(){
                        public void run() {
                            EventPlugin.UnregHandler("Dist_Logout", LogoutSuccessListenerHandle);
                            LogoutSuccessListenerHandle = 0;
                        }});

            LoginStatus = 0;
            EventPlugin.TrigEvent("Dist_Logout", EventPlugin.NewCallToken());

        }
    };


    /**
     * Compares the package of the top activity in the most recent task with this app's package,
     * returning false when that name is empty or different. Expects getRunningTasks to return at
     * least one task.
     */
    public static boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);

        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();

        if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
            return true;
        }

        return false;
    }

    /**
     * Looks up this app's package name through PackageManager. On NameNotFoundException it prints
     * the stack trace and returns the initial value, so isRunningForeground returns false.
     */
    private static String getPackageName() {
        String pName = "";
        try {
            PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
            pName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pName;
    }
}
