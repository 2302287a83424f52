package com.velsarix.cleanrubbish.view.sonview.home.memoryclean;

import android.graphics.drawable.Drawable;

/**
 * An app used recently, as MemoryCleanActivity finds it. appPid holds the package's uid.
 */
public class ProcessInfoBean {
    public String packageName;
    public int appPid;
    public String name;
    public Drawable icon;
    public boolean isSystem;

    public String getName() {
        return name;
    }

    public int getAppPid() {
        return appPid;
    }

    public String getPackageName() {
        return packageName;
    }
}
