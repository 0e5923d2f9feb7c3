/*
 * Bridges an Adobe AIR native extension on Android to FastSdk. The constructor registers the
 * context with the AIR activity wrapper for activity results and lifecycle changes, and dispose
 * removes both listeners. getFunctions gives the AIR runtime the functions ActionScript may call,
 * keyed by name, while the callbacks forward lifecycle events and activity results to FastSdk
 * together with the current activity. The string constants hold the exported function names and
 * the callback names.
 */
package com.belrevex.open.fastaccess.air;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.HLActivityResultCallback;
import com.adobe.air.HLStateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 这个类里面包含所有要添加结束extension的对象
 * 
 */
public class SDKContext extends FREContext implements HLStateChangeCallback,
		HLActivityResultCallback {

	/**
	 * Set to null by dispose, which marks both listeners as removed.
	 */
	private AndroidActivityWrapper activityWrapper;

	public SDKContext() {
		// Registering here means the context receives lifecycle and result events from creation
		// until dispose.
		activityWrapper = AndroidActivityWrapper.GetAndroidActivityWrapper();
		activityWrapper.addActivityResultListener(this);
		activityWrapper.addActivityStateChangeListner(this);
		LogUtil.d(TAG, "HLSDKExtension****<<<<<>>>>>>>SDKContext");
	}

	@Override
	public void dispose() {
		LogUtil.d(TAG, "HLSDKExtension****<<<<<>>>>>>>dispose2");
		// The null check makes a second dispose do nothing.
		if (activityWrapper != null) {
			activityWrapper.removeActivityResultListener(this);
			activityWrapper.removeActivityStateChangeListner(this);
			activityWrapper = null;
		}

	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// A new map is built on each call; its keys are the names ActionScript uses to call into
		// the extension, so renaming one breaks the matching AS call.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();

		// region sdk expost function
		functionMap.put(FN_INIT, new InitFunction());
		functionMap.put(FN_LOGIN, new LoginFunction());
		functionMap.put(FN_LOGOUT, new LogoutFunction());
		functionMap.put(FN_PAY, new PayFunction());
		functionMap.put(FN_LOG, new LogFunction());
		functionMap.put(FN_EXIT, new ExitFunction());
		functionMap.put(FN_SET_ROLE_DATA, new SetRoleDataFunction());
		// Registered under a literal equal to FN_GET_META, so changing that constant alone does
		// not rename this function.
		functionMap.put("getMetaDataConfig", new GetMetaDataFunction());
		functionMap.put(FN_GET_CHANNEL_LABEL, new GetChannelLabelFunction());
		functionMap.put(FN_RELEASE, new ReleaseFunction());
		functionMap.put(FN_GET_SERVER_LIST, new GetServerListFunction());
		functionMap.put(FN_SELECT_SERVER, new SelectServerFunction());
		functionMap.put(FN_SEND_BI_DATA, new SendBIFunction());
		// endregion

		return functionMap;
	}

	/** Activity 生命周期回调，转发给 FastSdk **/
	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state) {

		// getActivity returns the AIR host activity, which every FastSdk lifecycle call below
		// receives.
		Activity act = this.getActivity();
		
		LogUtil.d(TAG, "onActivityStateChanged,state=" + state + ",Activity="
				+ act);

		// Each listed state goes to the FastSdk method of the same name; any other state is
		// neither forwarded nor logged.
		switch (state) {
		case DESTROYED:
			FastSdk.onDestroy(act);
			LogUtil.d(TAG, "HLSDKExtension****<<<<<DESTROYED");

			break;

		case PAUSED:
			FastSdk.onPause(act);
			LogUtil.d(TAG, "HLSDKExtension****<<<<<PAUSED");

			break;
		case RESTARTED:
			FastSdk.onRestart(act);
			LogUtil.d(TAG, "HLSDKExtension****<<<<<RESTARTED");

			break;
		case RESUMED:
			FastSdk.onResume(act);
			LogUtil.d(TAG, "HLSDKExtension****<<<<<RESUMED");

			break;
		case STARTED:
			FastSdk.onStart(act);
			LogUtil.d(TAG, "HLSDKExtension****<<<<<STARTED");

			break;
		case STOPPED:
			FastSdk.onStop(act);
			LogUtil.d(TAG, "HLSDKExtension****<<<<<STOPPED");

			break;
		default:
			break;
		}

	}

	/**
	 * Only logs; configuration changes are not forwarded to FastSdk.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtil.d(TAG, "HLSDKExtension****<<<<<onConfigurationChanged");

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d(TAG,
				"HLSDKExtension<<<<<onActivityResult:requestCode="
						+ requestCode + ",requestCode=" + resultCode
						+ ",Intent=" + (data == null ? "null" : data.toString()));
		// Forwards every result, whatever its request code, to FastSdk along with the host
		// activity.
		FastSdk.onActivityResult(this.getActivity(), requestCode, resultCode,
				data);
	}

	/**
	 * Log tag, shared with SDKExtension.
	 */
	public static final String TAG = "fastaccess_Ane";

	// 导出函数
	public static final String FN_INIT = "init";
	public static final String FN_LOGIN = "login";
	public static final String FN_LOGOUT = "logout";
	public static final String FN_EXIT = "exit";
	public static final String FN_PAY = "pay";
	public static final String FN_LOG = "log";
	public static final String FN_GET_SERVER_LIST = "getServerList";
	public static final String FN_SELECT_SERVER = "selectServer";
	public static final String FN_SEND_BI_DATA = "sendBIData";

	// 角色信息
	public static final String FN_SET_ROLE_DATA = "setExtRoleData";
	// 其他函数
	public static final String FN_GET_META = "getMetaDataConfig";
	public static final String FN_GET_CHANNEL_LABEL = "getChannelLable";
	public static final String FN_RELEASE = "release";

	// 回调函数
	public static final String INIT_SUCCESS = "init_success";
	/**
	 * This and the following constants are callback names; SDKExtension.callback sends its fun
	 * argument as the status event code, so they must match the listeners on the ActionScript
	 * side.
	 */
	public static final String INIT_FAILURE = "init_fail";
	public static final String LOGIN_SUCCESS = "login_success";
	public static final String LOGIN_FAIL = "login_fail";
	public static final String LOGOUT = "logout";
	public static final String PAY_SUCCESS = "pay_success";
	public static final String PAY_FAIL = "pay_fail";
	public static final String EXIT_BY_CHANNEL = "exit_by_channel";
	public static final String EXIT_BY_GAME = "exit_by_game";

	public static final String GETSERVERLIST_SUCCESS = "getServerList_success";
	public static final String GETSERVERLIST_FAIL = "getServerList_fail";
	public static final String SELECTSERVER_SUCCESS = "selectServer_success";
	public static final String SELECTSERVER_FAIL = "selectServer_fail";
	
	public static final String SENDBI_RESULT = "sendBI_result";

}
