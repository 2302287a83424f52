package com.velsarix.cleanrubbish.view.sonview.home;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Measures files and folders and formats byte counts.
 */
public class StorageCleanUtils {

    /**
     * Two decimals with a dot, then a two-letter unit in powers of 1024. Sizes under 1 MB are
     * given in KB, so 0 gives "0.00KB", 512 gives "0.50KB" and 1572864 gives "1.50MB".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1024) {
            return String.format(Locale.US, "%.2f", kiloByte) + "KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return String.format(Locale.US, "%.2f", megaByte) + "MB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1024) {
            return String.format(Locale.US, "%.2f", gigaByte) + "GB";
        }
        double teraBytes = gigaByte / 1024;
        return String.format(Locale.US, "%.2f", teraBytes) + "TB";
    }

    /**
     * Bytes of a file, or of everything under a folder. A missing path, or a folder that cannot
     * be listed, counts as 0.
     */
    public static long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size = size + getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * The formatted sum of getFolderSize over the paths.
     */
    public static String getpathlistSize(List<String> list) {
        return getFormatSize(getpathlistlongSize(list));
    }

    /**
     * The sum of getFolderSize over the paths, in bytes.
     */
    public static long getpathlistlongSize(List<String> list) {
        long size = 0;
        for (String path : list) {
            size = size + getFolderSize(new File(path));
        }
        return size;
    }
}
