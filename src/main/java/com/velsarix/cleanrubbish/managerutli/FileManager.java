package com.velsarix.cleanrubbish.managerutli;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.velsarix.cleanrubbish.entity.bean.AppInfo;
import com.velsarix.cleanrubbish.entity.bean.FileBean;
import com.velsarix.cleanrubbish.entity.bean.ImgFolderBean;
import com.velsarix.cleanrubbish.entity.bean.Music;
import com.velsarix.cleanrubbish.entity.bean.Video;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Finds the installed apps through PackageManager, and the files on shared storage by walking
 * it and matching file extensions (case-insensitive). Every call scans again and returns a new
 * list, so it may be called from any thread.
 */
public class FileManager {
    private static final String[] DOC = {".doc", ".docx"};
    private static final String[] APK = {".apk"};
    private static final String[] TXT = {".txt"};
    private static final String[] PDF = {".pdf"};
    private static final String[] PPT = {".ppt", ".pptx"};
    private static final String[] VIDEO = {".mp4", ".3gp", ".avi", ".mkv", ".mov", ".flv", ".wmv", ".rmvb"};
    private static final String[] MUSIC = {".mp3", ".wav", ".aac", ".flac", ".ogg", ".m4a", ".wma", ".ape"};
    private static final String[] IMAGE = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    private static FileManager mInstance;
    private Context mContext;

    private FileManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized FileManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FileManager(context);
        }
        return mInstance;
    }

    /**
     * Every installed package with its label, icon, apk size and first install time.
     */
    public List<AppInfo> getAppInfos() {
        List<AppInfo> list = new ArrayList<>();
        PackageManager pm = mContext.getPackageManager();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            ApplicationInfo appInfo = packageInfo.applicationInfo;
            long size = new File(appInfo.sourceDir).length();
            String time = format.format(new Date(packageInfo.firstInstallTime));
            // Seconds rather than milliseconds, so the sort key fits in an int.
            String longtime = String.valueOf(packageInfo.firstInstallTime / 1000);
            list.add(new AppInfo(appInfo.loadLabel(pm).toString(), packageInfo.packageName,
                    appInfo.loadIcon(pm), size, time, longtime));
        }
        return list;
    }

    /**
     * Documents or packages by type: 0 DOC, 1 APK, 3 TXT, 4 PDF, 5 PPT. Any other type gives an
     * empty list.
     */
    public List<FileBean> getFilesByTypes(int type) {
        String[] suffixes;
        switch (type) {
            case 0:
                suffixes = DOC;
                break;
            case 1:
                suffixes = APK;
                break;
            case 3:
                suffixes = TXT;
                break;
            case 4:
                suffixes = PDF;
                break;
            case 5:
                suffixes = PPT;
                break;
            default:
                return new ArrayList<>();
        }
        List<FileBean> list = new ArrayList<>();
        for (File file : findFiles(suffixes)) {
            list.add(new FileBean(file.getPath(), file.getName(), file.length()));
        }
        return list;
    }

    public List<Video> getVideos() {
        List<Video> list = new ArrayList<>();
        for (File file : findFiles(VIDEO)) {
            list.add(new Video(file.getPath(), file.getName(), file.length()));
        }
        return list;
    }

    public List<Music> getMusics() {
        List<Music> list = new ArrayList<>();
        for (File file : findFiles(MUSIC)) {
            list.add(new Music(file.getPath(), file.getName()));
        }
        return list;
    }

    /**
     * One entry per folder that directly holds images, with the count and the first image.
     */
    public List<ImgFolderBean> getImageFolders() {
        Map<String, List<String>> folders = new LinkedHashMap<>();
        for (File file : findFiles(IMAGE)) {
            String dir = file.getParent();
            if (!folders.containsKey(dir)) {
                folders.put(dir, new ArrayList<String>());
            }
            folders.get(dir).add(file.getPath());
        }
        List<ImgFolderBean> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : folders.entrySet()) {
            List<String> images = entry.getValue();
            list.add(new ImgFolderBean(entry.getKey(), new File(entry.getKey()).getName(), images.size(), images.get(0)));
        }
        return list;
    }

    /**
     * Paths of the images directly in dir, in name order. Subfolders are not included.
     */
    public List<String> getImgListByDir(String dir) {
        List<String> list = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return list;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && matches(file, IMAGE)) {
                list.add(file.getPath());
            }
        }
        return list;
    }

    /**
     * Walks all of shared storage for files ending in one of the suffixes.
     */
    private List<File> findFiles(String[] suffixes) {
        List<File> list = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), suffixes, list);
        return list;
    }

    private void walk(File dir, String[] suffixes, List<File> list) {
        File[] files = dir.listFiles();
        // listFiles gives null for a folder that cannot be read; it is skipped.
        if (files == null) {
            return;
        }
        // Name order, so folders and their first image come out the same on every scan.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, suffixes, list);
            } else if (matches(file, suffixes)) {
                list.add(file);
            }
        }
    }

    private boolean matches(File file, String[] suffixes) {
        String name = file.getName().toLowerCase(Locale.US);
        for (String suffix : suffixes) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
