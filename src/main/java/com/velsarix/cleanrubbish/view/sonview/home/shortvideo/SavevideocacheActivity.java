/*
 * Shows a list of video paths passed in through the launching intent, lets the user select some or
 * all of them, and deletes the selected files. The selected paths are kept in list, which the
 * select-all checkbox, the adapter's item callback and the delete button all update. deletefile's
 * selected state follows whether that list is non-empty. After a delete, the remaining paths
 * refill the count and size labels and are saved as JSON under the videolist key, which
 * ShortvideoActivity reads on resume.
 */
package com.velsarix.cleanrubbish.view.sonview.home.shortvideo;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.adapter.VideocacheAdapter;
import com.velsarix.cleanrubbish.entity.Pathnameentity;
import com.velsarix.cleanrubbish.util.SharedUtil;
import com.velsarix.cleanrubbish.util.ToastUtil;
import com.velsarix.cleanrubbish.view.sonview.home.FileUtil;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;

import java.util.ArrayList;
import java.util.List;

public class SavevideocacheActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private VideocacheAdapter videocacheAdapter;
    private TextView deletefile;
    /**
     * Selected paths; the contains checks before each add keep every path in it at most once.
     */
    List<String> list=new ArrayList<>();
    /**
     * The path list from the intent's Pathnameentity; the delete handler removes entries from this
     * same list object.
     */
    private List<String> listpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savevideocache);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The extras bundle and its pathnameentity entry must both be present, as
        // ShortvideoActivity puts them; otherwise the next two lines throw a NullPointerException.
        Bundle bundle =  getIntent().getExtras();
        //pathnameentity会接受到视频的绝对路径集合
        Pathnameentity pathnameentity = (Pathnameentity) bundle.getSerializable("pathnameentity");
        listpath = pathnameentity.getList();
        for (String s:listpath){

        }

        TextView totalsize=findViewById(R.id.totalsize);
        TextView sizetext=findViewById(R.id.sizetext);
        TextView companytext=findViewById(R.id.companytext);
        // The last two characters of the formatted size become the unit label and the rest the
        // number, e.g. a result of "3.20MB" shows "3.20" and "MB".
        String formatSize = StorageCleanUtils.getpathlistSize(listpath);
        sizetext.setText(formatSize.substring(0,formatSize.length()-2));
        companytext.setText(formatSize.substring(formatSize.length()-2,formatSize.length()));
        totalsize.setText("共发现"+listpath.size()+"个视频");

        CheckBox selectcheck=findViewById(R.id.selectcheck);
        selectcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking marks every path true in the adapter's map and adds any missing one to
                // list; unchecking does the reverse; notifyDataSetChanged then redraws the rows.
                if (isChecked){
                    selectcheck.setText("取消");
                    for (int i=0;i<listpath.size();i++){
                        videocacheAdapter.mSelectMap.put(listpath.get(i),true);
                        if (!list.contains(listpath.get(i))){
                            list.add(listpath.get(i));
                        }
                    }
                    videocacheAdapter.notifyDataSetChanged();
                }else {
                    selectcheck.setText("全选");
                    for (int i=0;i<listpath.size();i++){
                        videocacheAdapter.mSelectMap.put(listpath.get(i),false);
                        if (list.contains(listpath.get(i))){
                            list.remove(listpath.get(i));
                        }
                    }
                    videocacheAdapter.notifyDataSetChanged();
                }
                // deletefile is assigned further down in onCreate, but this listener reads the
                // field only when the box changes, after onCreate has set it.
                deletefile.setSelected(list.size() != 0);

            }
        });
        recyclerView = findViewById(R.id.rv);
        //设置管理器
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        //设置适配器
        videocacheAdapter = new VideocacheAdapter(this);
        recyclerView.setAdapter(videocacheAdapter);
        // Single-item toggles arrive with the item's path and its new state, and keep list in step
        // with the adapter's own selection.
        videocacheAdapter.setOnItemClickListener(new VideocacheAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String str, boolean isSelect) {
                if (isSelect){
                    if (!list.contains(str)){
                        list.add(str);
                    }
                }else {
                    if (list.contains(str)){
                        list.remove(str);
                    }
                }
                if (list.size()==0){
                    deletefile.setSelected(false);
                }else {
                    deletefile.setSelected(true);
                }
            }
        });
        videocacheAdapter.setDatas(listpath);

        deletefile=findViewById(R.id.deletefile);
        deletefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // freedSize is measured before the loop removes the paths and deletes the files,
                // so the toast reports what the selection held.
                if (list.size()!=0){
                    String freedSize = StorageCleanUtils.getpathlistSize(list);
                    for (int i=0;i<list.size();i++){
                        // The loop walks list, not listpath, so removing each path from listpath
                        // by value does not shift the loop index.
                        listpath.remove(list.get(i));
                        FileUtil.deleteFile(list.get(i));
                    }
                    list.clear();
                    videocacheAdapter.notifyDataSetChanged();
                    ToastUtil.showTextToas(SavevideocacheActivity.this,"删除成功，节省"+freedSize);
                    // The labels are recomputed from the reduced listpath.
                    String formatSize = StorageCleanUtils.getpathlistSize(listpath);
                    totalsize.setText("共发现"+listpath.size()+"个视频");
                    sizetext.setText(formatSize.substring(0,formatSize.length()-2));
                    companytext.setText(formatSize.substring(formatSize.length()-2,formatSize.length()));

                    // Saving the remaining paths under videolist lets ShortvideoActivity.onResume
                    // show the new count and size when the user returns.
                    Pathnameentity pathnameentity = new Pathnameentity();
                    pathnameentity.setList(listpath);
                    SharedUtil.putString("videolist",new Gson().toJson(pathnameentity));
                    deletefile.setSelected(false);
                }else {
                    ToastUtil.showTextToas(SavevideocacheActivity.this,"请选择需要删除的视频");
                }
            }
        });
    }
}
