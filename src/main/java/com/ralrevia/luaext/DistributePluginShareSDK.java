/*
 * Registers one event handler that shares text and an image to Sina Weibo or WeChat Moments
 * through ShareSDK, then reports the outcome as a Dist_Share_Callback event. Arguments come from
 * call token 0. The result goes on a fresh token whose slot 0 always holds the success flag.
 * mainActivity must be set before the handler runs.
 */
package com.ralrevia.luaext;

import android.app.Activity;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class DistributePluginShareSDK {
	public static Activity mainActivity;

	
	/**
	 * Posts raw to mainActivity's UI thread when the returned wrapper runs; the share handler
	 * below is registered without this wrapper.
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

	public static void Init() {

		// Arguments are text, image path and platform. Only the exact string sina selects Weibo;
		// any other value selects WeChat Moments.
		EventPlugin.RegHandler("SDK_SHARE_OneKeyShare", new Runnable(){
			public void run() {
				EventPlugin.GetParam(0, 0);
				String text = EventPlugin.GetValStr();

				EventPlugin.GetParam(0, 1);
				String path = EventPlugin.GetValStr();

				EventPlugin.GetParam(0, 2);
				String platform = EventPlugin.GetValStr();



				// ShareSDK is initialised on every share, before the params and platform are
				// looked up. The title is fixed, not taken from the arguments.
				ShareSDK.initSDK(mainActivity);
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setTitle("中超风云,2015全新3D手游");
				sp.setText(text);
				sp.setImagePath(path);
				sp.setShareType(2);

				Platform shareplatform = platform.equals("sina") ? ShareSDK.getPlatform(SinaWeibo.NAME) : ShareSDK.getPlatform(WechatMoments.NAME);

				shareplatform.setPlatformActionListener(new PlatformActionListener() {

					public void onError(Platform plat, int arg1, Throwable arg2) {
						Log.d("Distribute","分享失败");

						// A missing or invalid WeChat client adds a second slot holding a message;
						// any other error sends only false.
						if(plat.getName().equals(WechatMoments.NAME) && !plat.isClientValid()) {
							int token = EventPlugin.NewCallToken();
							EventPlugin.SetParamCount(token, 2);
							EventPlugin.SetValBool(false);
							EventPlugin.SetParam(token, 0);

							EventPlugin.SetValStr("微信版本过低或未安装微信");
							EventPlugin.SetParam(token, 1);

							EventPlugin.TrigEvent("Dist_Share_Callback", token);
						}
						else {
							int token = EventPlugin.NewCallToken();
							EventPlugin.SetParamCount(token, 1);
							EventPlugin.SetValBool(false);
							EventPlugin.SetParam(token, 0);

							EventPlugin.TrigEvent("Dist_Share_Callback", token);
						}
					}

					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						Log.d("Distribute","分享成功");
						int token = EventPlugin.NewCallToken();
						EventPlugin.SetParamCount(token, 1);
						EventPlugin.SetValBool(true);
						EventPlugin.SetParam(token, 0);
						EventPlugin.TrigEvent("Dist_Share_Callback", token);
					}

					public void onCancel(Platform arg0, int arg1) {
						Log.d("Distribute","分享取消");
						int token = EventPlugin.NewCallToken();
						EventPlugin.SetParamCount(token, 1);
						EventPlugin.SetValBool(false);
						EventPlugin.SetParam(token, 0);

						EventPlugin.TrigEvent("Dist_Share_Callback", token);
					}
				});
				shareplatform.share(sp);
			}
		});
	}
}
