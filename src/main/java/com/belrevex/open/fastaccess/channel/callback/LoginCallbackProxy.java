/*
 * Wraps the game's LoginCallback and forwards each login result to it through
 * ChannelInterfaceProxy.runGlThread, while static flags track login state. setContext builds one
 * shared Handler on the context's main looper that serves as a small message protocol:
 * HeartbeatResponse posts 3 to show a dialog, and the dialog's buttons post 5 to log out through
 * FastSdk or 6 to leave the app and kill the process. All state is static, so every instance
 * shares the last-set callback, context and dialog. setContext must run before any dialog message
 * can be delivered.
 */
package com.belrevex.open.fastaccess.channel.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.View;

import com.belrevex.open.fastaccess.channel.AbstractChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.ChannelInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterfaceProxy;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.util.AlertUtil;
import com.belrevex.open.fastaccess.channel.util.LogUtil;
import com.belrevex.open.fastaccess.channel.util.RealNameCallBack;

public class LoginCallbackProxy implements LoginCallback {
    /**
     * Static, so the constructor of the newest proxy replaces the callback used by every instance.
     */
    public static LoginCallback actualImpl;
    public static AlertDialog alertDialog;
    /**
     * Stays null until setContext receives a non-null current context; until then the click
     * listeners below send nothing.
     */
    static Handler handler;
    private static Context context;
    private static AbstractChannelInterfaceImpl channelInterface;
    private static boolean isStart;
    private static boolean isLoginSuccess;
    private static View.OnClickListener exit = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (handler != null) {
                handler.sendEmptyMessage(6);
            }
        }
    };
    private static View.OnClickListener logout = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (handler != null) {
                handler.sendEmptyMessage(5);
            }
        }
    };

    public LoginCallbackProxy(LoginCallback actualCallback) {
        LoginCallbackProxy.actualImpl = actualCallback;
    }

    public static void setContext(AbstractChannelInterfaceImpl impl, String url) {
        if (impl == null) {
            return;
        }

        channelInterface = impl;
        context = channelInterface.getCurrentContext();

        // The handler is built only once. Later calls still swap context and channelInterface, and
        // the callback reads the static context, so dialogs and exit use the newest context while
        // messages run on the first context's main looper.
        if (context != null && handler == null) {
            // 心跳请求检测
            handler = new Handler(context.getMainLooper(), new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // A 1 that arrives while isStart is false is rewritten to 2 and handled again,
                    // which leaves isStart false.
                    if (msg.what == 1 && !isStart) {
                        msg.what = 2;
                        handleMessage(msg);
                    } else if (msg.what == 2) {
                        isStart = false;
                    } else if (msg.what == 3) {
                        String message = "";

                        if (msg.obj != null && msg.obj instanceof String) {
                            message = (String) msg.obj;
                        }

                        // The Context must be an Activity. The dialog's buttons post 5 for
                        // back-to-login and 6 for exit. A dialog still showing is replaced.
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        alertDialog = AlertUtil.showAlertDialog((Activity) context, false, "提示", logout, "返回登陆", exit, "退出游戏", message);
                    } else if (msg.what == 5) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }

                        // Queued 1 and 2 messages are cleared before logging out, so none of them
                        // reaches this callback afterwards.
                        if (handler != null) {
                            handler.removeMessages(1);
                            handler.removeMessages(2);
                        }

                        try {
                            FastSdk.logout(context, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Checked again after FastSdk.logout returns, so a dialog shown while it
                        // ran is also closed.
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    } else if (msg.what == 6) {
                        ((Activity) context).moveTaskToBack(true);
                        ((Activity) context).finish();
                        // After the task is moved back and the Activity finished, a home-category
                        // intent is started and the process is killed, so the app ends without
                        // returning a result.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        Process.killProcess(Process.myPid());
                    }

                    return true;
                }
            });
        }
    }

    @Override
    public void onLoginFailed(final String desc) {
        // The game callback runs inside ChannelInterfaceProxy.runGlThread, so it happens on
        // whatever thread that runner uses and not necessarily on the caller's thread.
        ChannelInterfaceProxy.runGlThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.d("onLoginFailed");
                isLoginSuccess = false;
                if (actualImpl != null)
                    actualImpl.onLoginFailed(desc);
            }
        });
    }

    @Override
    public void onLoginSuccess(final UserLoginResponse userLoginResponse) {
        ChannelInterfaceProxy.runGlThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.d("onLoginSuccess");
                // A null response leaves the stored AbstractChannelInterfaceImpl.userLoginResponse
                // unchanged, though null is still passed to the game.
                if (userLoginResponse != null) {
                    AbstractChannelInterfaceImpl.userLoginResponse = userLoginResponse;
                }
                isLoginSuccess = true;
                if (actualImpl != null)
                    actualImpl.onLoginSuccess(userLoginResponse);
                // 指定产品登录成功后查询实名认证
                if (AbstractChannelInterfaceImpl.buildPackageInfo != null) {
                    ChannelInfo channelInfo = AbstractChannelInterfaceImpl.buildPackageInfo.getChannelInfo();
                    // The real-name adult check runs only when the channel's product id equals the
                    // Integer 1026. It happens after the game has been told of the success and
                    // needs context to be an Activity.
                    if (channelInfo != null && channelInfo.getProductId() != null && channelInfo.getProductId().equals(1026)) {
                        RealNameCallBack.queryAdult((Activity) context, userLoginResponse, LoginCallbackProxy.this);
                    }
                }
            }
        });
    }

    @Override
    public void onLogout(Object... objects) {
        // isStart is cleared at once on the calling thread, while isLoginSuccess is cleared later
        // inside the posted runnable.
        isStart = false;
        ChannelInterfaceProxy.runGlThread(new Runnable() {


            @Override
            public void run() {
                LogUtil.d("onLogout");
                isLoginSuccess = false;
                if (actualImpl != null)
                    actualImpl.onLogout();

                // RealNameCallBack is told of the logout after the game callback, in the same
                // runnable.
                RealNameCallBack.onLogout();

            }
        });
    }

}
