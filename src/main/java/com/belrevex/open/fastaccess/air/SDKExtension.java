/*
 * Entry point the AIR runtime calls to create the extension context, which is kept in a static
 * field so callback can send status events to ActionScript from anywhere in the app.
 */
package com.belrevex.open.fastaccess.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * 这个类真正实现了FREExtension, 在ANE加载Context的时候，会调用createContext函数
 */
public class SDKExtension implements FREExtension {

	/**
	 * Holds the most recently created context; callback requires createContext to have run first.
	 */
	public static SDKContext context;

	@Override
	public FREContext createContext(String extId) {

		LogUtil.d(SDKContext.TAG, "createContext: FREExtension");
		context = new SDKContext();
		return context;
	}

	/**
	 * fun： 调用哪个AS回调函数 msg: 传递到AS空间的文本数据
	 **/
	public static void callback(String fun, String msg) {
		LogUtil.d(SDKContext.TAG, "前 fun:" + fun + " msg: " + msg);

		// A null msg is sent as an empty string.
		if (msg == null) {
			msg = "";
		}
		// Dispatched asynchronously: fun becomes the event code and msg its level.
		context.dispatchStatusEventAsync(fun, msg);
		LogUtil.d(SDKContext.TAG, "fun:" + fun + " msg: " + msg);
	}

	@Override
	public void dispose() {
		LogUtil.d(SDKContext.TAG, "HLSDKExtension****<<<<<>>>>>>>dispose");

	}

	@Override
	public void initialize() {
		LogUtil.d(SDKContext.TAG, "HLSDKExtension****<<<<<>>>>>>>initialize");
	}

}
