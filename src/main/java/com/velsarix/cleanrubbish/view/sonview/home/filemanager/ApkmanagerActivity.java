/*
 * Lists the files returned by FileManager.getFilesByTypes(1), each with a checkbox, plus a
 * select-all toggle, a "selected/total" counter and a delete button. Selection is held in two
 * places that have to stay in step: the adapter's mSelectMap, keyed by path, drives the row
 * checkboxes, and the activity's list of paths drives the counter, the delete button's selected
 * state and what gets deleted. A delete asks for confirmation through Showdiogdeletefile, measures
 * the selected files before removing them, deletes each one, drops its entry from apkList and
 * resets the selection. Data is loaded once, in onCreate.
 */
package com.velsarix.cleanrubbish.view.sonview.home.filemanager;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.adapter.ApkmanagerAdapter;
import com.velsarix.cleanrubbish.entity.bean.FileBean;
import com.velsarix.cleanrubbish.managerutli.FileManager;
import com.velsarix.cleanrubbish.util.Showdiogdeletefile;
import com.velsarix.cleanrubbish.util.ToastUtil;
import com.velsarix.cleanrubbish.view.sonview.home.FileUtil;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;

import java.util.ArrayList;
import java.util.List;

public class ApkmanagerActivity extends AppCompatActivity {
    private RecyclerView recyclerView;//显示列表
    private TextView deletefile;//删除文件
    private TextView tv_no_date;//没有显示内容
    private ImageView icon_novisitor;//没有访客显示
    /**
     * Handed to the adapter by setDatas; the delete handler removes entries from it and then calls
     * notifyDataSetChanged.
     */
    private List<FileBean> apkList;//管理APK文件
    private ApkmanagerAdapter apkmanagerAdapter;//适配器
    private ProgressBar bufferid;//进度条
    /**
     * Paths of the currently selected rows with no duplicates; its size is the counter's
     * numerator, and it is emptied after each delete.
     */
    List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apkmanager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_no_date = findViewById(R.id.tv_no_date);//提示显示
        icon_novisitor = findViewById(R.id.image_no_visitor);//访客
        bufferid = findViewById(R.id.bufferid);//进度条
        apkList = FileManager.getInstance(this).getFilesByTypes(1);
        for (int i = 0; i < apkList.size(); i++) {
            Log.d("print", this.getClass().getSimpleName() + ">>>>----文件类型--apk------->" + apkList.get(i).toString());
        }
        TextView selectnumber = findViewById(R.id.selectnumber);
        // The counter starts at zero selected, e.g. "0/5" for five files.
        selectnumber.setText("0/" + apkList.size());
        CheckBox selectcheck = findViewById(R.id.selectcheck);
        selectcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select all marks every path true in mSelectMap and adds only paths not yet in
                // list; e.g. with 2 of 5 ticked by hand, list ends with 5 entries and the counter
                // reads "5/5".
                if (isChecked) {
                    selectcheck.setText("取消");
                    for (int i = 0; i < apkList.size(); i++) {
                        apkmanagerAdapter.mSelectMap.put(apkList.get(i).getPath(), true);
                        if (!list.contains(apkList.get(i).getPath())) {
                            list.add(apkList.get(i).getPath());//点击了半段是否包含
                        }
                    }
                    apkmanagerAdapter.notifyDataSetChanged();
                } else {
                    selectcheck.setText("全选");
                    for (int i = 0; i < apkList.size(); i++) {
                        apkmanagerAdapter.mSelectMap.put(apkList.get(i).getPath(), false);
                        if (list.contains(apkList.get(i).getPath())) {
                            list.remove(apkList.get(i).getPath());
                        }
                    }
                    apkmanagerAdapter.notifyDataSetChanged();
                }
                selectnumber.setText(list.size() + "/" + apkList.size());
                // The delete button's selected state follows whether anything is selected; its
                // click handler checks list again on its own.
                deletefile.setSelected(list.size() != 0);
            }
        });
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        apkmanagerAdapter = new ApkmanagerAdapter(this);
        recyclerView.setAdapter(apkmanagerAdapter);
        apkmanagerAdapter.setOnItemClickListener(new ApkmanagerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String pathApk, boolean isChecked) {
                if (isChecked) {
                    if (!list.contains(pathApk)) {
                        list.add(pathApk);
                    }
                } else {
                    if (list.contains(pathApk)) {
                        list.remove(pathApk);
                    }
                }
                selectnumber.setText(list.size() + "/" + apkList.size());
                if (list.size() == 0) {
                    deletefile.setSelected(false);
                } else {
                    deletefile.setSelected(true);
                }
            }
        });
        bufferid.setVisibility(View.GONE);
        // With no files, the empty-state text and icon replace the list and the adapter is never
        // given data.
        if (apkList.size() != 0) {
            tv_no_date.setVisibility(View.GONE);
            icon_novisitor.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            apkmanagerAdapter.setDatas(apkList);
        } else {
            tv_no_date.setText("未发现可清理的安装包");
            tv_no_date.setVisibility(View.VISIBLE);
            icon_novisitor.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        deletefile = findViewById(R.id.deletefile);//删除
        deletefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.size() != 0) {
                    // Files are removed only inside onconfirm, after the user accepts the dialog.
                    new Showdiogdeletefile().start(ApkmanagerActivity.this, new Showdiogdeletefile.Isfreelistener() {
                        @Override
                        public void onconfirm() {
                            int size = list.size();
                            // The total size is read before any deletion, while the selected files
                            // still exist.
                            String freedSize = StorageCleanUtils.getpathlistSize(list);
                            // For each selected path, any matching entry is removed from apkList
                            // and then the file itself is deleted through FileUtil.deleteFile.
                            for (int i = 0; i < size; i++) {
                                for (int j = 0; j < apkList.size(); j++) {
                                    if (apkList.get(j).getPath().equals(list.get(i))) {
                                        apkList.remove(j);
                                    }
                                }
                                FileUtil.deleteFile(list.get(i));
                            }
                            // After the loop the selection is cleared, and the counter below is
                            // reset to zero out of what remains, e.g. "0/3" after deleting 2 of 5.
                            list.clear();
                            if (apkList.size() != 0) {
                                apkmanagerAdapter.notifyDataSetChanged();
                            } else {
                                tv_no_date.setText("未发现可清理的安装包");
                                tv_no_date.setVisibility(View.VISIBLE);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                apkmanagerAdapter.notifyDataSetChanged();
                            }
                            ToastUtil.showTextToas(ApkmanagerActivity.this, "删除成功，节省" + freedSize);
                            selectnumber.setText("0/" + apkList.size());
                            deletefile.setSelected(false);
                        }
                    });
                } else {
                    // With nothing selected, a toast asks the user to choose packages and no
                    // dialog is opened.
                    ToastUtil.showTextToas(ApkmanagerActivity.this, "请选择需要删除的安装包");
                }
            }
        });
    }
}
