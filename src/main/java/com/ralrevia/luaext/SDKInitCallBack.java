/*
 * Declares one callback method, initCallBack, which takes no arguments and returns nothing.
 */
package com.ralrevia.luaext;

public interface SDKInitCallBack {
	/**
	 * 回调方法
	 */
	public void initCallBack();
}
