/*
 * Scans device storage on a background thread for items it can clean, shows them as checkable
 * groups in a list, and deletes the checked ones when the clean button is tapped. The scan thread
 * walks the whole external storage through getchatpath. That walk fills the path lists, such as
 * log files and empty folders, and reports each directory to mHandler for a progress line. The
 * thread then builds five groups of Rubbishentity.Children and hands them to the main thread
 * through handler.post. There listg is filled, ready is set, and loadsize totals the checked
 * sizes; the clean listener does nothing until ready is true. Checkbox callbacks from
 * SampleAdapter change the check flags in listg and call loadsize again, so the shown total
 * follows the selection.
 */
package com.velsarix.cleanrubbish.view.sonview.home;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.adapter.ApkmanagerAdapter;
import com.velsarix.cleanrubbish.adapter.AppmanagerAdapter;
import com.velsarix.cleanrubbish.entity.Rubbishentity;
import com.velsarix.cleanrubbish.entity.SDCardInfo;
import com.velsarix.cleanrubbish.entity.bean.AppInfo;
import com.velsarix.cleanrubbish.entity.bean.FileBean;
import com.velsarix.cleanrubbish.entity.bean.Video;
import com.velsarix.cleanrubbish.managerutli.FileManager;
import com.velsarix.cleanrubbish.util.StorageUtil;
import com.velsarix.cleanrubbish.util.ToastUtil;
import com.velsarix.cleanrubbish.weight.Clearloadweight;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class RubbishClean4Activity extends AppCompatActivity
{
    /**
     * Becomes true only inside the runnable posted after the scan, so taps on the clean button
     * before any results exist return at once.
     */
    boolean ready = false;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * the scan thread run on the main thread and may touch views.
     */
    private Handler handler = new Handler();
    private TextView sizetext, companytext, totaltext, scanningtext, cleartext;
    private LinearLayout clearsuccessly, rubbishly, clearfile;
    private SampleAdapter adapter;
    /**
     * Backs the adapter and is read by loadsize and the clean listener. Groups are added to it
     * only on the main thread, in the order g0 and then each non-empty group of g1 to g4.
     */
    private List<Rubbishentity.Groups> listg = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubbish_clean4);

        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        Clearloadweight clearloadview = findViewById(R.id.clearloadview);
        sizetext = findViewById(R.id.sizetext);
        companytext = findViewById(R.id.companytext);
        totaltext = findViewById(R.id.totaltext);
        scanningtext = findViewById(R.id.scanningtext);
        clearsuccessly = findViewById(R.id.clearsuccessly);
        rubbishly = findViewById(R.id.rubbishly);
        cleartext = findViewById(R.id.cleartext);


        clearfile = findViewById(R.id.clearfile);
        clearfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ready == false)
                {
                    return;
                }
                // Only checked children are acted on, and the path doubles as a marker. The two
                // summary rows built in the scan carry "emptyfolder" and "rizhi" instead of a real
                // path, so they expand to the collected lists. Every other child path is a real
                // folder or file and goes to deleteDir. Matching uses contains, so any path
                // holding either marker takes the list branch.
                for (Rubbishentity.Groups g : listg)
                {
                    for(Rubbishentity.Children c:g.getList())
                    {
                        if (c.ischeck)
                        {
                            if (c.getPath().contains("emptyfolder"))
                            {
                                // One row stands for the whole list, so every empty folder that
                                // getchatpath found is deleted, not a single path.
                                for (String text : emptyfolder)
                                {
                                    Log.d("print", getClass().getSimpleName() + ">>>>------删除空文件夹------->" + text);
                                    FileUtil.deleteemptyfolderFile(text);
                                }
                            } else if (c.getPath().contains("rizhi"))
                            {
                                for (String text : loglist)
                                {
                                    Log.d("print", getClass().getSimpleName() + ">>>>----删除日志--------->" + text);
                                    FileUtil.deleteFile(text);
                                }
                            } else
                            {
                                Log.d("print", getClass().getSimpleName() + ">>>>------删除空文件夹------->" + c.getPath());
                                FileUtil.deleteDir(c.getPath());
                            }

                        }
                    }
                }

                ToastUtil.showTextToas(RubbishClean4Activity.this, "清理完毕");
                // The list is hidden and the success layout shown with fixed text. listg and the
                // check flags keep their values.
                rubbishly.setVisibility(View.GONE);
                clearsuccessly.setVisibility(View.VISIBLE);
                sizetext.setText("很干净");
                companytext.setText("");
                totaltext.setText("");
            }
        });


        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SampleAdapter(listg);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListeners(new SampleAdapter.OnItemClickListener() {
            @Override
            public void oncheckgroupClick(int groupPosition, boolean ischeck) {
                // Checking or unchecking a group copies the same flag to every child in it. The
                // whole list is then redrawn and the total recomputed.
                Log.d("print", getClass().getSimpleName() + ">>>>----点击--------->" + groupPosition + ischeck);
                // 点击group选项事件的处理
                if (listg != null) {
                    // 更新父项
                    listg.get(groupPosition).setIschece(ischeck);
                    // 更新子项
                    for (Rubbishentity.Children children : listg.get(groupPosition).getList()) {
                        children.setIscheck(ischeck);
                    }
                    adapter.notifyDataSetChanged();
                    loadsize();
                }
            }

            @Override
            public void oncheckClick(int groupPosition, int childPosition, boolean ischeck) {
                // 点击子项选项事件的处理
                if (listg != null) {
                    // 更新子项
                    listg.get(groupPosition).getList().get(childPosition).setIscheck(ischeck);
                    // 根据所有子项的选中状态，更新父项选中状态
                    Log.d("print", getClass().getSimpleName() + ">>>>---xxxx---------->");
                    // The group ends up checked only when all its children are checked, and one
                    // unchecked child clears it. For example, children with flags true, false and
                    // true leave the group unchecked.
                    boolean isAllChecked = true;
                    for (Rubbishentity.Children children : listg.get(groupPosition).getList()) {
                        if (children.ischeck) {

                        } else {
                            isAllChecked = false;
                        }
                    }
                    listg.get(groupPosition).setIschece(isAllChecked);
                    // A full redraw is used because both the child row and its group row may have
                    // changed.
                    adapter.notifyDataSetChanged();
                    loadsize();
                }
            }
        });

        // Runs the scan off the main thread because getchatpath walks the full external storage
        // tree. It reaches views only through handler and mHandler.
        new Thread() {
            @Override
            public void run() {
                super.run();
                int percentage = 0;
                String size = "";
                long startTime = System.currentTimeMillis();
                SDCardInfo sd = StorageUtil.getSDCardInfo();
                SDCardInfo sys = StorageUtil.getSystemSpaceInfo(RubbishClean4Activity.this);
                long free;
                long total;
                // SD card space is added to system space only when getSDCardInfo returns a card;
                // otherwise only the system figures count.
                if (sd != null) {
                    free = sd.free + sys.free;
                    total = sd.total + sys.total;
                } else {
                    free = sys.free;
                    total = sys.total;
                }
                double used = total - free;
                // used is a double, so this division is not truncated. For example, 48 used out of
                // 64 total gives 75. A zero total gives NaN, which the int cast turns into 0.
                percentage = (int) ((used / total) * 100d);
                size = StorageCleanUtils.getFormatSize(used) + "/" + StorageCleanUtils.getFormatSize(total);

                Log.d("print", getClass().getSimpleName() + ">>>>-----文件情况-------->" + percentage + "大小" + size);

                // Computes this folder size only for the log line that follows.
                File f = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/");
                Log.d("print", getClass().getSimpleName() + ">>>>----微信缓存总大小--------->" + StorageCleanUtils.getFormatSize(StorageCleanUtils.getFolderSize(f)));

                File dir = new File(Environment.getExternalStorageDirectory() + "");
                // Must finish before the groups below are built, since it fills loglist and
                // emptyfolder, which those rows read for their sizes.
                getchatpath(dir);
                Log.d("print", getClass().getSimpleName() + ">>>>------日志大小------->" + loglist.size() + "个 " + StorageCleanUtils.getpathlistSize(loglist));
                Log.d("print", getClass().getSimpleName() + ">>>>------空文件夹------->" + emptyfolder.size() + "个 " + StorageCleanUtils.getpathlistSize(emptyfolder));


                long timeConsuming = System.currentTimeMillis() - startTime;
                //时分秒小时制
                SimpleDateFormat elapsedFormat = new SimpleDateFormat("HH:mm:ss");
                // Formats the elapsed milliseconds as a time of day in GMT so that it reads as a
                // duration: 75,000 ms gives "00:01:15". A scan of a day or more wraps around,
                // because HH stops at 23.
                elapsedFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String hms = elapsedFormat.format(timeConsuming);
                Log.d("print", getClass().getSimpleName() + ">>>>---耗时---------->" + hms);

                List<Rubbishentity.Children> listchilder0 = new ArrayList<>();
                // The two summary rows use marker strings in place of a path, and the clean
                // listener keys on them. Their sizes come from the path lists just collected, and
                // both start checked.
                listchilder0.add(new Rubbishentity.Children("空白文件夹", "emptyfolder", getDrawable(R.drawable.icon_emptyfolder), StorageCleanUtils.getpathlistlongSize(emptyfolder), true));
                listchilder0.add(new Rubbishentity.Children("日志", "rizhi", getDrawable(R.drawable.icon_textlog), StorageCleanUtils.getpathlistlongSize(loglist), true));

                File fthumbnails = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/.thumbnails");
                // A row is added only when the folder size is over 1000, so small or empty folders
                // get no row. The same threshold applies to app caches and to the log folder
                // below.
                if (StorageCleanUtils.getFolderSize(fthumbnails)>1000)
                {
                    listchilder0.add(new Rubbishentity.Children("缩略图", fthumbnails.getPath(), getDrawable(R.drawable.icon_thumbnails), StorageCleanUtils.getFolderSize(fthumbnails), true));
                }

                // listchilder0 always holds at least the two summary rows, which is why this group
                // is added to the list without a size check.
                Rubbishentity.Groups g0 = new Rubbishentity.Groups("系统盘垃圾", "0kb", true, listchilder0);


                List<Rubbishentity.Children> listchilder1 = new ArrayList<>();
                List<AppInfo> infos = FileManager.getInstance(RubbishClean4Activity.this).getAppInfos();
                for (AppInfo appInfo:infos)
                {
                    // Each installed app's cache path is built from its package name under
                    // Android/data on external storage.
                    File appCacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/" + appInfo.getApkPackageName() + "/cache/");
                    long cacheSize = StorageCleanUtils.getFolderSize(appCacheDir);
                    if (cacheSize>1000)
                    {
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + appInfo.getApkName() +"缓存大小"+ StorageCleanUtils.getFormatSize(cacheSize));
                        listchilder1.add(new Rubbishentity.Children(appInfo.getApkName(),  appCacheDir.getPath(), appInfo.getIcon(), cacheSize, true));
                    }
                }


                Rubbishentity.Groups g1 = new Rubbishentity.Groups("缓存", "0kb", true, listchilder1);

                List<Rubbishentity.Children> listchilder2 = new ArrayList<>();
                File qqMsfLogDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/tencent/msflogs/com/tencent/mobileqq");
                // Adds a single row for this fixed log folder, under the same size threshold as
                // above.
                if (StorageCleanUtils.getFolderSize(qqMsfLogDir)>1000)
                {
                    listchilder2.add(new Rubbishentity.Children("腾讯MSF日志", qqMsfLogDir.getPath(), getDrawable(R.drawable.icon_thumbnails), StorageCleanUtils.getFolderSize(qqMsfLogDir), true));
                }

                Rubbishentity.Groups g2 = new Rubbishentity.Groups("广告垃圾", "0kb", true, listchilder2);


                // The files returned here become rows whose name and icon come from
                // ApkmanagerAdapter. These rows and their group start unchecked, so they are left
                // out of the total until the user selects them.
                List<FileBean> listapk = FileManager.getInstance(RubbishClean4Activity.this).getFilesByTypes(1);
                List<Rubbishentity.Children> listchilder3 = new ArrayList<>();
                for (FileBean apk : listapk)
                {
                    listchilder3.add(new Rubbishentity.Children(ApkmanagerAdapter.getApkname(RubbishClean4Activity.this,apk.getPath()),  apk.getPath(), ApkmanagerAdapter.getApkIcon(RubbishClean4Activity.this,apk.getPath()), apk.getSize(), false));
                }
                Rubbishentity.Groups g3 = new Rubbishentity.Groups("安装包", "0kb", false, listchilder3);

                //大文件
                List<Video> listbig = FileManager.getInstance(RubbishClean4Activity.this).getVideos();
                // Video rows also start unchecked, like the installer rows.
                List<Rubbishentity.Children> listchilder4 = new ArrayList<>();
                for (Video video : listbig)
                {
                    String fileleiltext = StorageCleanUtils.getFormatSize(video.getSize());
                    // Keeps only videos whose formatted size ends in MB, GB or TB after the last
                    // dot. For example, "12.34MB" leaves ".34MB" and is kept, as is "1.20GB",
                    // while "850.00KB" is skipped. A formatted size without a dot is skipped as well.
                    if (fileleiltext.lastIndexOf(".") != -1)
                    {
                        fileleiltext = fileleiltext.substring(fileleiltext.lastIndexOf("."));
                        if (fileleiltext.contains("MB") || fileleiltext.contains("GB") || fileleiltext.contains("TB"))
                        {
                            listchilder4.add(new Rubbishentity.Children(AppmanagerAdapter.getname(video.getName()),  video.getPath(), getDrawable(R.drawable.icon_video), video.getSize(), false));
                        }
                    }
                }

                Rubbishentity.Groups g4 = new Rubbishentity.Groups("大文件", "0kb", false, listchilder4);

                // Everything inside runs on the main thread. The worker builds the child lists and
                // groups before posting and does not change them afterwards.
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        ready = true;
                        clearloadview.setVisibility(View.GONE);
                        scanningtext.setVisibility(View.GONE);
                        rubbishly.setVisibility(View.VISIBLE);

                        listg.add(g0);

                        // Groups after g0 are added only when they have rows, so empty categories
                        // never appear in the list.
                        if (!(listchilder1.size()==0))
                        {
                            listg.add(g1);
                        }
                        if (!(listchilder2.size()==0))
                        {
                            listg.add(g2);
                        }
                        if (!(listchilder3.size()==0))
                        {
                            listg.add(g3);
                        }
                        if (!(listchilder4.size()==0))
                        {
                            listg.add(g4);
                        }

                        // setDatas receives listg after it has been filled, and loadsize then sets
                        // the first total and the button text.
                        adapter.setDatas(listg);
                        loadsize();
                    }
                });
            }
        }.start();

    }

    /**
     * Sums the sizes of every checked child across all groups, formats the sum once, and shows it
     * split into a number and a unit. For example, checked children of 600 and 400 bytes sum to
     * 1000 before formatting. Unchecked children add nothing, so with nothing checked the sum is
     * 0.
     */
    public void loadsize()
    {
        long checkedSize = 0;
        for (Rubbishentity.Groups g : listg)
        {
            for(Rubbishentity.Children c:g.getList())
            {
                if (c.ischeck)
                {
                    checkedSize = checkedSize + c.getSize();
                }
            }
        }
        String text = StorageCleanUtils.getFormatSize(checkedSize);


        // Treats the last two characters of the formatted text as the unit, so the text needs at
        // least two characters. For example, "12.34MB" shows "12.34" in sizetext and "MB" in
        // companytext.
        sizetext.setText(text.substring(0, text.length() - 2));
        companytext.setText(text.substring(text.length() - 2, text.length()));
        totaltext.setText("总共");

        cleartext.setText("一键清理，可节省" + text);

        // The button is marked selected after every recount, including one whose total is zero.
        clearfile.setSelected(true);
    }

    //微信缓存路径文件夹
    private final static String WE_CHAT_FILE_PATH_ROOTS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm/MicroMsg/";

    /*
     *不会排重，不会去重文件夹，直接遍历
     */
    public static void mylist(File dir)
    {
        // Walks dir depth first and only logs .log files and empty folders; it collects nothing.
        // The checks use contains on the full path, so a folder name can also match.
        System.out.println(dir);
        if (dir.isFile())
        {
            if (dir.getPath().contains(".jpg"))
            {
            }
            if (dir.getPath().contains(".amr"))
            {
            }
            if (dir.getPath().contains(".log"))
            {
                Log.d("printk", ">>>>------日志文件------->" + dir);
            }
        } else if (dir.isDirectory())
        {
            if (dir.listFiles().length == 0)
            {
                Log.d("printk", ">>>>------空文件夹------->" + dir);
            }
        }

        if (dir.isDirectory())
        {
            File[] files = dir.listFiles();
            for (File file : files)
            {
                mylist(file);
            }
        }
    }

    /**
     * Created as a field during construction on the main thread, so handleMessage runs there. It
     * can therefore set scanningtext from messages the scan thread sends; only what 0 is handled.
     */
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 0)
            {
                scanningtext.setText("正在扫描：" + msg.obj);
            }
        }
    };

    List<String> picturelist = new ArrayList<String>();
    List<String> videolist = new ArrayList<String>();
    List<String> voicelist = new ArrayList<String>();
    List<String> emojilist = new ArrayList<String>();
    /**
     * emptyfolder and loglist are written on the scan thread, then read on the main thread after
     * handler.post and again by the clean listener. No code here removes entries from them.
     */
    List<String> emptyfolder = new ArrayList<String>();
    List<String> loglist = new ArrayList<String>();

    /**
     * Walks dir depth first and sorts file paths into the lists by substring matching on the whole
     * path. One file can land in several lists, and a folder name can affect every file below it.
     * For example, a path ending in logs/app.log.1 contains ".log" and goes to loglist. Each
     * directory also posts its path to mHandler for the progress text.
     */
    public void getchatpath(File dir)
    {

        System.out.println("-----------" + dir.getPath());
        if (dir.isFile())
        {
            if (dir.getPath().contains(".qlog") || dir.getPath().contains(".xlog") || dir.getPath().contains(".log") || dir.getPath().contains("log.txt"))
            {
                Log.d("printk", ">>>>------日志文件------->" + dir);
                loglist.add(dir.getPath());
            }
            if (dir.getPath().contains(".jpg"))
            {
                picturelist.add(dir.getPath());
            }
            if (dir.getPath().contains(".mp4"))
            {
                videolist.add(dir.getPath());
            }
            if (dir.getPath().contains(".amr"))
            {
                voicelist.add(dir.getPath());
            }
            if (dir.getPath().contains("emoji") && dir.getPath().contains("cover"))
            {
                emojilist.add(dir.getPath());
            }
            if (dir.getPath().contains("image"))
            {
                if (dir.getPath().contains("nomedia"))
                {

                } else
                {

                }
            }
            if (dir.getPath().contains("video"))
            {
                if (dir.getPath().contains("nomedia"))
                {

                } else
                {

                }
            }
        } else if (dir.isDirectory())
        {
            // listFiles() returns null for folders that cannot be read
            File[] children = dir.listFiles();
            // A folder counts as empty only if it can be listed and has no entries. A folder
            // holding only empty subfolders is not counted itself, though each of those subfolders
            // is.
            if (children != null && children.length == 0)
            {
                Log.d("printk", ">>>>------空文件夹------->" + dir);
                emptyfolder.add(dir.getPath());
            }
            // Sends one message per directory visited. obtainMessage takes the Message from the
            // shared pool rather than allocating a new one.
            Message msg = mHandler.obtainMessage();
            msg.what = 0;
            msg.obj = dir.getPath();
            mHandler.sendMessage(msg);
        }
        if (dir.isDirectory())
        {
            File[] files = dir.listFiles();
            // An unreadable folder gives null here and is skipped, so the walk carries on with its
            // siblings.
            if (files != null)
            {
                for (File file : files)
                {
                    getchatpath(file);
                }
            }
        }
    }

    /**
     * A static formatter that sout uses for the last-modified date.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static int soutCount = 0;

    public static void sout(File dir)
    {
        // soutCount is static, so the count keeps growing across calls and across activity instances.
        soutCount++;
        // Logs the running count, the path, the length in whole kilobytes and the last-modified
        // time. The length uses integer division, so 2,560 bytes prints "2kb".
        Log.d("print", ">>>>------------->" + soutCount + "    " + dir.getPath() + "    " + dir.length() / 1024 + "kb" + "  " + formatter.format(new Date(dir.lastModified())));
    }

}
