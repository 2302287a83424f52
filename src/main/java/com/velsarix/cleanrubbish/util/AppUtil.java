/*
 * Reports the device's free and total memory in bytes. Each public method asks ActivityManager to
 * fill a fresh MemoryInfo through getMemoryInfo and returns one of its fields.
 */
package com.velsarix.cleanrubbish.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory figures of the device, in bytes.
 */
public class AppUtil {

    public static long getAvailMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    /**
     * Each call takes a new snapshot, so two calls may see different figures.
     */
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi;
    }
}
