/*
 * Lists the stored notifications grouped by selected app and clears them all on demand. onCreate
 * first checks whether NotificationCollectorService is among the enabled notification listeners.
 * If it is not, it opens OpennoticeActivity and finishes. If it is, it sets up the views, wires
 * the clear button and calls load(), which builds one group per selected app with stored
 * notifications. notificationsize counts the shown entries and decides between the list panel and
 * the "clean" panel.
 */
package com.velsarix.cleanrubbish.view.sonview.home.messagebox;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.adapter.NoticeAdapter;
import com.velsarix.cleanrubbish.entity.AppboxInfo;
import com.velsarix.cleanrubbish.entity.NotificationInfo;
import com.velsarix.cleanrubbish.entity.SampleChildBean;
import com.velsarix.cleanrubbish.entity.SampleGroupBean;
import com.velsarix.cleanrubbish.util.ToastUtil;
import com.velsarix.cleanrubbish.weight.Clearloadweight;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NotificationclearActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private NoticeAdapter adapter;
    /**
     * The same list object goes to NoticeAdapter's constructor and to setDatas, and load() only
     * appends to it.
     */
    private List<SampleGroupBean> listm=new ArrayList<>();
    private Clearloadweight clearloadview;
    private TextView textcontent,companytext,sizetext;
    private LinearLayout clearsuccessly,notificationly;
    private SimpleDateFormat formatter;
    /**
     * Incremented once per child entry in load() and reset to 0 by the clear button.
     */
    int notificationsize;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificationclear);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.addapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NotificationclearActivity.this,AppListActivity.class));
            }
        });
        //检测开启
        String enabledListeners =
                Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        Log.d("print", getClass().getSimpleName() + ">>>>------通知------->" +enabledListeners);
        Log.d("print", getClass().getSimpleName() + ">>>>-----通知服务-------->" +NotificationCollectorService.class.getName());
        // A null setting means no listener has been granted access, so it is handled like a
        // missing grant.
        if (enabledListeners != null) {
            // Check notifications access permission
            if (!(enabledListeners.contains(NotificationCollectorService.class.getName()))) {
                // Ask for permission
                startActivity(new Intent(this, OpennoticeActivity.class));
                finish();

            } else {
                // Only this branch looks up the views and calls load(). Without access the screen
                // finishes, so opening it again checks access anew.
                formatter = new SimpleDateFormat("HH:mm:ss");
                sizetext=findViewById(R.id.sizetext);
                textcontent=findViewById(R.id.textcontent);
                companytext=findViewById(R.id.companytext);
                clearloadview=findViewById(R.id.clearloadview);
                clearsuccessly=findViewById(R.id.clearsuccessly);
                notificationly=findViewById(R.id.notificationly);
                recyclerView = findViewById(R.id.rv);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                adapter = new NoticeAdapter(listm);
                recyclerView.setAdapter(adapter);

                findViewById(R.id.clearfile).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes every stored notification, not only those of selected apps. The
                        // in-memory groups stay, but the list panel is hidden.
                        DbUtils.deleteNotification();
                        ToastUtil.showTextToas(NotificationclearActivity.this,"清理完毕");
                        // Reset to 0, so the check below always shows the "clean" panel after
                        // clearing.
                        notificationsize=0;
                        if(notificationsize==0){
                            notificationly.setVisibility(View.GONE);
                            clearsuccessly.setVisibility(View.VISIBLE);
                            sizetext.setText("很干净");
                            textcontent.setText("");
                            companytext.setText("");
                        }
                    }
                });
                load();
            }
        } else {
            startActivity(new Intent(this, OpennoticeActivity.class));
            finish();
        }
    }

    private void load() {
        // Loads the selected apps that are still installed on an io thread. The per-app
        // notification queries and grouping then run in onNext on the main thread.
        PackageUtils.getAppDbList(getPackageManager())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AppboxInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<AppboxInfo> appboxInfos) {
                        for(int i=0;i<appboxInfos.size();i++){
                            Log.d("print", getClass().getSimpleName() + ">>>>------------->" +appboxInfos.get(i).toString());
                            List<NotificationInfo> infolist= DbUtils.getNotification(appboxInfos.get(i).getPackageName());
                            // Apps with no stored notifications get no group, so an empty group
                            // header never appears.
                            if(infolist.size()!=0){
                                List<SampleChildBean> listchild=new ArrayList<>();
                                for(NotificationInfo notification:infolist){
                                    Log.d("print", getClass().getSimpleName() + ">>>>------------->" +notification.toString());
                                    SampleChildBean sampleChildBean=new SampleChildBean(notification.getTitle(),notification.getText(),formatter.format(new Date(notification.getTime())));
                                    // Counts each child across all groups, for example 2
                                    // notifications from one app and 3 from another make 5.
                                    notificationsize++;
                                    listchild.add(sampleChildBean);
                                }
                                // The group label is the count plus "条", for example 3
                                // notifications give "3条".
                                listm.add(new SampleGroupBean(listchild,appboxInfos.get(i).getAppName(),infolist.size()+"条",appboxInfos.get(i).getIcon()));
                            }
                        }
                        // Hides the loading view whichever panel follows, since it is only reached
                        // after all groups are built.
                        clearloadview.setVisibility(View.GONE);
                        if(notificationsize==0){
                            notificationly.setVisibility(View.GONE);
                            clearsuccessly.setVisibility(View.VISIBLE);
                            sizetext.setText("很干净");
                            textcontent.setText("");
                            companytext.setText("");
                        }else {
                            notificationly.setVisibility(View.VISIBLE);
                            clearsuccessly.setVisibility(View.GONE);
                            sizetext.setText(notificationsize+"");
                            textcontent.setText("通知可清理");
                            companytext.setText("条");
                            // Passes the same listm object the adapter already holds, so this call
                            // mainly refreshes the view.
                            adapter.setDatas(listm);
                        }

                    }
                });
    }
}
