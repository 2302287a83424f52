package com.velsarix.cleanrubbish.entity.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app. apkSize is the length of its apk in bytes, time the install date for display
 * ("yyyy-MM-dd") and longtime the install time in seconds as a String, used as the sort key.
 */
public class AppInfo {
    private String apkName;
    private String apkPackageName;
    private Drawable icon;
    private long apkSize;
    private String time;
    private String longtime;

    public AppInfo(String apkName, String apkPackageName, Drawable icon, long apkSize, String time, String longtime) {
        this.apkName = apkName;
        this.apkPackageName = apkPackageName;
        this.icon = icon;
        this.apkSize = apkSize;
        this.time = time;
        this.longtime = longtime;
    }

    public String getApkName() {
        return apkName;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getApkSize() {
        return apkSize;
    }

    public String getTime() {
        return time;
    }

    public String getLongtime() {
        return longtime;
    }
}
