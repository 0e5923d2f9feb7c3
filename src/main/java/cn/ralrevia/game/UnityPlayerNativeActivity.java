/*
 * Hosts a full-screen UnityPlayer view and forwards lifecycle, input, configuration and result
 * callbacks both to the player and to FastSdk. onCreate first gives the plugin classes a static
 * reference to this activity, then builds the player and records the display size.
 * onConfigurationChanged later uses that size to set the player view's layout dimensions. Pending
 * notifications are cleared whenever the activity starts, and on resume only when the app is in
 * the foreground.
 */
package cn.ralrevia.game;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.ShareSDK;

import com.ralrevia.luaext.DistributePlugin;
import com.ralrevia.luaext.DistributePluginShareSDK;
import com.ralrevia.luaext.EventPlugin;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Captured once in onCreate from the display metrics and never updated, so they keep the
     * orientation the activity was created in.
     */
    private int width;
    private int height;

    protected UnityPlayer mUnityPlayer;
    private Context m_context;

    // Setup activity layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Load plugins
        EventPlugin.mainActivity = this;
        // EventPlugin.mainActivity is assigned on the line above, so it is already set when Load()
        // runs.
        EventPlugin.Load();
        DistributePlugin.mainActivity = this;
        DistributePluginShareSDK.mainActivity = this;

        // Must come before any content is added; setContentView is only called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        m_context = this;

        getWindow().takeSurface(null);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        // RGBX_8888 is an opaque 32-bit format with no alpha channel.
        getWindow().setFormat(PixelFormat.RGBX_8888);

        mUnityPlayer = new UnityPlayer(this);
        // A missing hide_status_bar setting defaults to true, so the window goes full-screen
        // unless the setting is explicitly false.
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Setup size
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;

        // Runs last, after the player view is attached, and hands FastSdk the
        // DistributePlugin.initCallback.
        FastSdk.onCreate(this, DistributePlugin.initCallback);
    }

    // Quit Unity
    @Override
    protected void onDestroy() {

        // ShareSDK is stopped and the player quit before super.onDestroy, and FastSdk is notified
        // after it.
        ShareSDK.stopSDK(this);
        mUnityPlayer.quit();
        super.onDestroy();

        FastSdk.onDestroy(this);
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();

        FastSdk.onPause(this);
    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();

        FastSdk.onResume(this);

        // Only when the app is in the foreground
        if (DistributePlugin.isRunningForeground()) {
            //关闭所有推送通知
            final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FastSdk.onStop(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        FastSdk.onRestart(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        FastSdk.onStart(this);

        //关闭所有推送通知
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If the view's current shape and the recorded screen shape are both landscape or both
        // portrait, the recorded width and height are applied as they are. Otherwise they are
        // swapped. For example, with 1080x1920 recorded and params of 1920x1080, the else branch
        // sets width 1920 and height 1080.
        if ((mUnityPlayer.getView().getLayoutParams().width >= mUnityPlayer
                .getView().getLayoutParams().height && width >= height)
                || (mUnityPlayer.getView().getLayoutParams().width < mUnityPlayer
                .getView().getLayoutParams().height && width < height)) {
            mUnityPlayer.getView().getLayoutParams().width = width;
            mUnityPlayer.getView().getLayoutParams().height = height;

        } else {
            mUnityPlayer.getView().getLayoutParams().width = height;
            mUnityPlayer.getView().getLayoutParams().height = width;
        }

        // The player is told about the new configuration only after its view has been resized.
        mUnityPlayer.configurationChanged(newConfig);

        FastSdk.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events (repeated keys or character strings) go straight to the player.
        // All other events take the normal path and, if no view consumes them, reach onKeyDown or
        // onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FastSdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        FastSdk.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        FastSdk.onSaveInstanceState(outState);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is never called, so the activity's default key handling, such as finishing on
        // Back, does not run; the player's return value decides whether the key is consumed.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumed are handed to the player, and its result is returned.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
    		@NonNull int[] grantResults) {
    	// super is not called, so every permission result is handled by FastSdk alone.
    	FastSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
