/*
 * Lists installed apps, lets the user tick rows and opens the system uninstall screen for every
 * ticked package. Each onResume reloads the apps on a background thread through FileManager, sorts
 * them by time and posts the result to the main thread. There it replaces appInfos, trims
 * packagelist to packages still installed and switches between the loading, empty and list views.
 * The time and size tabs re-sort appInfos in place and redraw the adapter. The adapter's check
 * callback adds or removes package names and keeps the uninstall button's selected state in step
 * with the selection.
 */
package com.velsarix.cleanrubbish.view.sonview.home.appmanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.adapter.AppmanagerAdapter;
import com.velsarix.cleanrubbish.entity.bean.AppInfo;
import com.velsarix.cleanrubbish.managerutli.FileManager;
import com.velsarix.cleanrubbish.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppmaganerActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private TextView tv_no_date, uninstall;
    private ImageView icon_novisitor;
    private ProgressBar bufferid;
    private TextView datatime, appsize;
    private List<AppInfo> appInfos = new ArrayList<>();
    /**
     * Package names of checked rows, each held at most once. When loaddata reloads the apps, only
     * the packages still installed stay.
     */
    List<String> packagelist = new ArrayList<>();
    private AppmanagerAdapter appmanagerAdapter;
    /**
     * Made during construction on the main thread, so the runnable loaddata posts runs on the main
     * thread.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appmaganer);
        // 只有在Android 6.0以上才可使用状态栏黑色字体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for dark status bar icons, a flag only honoured from API 23.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_no_date = findViewById(R.id.tv_no_date);
        icon_novisitor = findViewById(R.id.image_no_visitor);

        bufferid = findViewById(R.id.bufferid);

        datatime = findViewById(R.id.datatime);
        datatime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two tabs act as exclusive choices; before the first load finishes appInfos
                // is the initial empty list and sorting changes nothing.
                datatime.setSelected(true);
                appsize.setSelected(false);

                timesort(appInfos);
                appmanagerAdapter.notifyDataSetChanged();

            }
        });
        appsize = findViewById(R.id.appsize);
        appsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datatime.setSelected(false);
                appsize.setSelected(true);

                sizesort(appInfos);
                appmanagerAdapter.notifyDataSetChanged();

            }
        });
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        appmanagerAdapter = new AppmanagerAdapter(this);
        recyclerView.setAdapter(appmanagerAdapter);
        // The contains checks keep each name once, and unticking a name that is absent does
        // nothing.
        appmanagerAdapter.setOnItemClickListener(new AppmanagerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String packagename, boolean ischeck) {
                if (ischeck) {
                    if (!packagelist.contains(packagename)) {
                        packagelist.add(packagename);
                    }
                } else {
                    if (packagelist.contains(packagename)) {
                        packagelist.remove(packagename);
                    }
                }

                if (packagelist.size() == 0) {
                    uninstall.setSelected(false);
                } else {
                    uninstall.setSelected(true);
                }
            }
        });
        // The check callback above reads uninstall, but it only runs on clicks, which come after
        // this assignment.
        uninstall = findViewById(R.id.uninstall);
        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One ACTION_DELETE intent per ticked package, each with a package URI, opens the
                // system confirmation screen. The selection is not cleared here; loaddata on the
                // next resume drops whatever was actually removed.
                if (packagelist.size() != 0) {
                    for (int i = 0; i < packagelist.size(); i++) {
                        String packageName = packagelist.get(i);
                        Intent intent = new Intent(Intent.ACTION_DELETE);
                        intent.setData(Uri.parse("package:" + packageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } else {
                    // Shows a toast when no package is ticked.
                    ToastUtil.showTextToas(AppmaganerActivity.this, "请选择需要卸载的软件");
                }
            }
        });

    }

    private void loaddata() {
        // Only the progress bar stays visible until the posted runnable settles which view to
        // show.
        bufferid.setVisibility(View.VISIBLE);
        icon_novisitor.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        tv_no_date.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Collecting app info runs off the main thread; the views and appInfos are only
                // touched inside the posted runnable.
                final List<AppInfo> installed = FileManager.getInstance(AppmaganerActivity.this).getAppInfos();
                for (int i = 0; i < installed.size(); i++) {
                    Log.d("print", getClass().getSimpleName() + ">>>>----已安装apk--------->" + installed.get(i).getTime() + installed.get(i).getApkName());
                }
                // Sorted before posting, so the first display is time order, matching datatime
                // being selected below. The tabs sort appInfos only once it is handed over on the
                // main thread.
                timesort(installed);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned on the main thread, so the tab and uninstall click handlers,
                        // which also run there, only ever see a whole new list.
                        appInfos = installed;
                        // Packages no longer installed leave the selection.
                        List<String> names = new ArrayList<>();
                        for (AppInfo appInfo : appInfos) {
                            names.add(appInfo.getApkPackageName());
                        }
                        // With packagelist holding a and b and installed names a and c, only a
                        // remains ticked.
                        packagelist.retainAll(names);
                        uninstall.setSelected(packagelist.size() != 0);
                        datatime.setSelected(true);
                        bufferid.setVisibility(View.GONE);
                        // An empty result shows the no-data text and image in place of the list.
                        if (appInfos.size() != 0) {
                            tv_no_date.setVisibility(View.GONE);
                            icon_novisitor.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            appmanagerAdapter.setDatas(appInfos);
                        } else {
                            tv_no_date.setText("未发现安卓应用");
                            tv_no_date.setVisibility(View.VISIBLE);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start after onCreate and again whenever the user returns, such as from the
        // uninstall screens.
        loaddata();
    }


    public void timesort(List<AppInfo> appInfos) {
        Collections.sort(appInfos, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo o1, AppInfo o2) {
                // Descending: for times 100 and 200, compare gives 200 minus 100, which is
                // positive, so the later time is placed first.
                int i0 = Integer.parseInt(o1.getLongtime());
                int i1 = Integer.parseInt(o2.getLongtime());

                return i1 - i0;//倒序
            }
        });
    }

    public void sizesort(List<AppInfo> appInfos) {
        Collections.sort(appInfos, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo o1, AppInfo o2) {
                // Sizes are compared in whole thousands, so 2,500,000 and 900,000 become 2500 and
                // 900 and the larger sorts first; sizes in the same thousand tie and keep their
                // order, as Collections.sort is stable.
                int i0 = Integer.parseInt(String.valueOf(o1.getApkSize() / 1000L));
                int i1 = Integer.parseInt(String.valueOf(o2.getApkSize() / 1000L));

                return i1 - i0;//倒序
            }
        });
    }
}
