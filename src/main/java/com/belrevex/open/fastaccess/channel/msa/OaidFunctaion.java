/*
 * setInitOaidTask fetches no OAID; it only logs that none is available.
 */
package com.belrevex.open.fastaccess.channel.msa;

import android.content.Context;

import com.belrevex.open.fastaccess.channel.util.LogUtil;

/**
 * OAID 获取。设备标识 SDK 不在本工程中。
 */
public class OaidFunctaion {

    public static void setInitOaidTask(Context context) {
        LogUtil.i("no OAID available");
    }
}
