/*
 * Collects device facts for reports and checks: screen size, memory, storage, CPU name, emulator
 * and root hints, plus a double-click guard and a full-screen switch. Each method reads the
 * platform fresh, except isFastDoubleClick, which keeps the last call time in a static field
 * shared by all callers, so clicks on different buttons count against each other.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 设备信息工具
 */
public class SysUtil {

    /**
     * Checked in order; the first directory holding an su file decides.
     */
    private static final String[] SU_DIRS = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
    private static long lastClickTime;

    /**
     * @return 屏幕分辨率，如 "1080x1920"
     */
    public static String getRatio(Activity activity) {
        // Pixels in the current orientation, so a phone giving 1080x1920 upright gives 1920x1080
        // turned sideways.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /**
     * @return {总内存, 可用内存}，单位字节
     */
    public static String[] getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Both values are raw byte counts as decimal strings; totalMem needs API 16 or later.
        return new String[]{String.valueOf(mi.totalMem), String.valueOf(mi.availMem)};
    }

    /**
     * 应用 files 目录所在存储的空间，单位字节
     *
     * @param which 0 总空间，1 可用空间
     */
    public static String getSDCardMemory(Context context, int which) {
        File dir = context.getFilesDir();
        // Any which other than 0, such as 1 or 2, returns free space.
        return String.valueOf(which == 0 ? dir.getTotalSpace() : dir.getFreeSpace());
    }

    /**
     * @return /proc/cpuinfo 的 model name，读不到时为 os.arch
     */
    public static String getCpuInfo() {
        // try-with-resources closes the reader on every path, including the early return.
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("model name")) {
                    int index = line.indexOf(':');
                    if (index != -1) {
                        // "model name : ARMv7 Processor" gives "ARMv7 Processor".
                        return line.substring(index + 1).trim();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w("getCpuInfo", e);
        }
        // Also reached when the file is read fully without a model name line.
        return System.getProperty("os.arch");
    }

    /**
     * 没有光线传感器的设备视为模拟器
     */
    public static boolean isEmulatorBYLightSensor(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A missing sensor service also counts as an emulator.
        return sm == null || sm.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }

    /**
     * 常见目录下有 su 即视为已 root
     */
    public static boolean isRootSystem() {
        for (String dir : SU_DIRS) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 距上次调用不足 500ms 时为 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // Calls at 1000 and 1300 ms give false then true; every call, fast or not, moves the
        // reference time.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static void setFuLLScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
