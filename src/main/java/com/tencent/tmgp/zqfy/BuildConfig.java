package com.tencent.tmgp.zqfy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
