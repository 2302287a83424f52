package com.velsarix.cleanrubbish.entity;

import android.graphics.drawable.Drawable;

/**
 * An app whose notifications are intercepted. Stored through LiteOrm; the icon is transient, so
 * it is not stored and is loaded again from the package manager.
 */
public class AppboxInfo {
    private transient Drawable icon;
    private String appName;
    private String packageName;
    private boolean select;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        return "AppboxInfo{appName=" + appName + ", packageName=" + packageName + ", select=" + select + "}";
    }
}
