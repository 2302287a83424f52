package com.velsarix.cleanrubbish.view.sonview.home;

import android.os.Environment;

import java.io.File;

/**
 * Deletes files and folders by path, and names WeChat's folders on shared storage.
 */
public class FileUtil {

    //微信缓存路径文件夹
    public static final String WE_CHAT_FILE_PATH_ROOTS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm/MicroMsg/";

    /**
     * Deletes one file. Returns false for a folder or a missing path.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes a folder only when it has nothing in it.
     */
    public static boolean deleteemptyfolderFile(String path) {
        File file = new File(path);
        File[] files = file.listFiles();
        return files != null && files.length == 0 && file.delete();
    }

    /**
     * Deletes a folder with everything under it. A path to a file deletes that file.
     */
    public static boolean deleteDir(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file.getPath());
            }
        }
        return dir.delete();
    }

    /**
     * WeChat's picture cache (朋友圈缓存) under its MicroMsg folder on shared storage.
     */
    public static String getWeChatImageCachePath() {
        return WE_CHAT_FILE_PATH_ROOTS + "sns/";
    }
}
