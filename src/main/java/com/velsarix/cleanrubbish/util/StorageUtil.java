package com.velsarix.cleanrubbish.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.velsarix.cleanrubbish.entity.SDCardInfo;

import java.io.File;

/**
 * Total and free bytes of the shared storage and of the data partition.
 */
public class StorageUtil {

    /**
     * Shared storage. Returns null when it is not mounted.
     */
    public static SDCardInfo getSDCardInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return getInfo(Environment.getExternalStorageDirectory());
    }

    /**
     * The data partition, where apps are installed.
     */
    public static SDCardInfo getSystemSpaceInfo(Context context) {
        return getInfo(Environment.getDataDirectory());
    }

    private static SDCardInfo getInfo(File path) {
        StatFs statFs = new StatFs(path.getPath());
        SDCardInfo info = new SDCardInfo();
        info.total = statFs.getBlockCountLong() * statFs.getBlockSizeLong();
        info.free = statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
        return info;
    }
}
