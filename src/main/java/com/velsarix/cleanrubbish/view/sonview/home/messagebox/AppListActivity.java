/*
 * Shows every launchable app on the device with a checkbox and keeps the chosen ones in the app
 * table through DbUtils. NotificationCollectorService reads that table to decide which apps'
 * notifications to cancel. PackageUtils.getInstallPackages builds the list off the main thread,
 * and the result fills the Adapter on the main thread. A switch on the same screen stores the
 * inverse of its checked state under "switchon", which the service reads before handling any
 * notification. The subscription is kept so onDestroy can stop delivery.
 */
package com.velsarix.cleanrubbish.view.sonview.home.messagebox;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.entity.AppboxInfo;
import com.velsarix.cleanrubbish.util.SharedUtil;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppListActivity extends AppCompatActivity {
    Adapter adapter;

    private RecyclerView recyclerView;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private ProgressBar bufferid;
    /**
     * Set in onCreate and unsubscribed in onDestroy, so onCreate must run before onDestroy can use
     * it.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 (M), so older devices skip this call.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            //状态栏文字设为深色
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
        bufferid=findViewById(R.id.bufferid);

        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter(this);
        recyclerView.setAdapter(adapter);
        // Checking a row saves the app and unchecking deletes it. The service reads that stored
        // list for each new notification, so a change takes effect on the next notification with
        // no restart.
        adapter.setOnItemClickListener(new ItemListener() {
            @Override
            public void onCheckBoxSelect(boolean select, AppboxInfo info) {
                if (select) {
                    DbUtils.saveApp(info);
                } else {
                    DbUtils.deleteApp(info);
                }
            }
        });
        Switch simpleSwitch = (Switch) findViewById(R.id.switchon);
        // A stored true makes NotificationCollectorService return before doing anything, so a
        // checked switch means collection is on. A missing key reads as whatever
        // SharedUtil.getBoolean defaults to.
        boolean switchon=SharedUtil.getBoolean("switchon");
        //开关显示为存储值的取反
        simpleSwitch.setChecked(!switchon);

        simpleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Writes the inverse back, so the stored value and the shown state stay opposite
                // in both directions.
                SharedUtil.putBoolean("switchon",!isChecked);
            }
        });
        // The package query runs on an io thread. Its list is delivered on the main thread,
        // because onNext changes views.
        subscription = PackageUtils.getInstallPackages(getPackageManager())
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
                        //安装应用列表
                        bufferid.setVisibility(View.GONE);
                        // With an empty list the adapter never gets data, so getItemCount stays 0
                        // and the visible RecyclerView draws no rows under the message.
                        if(appboxInfos.size()!=0){
                            tv_no_date.setVisibility(View.GONE);
                            icon_novisitor.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            Log.d("print", getClass().getSimpleName() + ">>>>-------app个数------>" + appboxInfos.size());
                            adapter.setDatas(appboxInfos);
                        }else {
                            tv_no_date.setText("未发现手机应用");
                            tv_no_date.setVisibility(View.VISIBLE);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    // The query's result is not wanted once the screen is gone.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
    }

    /**
     * Lets the activity, not the adapter, decide what a checkbox change does to storage.
     */
    private interface ItemListener {
        void onCheckBoxSelect(boolean select, AppboxInfo appboxInfo);
    }

    /**
     * Finds the three row views once per inflated row, so binding only sets values.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIconView;
        private TextView mNameView;
        private CheckBox mCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            mIconView = (ImageView) itemView.findViewById(R.id.icon);
            mNameView = (TextView) itemView.findViewById(R.id.name);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }

    /**
     * appList is null until setDatas is called. getItemCount treats null as 0, so onBindViewHolder
     * is never reached before data arrives.
     */
    private static class Adapter extends RecyclerView.Adapter<ViewHolder> {

        Context context;
        private ItemListener itemListener;
        List<AppboxInfo> appList;

        public Adapter(Context context){
            this.context=context;
        }

        public void setOnItemClickListener(ItemListener itemListener) {
            this.itemListener = itemListener;
        }

        /**
         * Keeps the caller's list reference and redraws all rows. Changes made later to that list
         * show only after another notify.
         */
        public void setDatas(List<AppboxInfo> list) {
            this.appList = list;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_applist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final AppboxInfo app = appList.get(position);
            holder.mIconView.setImageDrawable(app.getIcon());
            holder.mNameView.setText(app.getAppName());
            // The checkbox uses a click listener rather than a checked-change listener. So this
            // setChecked during binding or recycling never triggers a save or delete, and only a
            // real tap does.
            holder.mCheckBox.setChecked(app.isSelect());

            // A recycled holder gets a new listener on each bind, so the tap always refers to the
            // app now shown in that row.
            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean select = ((CheckBox) view).isChecked();
                    // Stores the choice in the item too, so the row shows the right state when it
                    // scrolls away and is bound again.
                    app.setSelect(select);
                    // itemListener must be set before any tap, or this throws. onCreate sets it
                    // right after the adapter is attached.
                    itemListener.onCheckBoxSelect(select, app);
                }
            });
        }

        @Override
        public int getItemCount() {
            return appList != null ? appList.size() : 0;
        }
    }


}
