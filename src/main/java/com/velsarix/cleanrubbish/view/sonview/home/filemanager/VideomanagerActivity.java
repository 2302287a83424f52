/*
 * Lists every video returned by FileManager.getVideos() in a vertical list and lets the user
 * select and delete them. Selection is tracked by file path: the list field holds the selected
 * paths, while the adapter's mSelectMap maps each Video's getPath() to its checked state for
 * rendering. The select-all checkbox and per-row taps both update list and then recompute the
 * "selected/total" counter and whether the delete button is selected. Confirmed deletion measures
 * the selected files, removes the matching Video entries, deletes the files and resets the
 * selection.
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
import com.velsarix.cleanrubbish.adapter.VideomanagerAdapter;
import com.velsarix.cleanrubbish.entity.bean.Video;
import com.velsarix.cleanrubbish.managerutli.FileManager;
import com.velsarix.cleanrubbish.util.Showdiogdeletefile;
import com.velsarix.cleanrubbish.util.ToastUtil;
import com.velsarix.cleanrubbish.view.sonview.home.FileUtil;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;

import java.util.ArrayList;
import java.util.List;

public class VideomanagerActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private VideomanagerAdapter videomanagerAdapter;
    private List<Video> videolist;
    private TextView deletefile;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private ProgressBar bufferid;
    /**
     * Paths of the selected videos, not Video objects. Each add is guarded by contains, so the
     * size equals the number of distinct selected paths.
     */
    List<String>list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videomanager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_no_date=findViewById(R.id.tv_no_date);
        icon_novisitor=findViewById(R.id.image_no_visitor);
        bufferid=findViewById(R.id.bufferid);

        // Videos are queried synchronously with no filter from the Intent. The count sets the
        // initial "0/N" label.
        videolist=FileManager.getInstance(this).getVideos();
        for (int i=0;i<videolist.size();i++){
            Log.d("print", this.getClass().getSimpleName()+">>>>-----视频-------->"+videolist.get(i).toString());
        }
        TextView tvselectnumber=findViewById(R.id.selectnumber);
        tvselectnumber.setText("0/"+videolist.size());
        CheckBox checkBox=findViewById(R.id.selectcheck);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all keys mSelectMap by each Video's path and adds every missing path to
                // list; clearing sets all entries false and removes the paths. Example: with 4
                // videos and 1 tapped, checking adds 3 paths, giving "4/4"; unchecking then gives
                // "0/4".
                if (isChecked){
                    checkBox.setText("取消");
                    for (int i=0;i<videolist.size();i++){
                        videomanagerAdapter.mSelectMap.put(videolist.get(i).getPath(), true);
                        if (!list.contains(videolist.get(i).getPath())){
                            list.add(videolist.get(i).getPath());
                        }
                    }
                    videomanagerAdapter.notifyDataSetChanged();
                }else {
                    checkBox.setText("全选");
                    for (int i=0;i<videolist.size();i++){
                        videomanagerAdapter.mSelectMap.put(videolist.get(i).getPath(), false);
                        if (list.contains(videolist.get(i).getPath())){
                            list.remove(videolist.get(i).getPath());
                        }
                    }
                    videomanagerAdapter.notifyDataSetChanged();
                }
                tvselectnumber.setText(list.size() + "/" + videolist.size());
                // deletefile is found further down in onCreate; this listener only fires on a user
                // tap, after that assignment.
                deletefile.setSelected(list.size() != 0);

            }
        });
        recyclerView=findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        videomanagerAdapter=new VideomanagerAdapter(this);
        recyclerView.setAdapter(videomanagerAdapter);
        videomanagerAdapter.setOnItemClickListener(new VideomanagerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos, String path, boolean ischeck) {
                if (ischeck){
                    if (!list.contains(path)){
                        list.add(path);
                    }
                }else {
                    if (list.contains(path)){
                        list.remove(path);
                    }
                }
                tvselectnumber.setText(list.size()+"/"+videolist.size());
                if (list.size()==0){
                    deletefile.setSelected(false);
                }else {
                    deletefile.setSelected(true);
                }

            }
        });
        // The query has already returned, so the progress bar is hidden before deciding whether
        // the list or the empty state is shown.
        bufferid.setVisibility(View.GONE);
        // Data reaches the adapter only when at least one video exists. Otherwise the empty
        // message and icon are shown and the RecyclerView is hidden.
        if (videolist.size()!=0){
            tv_no_date.setVisibility(View.GONE);
            icon_novisitor.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            videomanagerAdapter.setDatas(videolist);
        }else {
            tv_no_date.setText("未发现可清理的视频");
            tv_no_date.setVisibility(View.VISIBLE);
            icon_novisitor.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }


        deletefile=findViewById(R.id.deletefile);
        deletefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection skips the confirmation dialog and only shows a toast.
                if (list.size()!=0){
                    new Showdiogdeletefile().start(VideomanagerActivity.this, new Showdiogdeletefile.Isfreelistener() {
                        @Override
                        public void onconfirm() {

                            // The total size is computed from the paths first, because the files
                            // are gone after the loop below.
                            String rubishsize=StorageCleanUtils.getpathlistSize(list);
                            //清理
                                for (int i=0;i<list.size();i++){
                                    // Video entries are matched by comparing getPath() with the
                                    // selected path and removed by index before that path's file
                                    // is deleted.
                                    for (int j=0;j<videolist.size();j++){
                                        if (videolist.get(j).getPath().equals(list.get(i))){
                                            videolist.remove(j);
                                        }
                                    }
                                    FileUtil.deleteFile(list.get(i));
                                }

                            //清空集合
                            list.clear();
                            // The selection is cleared at this point. Remaining videos trigger a
                            // redraw; an emptied list switches to the empty-state views.
                            if (videolist.size()!=0){
                                videomanagerAdapter.notifyDataSetChanged();
                            }else {
                                tv_no_date.setText("未发现可清理的视频");
                                tv_no_date.setVisibility(View.VISIBLE);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                videomanagerAdapter.notifyDataSetChanged();
                            }

                            ToastUtil.showTextToas(VideomanagerActivity.this,"删除成功，节省"+rubishsize);
                            // The counter shows zero selected out of the shrunken total, and the
                            // delete button is deselected to match.
                            tvselectnumber.setText("0/"+videolist.size());
                            deletefile.setSelected(false);
                        }
                    });
                }else {
                    ToastUtil.showTextToas(VideomanagerActivity.this,"请选择需要删除的视频");
                }

            }
        });


    }
}
