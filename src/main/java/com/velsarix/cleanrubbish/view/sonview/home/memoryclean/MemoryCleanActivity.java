/*
 * Lists the apps that have usage records from the last minute and appear in FileManager's
 * installed-app list, lets the user tick them, and stops their background processes through
 * ActivityManager. onCreate wires the views and listeners, opens the usage access settings when
 * the usage-stats op is not allowed, and starts a worker thread (loadHistoryApps, then
 * getHistoryApps) that queries UsageStatsManager and posts the matched apps back through handler.
 * appInfonew holds the listed apps and selectedPackages the ticked package names. The select-all
 * box, row clicks and the clean button each change selectedPackages and then refresh the button
 * state and count texts. onActivityResult checks the permission again when the settings screen
 * returns, and the static helpers read the same one-minute usage window.
 */
package com.velsarix.cleanrubbish.view.sonview.home.memoryclean;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.adapter.MomoryAdapter;
import com.velsarix.cleanrubbish.entity.bean.AppInfo;
import com.velsarix.cleanrubbish.managerutli.FileManager;
import com.velsarix.cleanrubbish.util.AppUtil;
import com.velsarix.cleanrubbish.util.ToastUtil;
import com.velsarix.cleanrubbish.weight.Clearloadweight;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MemoryCleanActivity extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult, so a return
     * from the usage access settings can be told apart from other results.
     */
    private static final int MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS = 1101;
    /**
     * Built when the activity instance is constructed, so it is tied to that thread's looper;
     * runnables posted to it from the worker thread in getHistoryApps run there, where the views
     * may be changed.
     */
    Handler handler = new Handler();
    private Clearloadweight clearloadweight;
    private ProgressBar bufferid;
    private TextView sizetext;
    private TextView companytext;
    private TextView totaltext;
    private TextView selectnumber;
    private CheckBox selectcheck;
    private TextView clearprocess;
    private RecyclerView recyclerView;
    /**
     * The adapter's mSelectMap, keyed by package name, holds each row's checked state; the
     * select-all listener writes to it directly, while row clicks report changes through the item
     * click listener.
     */
    private MomoryAdapter momoryAdapter;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private LinearLayout clearprocessly;
    //系统中正在运行的应用
    private List<AppInfo> appInfonew = new ArrayList<AppInfo>();
    //跟随选中的appname
    List<String> selectedPackages = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_clean);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemoryCleanActivity.this.finish();
            }
        });
        tv_no_date = (TextView) findViewById(R.id.tv_no_date);
        icon_novisitor = (ImageView) findViewById(R.id.image_no_visitor);
        bufferid = findViewById(R.id.bufferid);
        // On API 21 and up without usage access, the settings screen is opened, but loading below
        // still starts at once; onActivityResult starts another load once access has been granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!hasPermission()) {
                //若无权限，转向设置界面请求权限
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                startActivityForResult(intent, MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS);
            }
        }

        // Both figures feed only the log line below, which prints the used share as a percent:
        // total 8000 and available 2000 give (8000 - 2000) / 8000.0 * 100 = 75.0. The cast to
        // double keeps the division from truncating to 0.
        long availMemory = AppUtil.getAvailMemory(this);
        long totalMemory = AppUtil.getTotalMemory(this);

        Log.d("print", getClass().getSimpleName() + ">>>>-----内存情况-------->" + (totalMemory - availMemory) / (double) totalMemory * 100);

        clearloadweight = (Clearloadweight) findViewById(R.id.clearloadview);
        sizetext = (TextView) findViewById(R.id.sizetext);
        companytext = (TextView) findViewById(R.id.companytext);
        totaltext = (TextView) findViewById(R.id.totaltext);
        selectnumber = (TextView) findViewById(R.id.numberapp);
        selectcheck = (CheckBox) findViewById(R.id.selectcheck);
        selectcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking marks every listed row in the adapter's map and mirrors it in
                // selectedPackages; unchecking removes only the packages of listed apps.
                if (isChecked) {
                    // Select-all adds each package only once, so selectedPackages never holds duplicates.
                    for (int i = 0; i < appInfonew.size(); i++) {
                        momoryAdapter.mSelectMap.put(appInfonew.get(i).getApkPackageName(), true);
                        if (!selectedPackages.contains(appInfonew.get(i).getApkPackageName())) {
                            selectedPackages.add(appInfonew.get(i).getApkPackageName());
                        }
                    }
                    momoryAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < appInfonew.size(); i++) {
                        momoryAdapter.mSelectMap.put(appInfonew.get(i).getApkPackageName(), false);
                        if (selectedPackages.contains(appInfonew.get(i).getApkPackageName())) {
                            selectedPackages.remove(appInfonew.get(i).getApkPackageName());
                        }
                    }
                    momoryAdapter.notifyDataSetChanged();
                }
                // The button layout's selected state follows whether anything is chosen, and both
                // texts show the same count, so 3 ticked apps put 3 in each.
                if (selectedPackages.size() == 0) {
                    clearprocessly.setSelected(false);
                } else {
                    clearprocessly.setSelected(true);
                }
                clearprocess.setText("一键手机加速" + selectedPackages.size() + "项");
                selectnumber.setText(selectedPackages.size() + "项可清理进程，一键勾选清理");
            }
        });
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(MemoryCleanActivity.this));
        momoryAdapter = new MomoryAdapter(this);
        //每个item的点击事件
        recyclerView.setAdapter(momoryAdapter);
        momoryAdapter.setOnItemClickListener(new MomoryAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String packageName, boolean isselect) {
                // Keeps selectedPackages in step with the row's checkbox without ever adding a package twice.
                if (isselect) {
                    if (!selectedPackages.contains(packageName)) {
                        selectedPackages.add(packageName);
                    }
                } else {
                    if (selectedPackages.contains(packageName)) {
                        selectedPackages.remove(packageName);
                    }
                }
                // Same refresh as in the select-all listener; unticking a single row leaves
                // selectcheck itself checked.
                if (selectedPackages.size() == 0) {
                    clearprocessly.setSelected(false);
                } else {
                    clearprocessly.setSelected(true);
                }
                clearprocess.setText("一键手机加速" + selectedPackages.size() + "项");
                selectnumber.setText(selectedPackages.size() + "项可清理进程，一键勾选清理");
            }
        });
        // Both helper results are only logged here. getProcess6Info also calls restartPackage for
        // background processes as part of its work.
        Log.d("print", getClass().getSimpleName() + ">>>>-------获取栈顶的包名------>" + getTopActivityApp(this));
        List<ProcessInfoBean> applist = getProcess6Info(this);
        for (ProcessInfoBean processInfoBean : applist) {
          Log.d("print", getClass().getSimpleName() + ">>>>------------->" + processInfoBean.getName() + processInfoBean.getAppPid());
        }
        loadHistoryApps();

        clearprocess = (TextView) findViewById(R.id.clearprocess);
        clearprocessly = (LinearLayout) findViewById(R.id.clearprocessly);
        clearprocessly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops the background processes of each chosen package, then resets selectedPackages and the
                // button state; with nothing chosen a toast asks the user to pick processes.
                if (selectedPackages.size() != 0) {
                    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    for (int j = 0; j < selectedPackages.size(); j++) {
                        // Called once per chosen package; killBackgroundProcesses needs the
                        // KILL_BACKGROUND_PROCESSES permission.
                        activityManager.killBackgroundProcesses(selectedPackages.get(j));
                    }
                    selectedPackages.clear();
                    clearprocessly.setSelected(false);
                } else {
                    ToastUtil.showTextToas(MemoryCleanActivity.this, "请选择需要清理的进程");
                }
            }
        });
    }

    /**
     * Resolves a package to its label through PackageManager, returning null when the package is
     * not found; getHistoryApps uses that null to skip its log line.
     */
    public static String getApplicationName(String apkPkgName, PackageManager pm) {
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(apkPkgName, 0);
            return (String) pm.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Each call starts a new plain thread running getHistoryApps, and each finished run posts its
     * own batch of apps to be added to appInfonew.
     */
    private void loadHistoryApps() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                getHistoryApps();
            }
        }.start();
    }

    /**
     * Returns true only when checkOpNoThrow reports MODE_ALLOWED for this app's uid and package;
     * any other mode counts as no access.
     */
    private boolean hasPermission() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = AppOpsManager.MODE_ALLOWED;
        // mode starts at AppOpsManager.MODE_ALLOWED, so on API 19 and below this
        // method reports the permission as granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), getPackageName());

        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reopens the usage access settings each time the user comes back without granting access,
        // and loads the used apps once access is there.
        if (requestCode == MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS) {
            // Exceptions from the recheck or from starting the settings screen are caught and
            // logged, so they don't end the activity.
            try {
                if (!hasPermission()) {
                    //若无权限，转向设置界面请求权限
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    startActivityForResult(intent, MY_PERMISSIONS_REQUEST_PACKAGE_USAGE_STATS);
                } else {
                    loadHistoryApps();
                }
            } catch (Exception e) {
                Log.i("e", "e:" + e);
            }
        }

    }

    /**
     * Pattern gives year-month-day and a 24-hour time in the device's default time zone; gettime
     * feeds only the usage log line in getHistoryApps.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public String gettime(long comeTime) {
        return simpleDateFormat.format(new Date(comeTime));
    }

    private void getHistoryApps() {
        // The query window runs from one minute before now to now, so only apps with a usage-stats
        // entry in that span can be listed as cleanable.
        long ts = System.currentTimeMillis();
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                ts - DateUtils.MINUTE_IN_MILLIS, ts);
        // With null or empty stats nothing is posted, so the loading views and empty texts keep
        // their layout state.
        if (stats != null && !stats.isEmpty()) {
            Log.d("print", getClass().getSimpleName() + ">>>>------------->" + stats.size());

            List<String> listall = new ArrayList<String>();
            //拿到每一款存在手机里的软件  ，和读一分钟前的使用记录对比，从而打印出软件在这一段时间内的使用记录
            List<AppInfo> appInfos = FileManager.getInstance(MemoryCleanActivity.this).getAppInfos();
            Log.d("print", getClass().getSimpleName() + ">>>>------------->" + appInfos.size());
            // listall collects every package name in the stats, duplicates included; matching
            // below uses List.contains, so its cost grows with apps times entries.
            for (UsageStats usageStats : stats) {
                listall.add(usageStats.getPackageName());
                // getApplicationName runs twice per entry only to build the log text; entries
                // whose package can't be resolved are just not logged.
                if (getApplicationName(usageStats.getPackageName(), getPackageManager()) != null) {
                    Log.d("print", getClass().getSimpleName() + ">>>>----xxx--------->" + usageStats.getPackageName() + getApplicationName(usageStats.getPackageName(), getPackageManager())  + gettime(usageStats.getFirstTimeStamp()) + gettime(usageStats.getLastTimeStamp()));

                }

            }
            // Keeps the order of appInfos and adds each installed app at most once, even if its
            // package shows up several times in listall. The apps reach appInfonew on the main
            // thread, where the select-all box reads it.
            final List<AppInfo> used = new ArrayList<AppInfo>();
            for (AppInfo appInfo : appInfos) {
                if (listall.contains(appInfo.getApkPackageName())) {
                    used.add(appInfo);
                }
            }
            Log.d("print", getClass().getSimpleName() + ">>>>------------->" + used.size());


            // Runs on the handler's thread, sets the header count, hides both loading views, and
            // then picks the list or the empty state; for example 5 used apps show 5 in sizetext,
            // display the list and start with all 5 ticked.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    appInfonew.addAll(used);
                    clearloadweight.setVisibility(View.GONE);
                    sizetext.setText(appInfonew.size() + "");
                    companytext.setText("款");
                    totaltext.setText("可清理软件");
                    selectnumber.setText(appInfonew.size() + "项可清理进程，一键勾选清理");
                    bufferid.setVisibility(View.GONE);
                    if (appInfonew.size() != 0) {
                        tv_no_date.setVisibility(View.GONE);
                        icon_novisitor.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        momoryAdapter.setDatas(appInfonew);
                        // Checking the box fires the select-all listener, which puts every package
                        // into selectedPackages and mSelectMap, so the selection starts equal to appInfonew;
                        // setDatas must run first so the adapter holds the rows being marked.
                        selectcheck.setChecked(true);
                        clearprocess.setText("一键手机加速" + appInfonew.size() + "项");
                        clearprocessly.setSelected(true);
                    } else {
                        tv_no_date.setText("未发现可清理的软件");
                        tv_no_date.setVisibility(View.VISIBLE);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        clearprocessly.setSelected(false);
                        clearprocess.setText("未发现可清理的软件");
                    }
                }
            });
        }
    }

    /**
     * Picks the usage-stats entry with the greatest getLastTimeUsed in the last minute; the strict
     * comparison keeps the first of equal times, so values 10, 30, 30 leave j at 1. It returns
     * null below API 21, when the service is missing, or when there are no stats.
     */
    public static String getTopActivityApp(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (mUsageStatsManager != null) {
                long ts = System.currentTimeMillis();
                List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, ts - DateUtils.MINUTE_IN_MILLIS, ts);
                // The empty string only appears in the log line before null is returned; callers
                // get null, never an empty name.
                String topActivity = "";
                if (stats == null || stats.isEmpty()) {
                    Log.i("print", "top running app is : " + topActivity);
                    return null;
                }
                Log.i("print", "Running app number in last 60 seconds : " + stats.size());
                int j = 0;
                for (int i = 0; i < stats.size(); i++) {
                    if (stats.get(i).getLastTimeUsed() > stats.get(j).getLastTimeUsed())
                        j = i;
                }
                topActivity = stats.get(j).getPackageName();
                return topActivity;

            }
        }
        return null;
    }

    /**
     * Works in two passes. First it walks the running processes and calls restartPackage for every
     * package of each process whose importance is above IMPORTANCE_SERVICE. Then it builds a
     * ProcessInfoBean for each usage-stats entry of the last minute, filling name, icon and system
     * flag from PackageManager. A package with several entries yields several beans.
     */
    public static List<ProcessInfoBean> getProcess6Info(Context context) {

        ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));

        List<ActivityManager.RunningAppProcessInfo> runningAppList = activityManager.getRunningAppProcesses();

        if(runningAppList != null) {
            for(int i = 0;i < runningAppList.size();i++) {
                ActivityManager.RunningAppProcessInfo appProcessInfo = runningAppList.get(i);

                Log.d("print", ">>>>--------pid----->"+appProcessInfo.pid+appProcessInfo.processName+appProcessInfo.importance);
                String[] pkgNameList = appProcessInfo.pkgList;
                //重要性大于300的都是处于后台的包名

                if (appProcessInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                    for (int j = 0; j < pkgNameList.length; j++) {
                        activityManager.restartPackage(pkgNameList[j]);
                    }
                }
            }
        }

        List<ProcessInfoBean> process6Info = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (mUsageStatsManager != null) {
                long ts = System.currentTimeMillis();
                List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, ts - DateUtils.MINUTE_IN_MILLIS, ts);
                if (stats != null && !stats.isEmpty()) {
                    Log.i("print", "Running app number in last 60 seconds : " + stats.size());
                    for (int i = 0; i < stats.size(); i++) {
                        stats.get(i).describeContents();

                        String packageName = stats.get(i).getPackageName();
                        Log.i("print", "top running app is : " + packageName);
                        PackageManager pm = context.getPackageManager();
                        ProcessInfoBean bean = new ProcessInfoBean();
                        // appPid receives what getUidForName returns for the package name, so it
                        // holds that value rather than a process id.
                        int uid = android.os.Process.getUidForName(packageName);
                        Log.d("print", ">>>>--uidForName----------->" + uid);
                        bean.packageName = packageName;
                        bean.appPid = uid;

                        try {
                            ApplicationInfo applicationInfo = pm.getApplicationInfo(bean.getPackageName(), 0);
                            bean.name = applicationInfo.loadLabel(pm).toString();
                            bean.icon = applicationInfo.loadIcon(pm);

                            //判断是不是系统进程
                            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                bean.isSystem = true;
                            } else {
                                bean.isSystem = false;
                            }
                        } catch (PackageManager.NameNotFoundException e) {

                            // When PackageManager does not know the package, the bean falls back
                            // to the package name as its label and the launcher icon, and it is
                            // counted as a system app.
                            bean.name = bean.packageName;
                            bean.icon = context.getResources().getDrawable(R.mipmap.ic_launcher);
                            bean.isSystem = true;
                            e.printStackTrace();
                        }

                        process6Info.add(bean);
                    }
                }

            }
        }
        // Empty below API 21, when the usage stats service is missing, or when the last minute has
        // no stats.
        return process6Info;
    }

}
