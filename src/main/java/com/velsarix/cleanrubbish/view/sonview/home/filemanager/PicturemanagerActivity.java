/*
 * Lists the images found in one directory, whose path arrives in the launching Intent as
 * "albumpath", in a three-column staggered grid and lets the user select and delete them. The
 * title comes from the "name" extra. The list field holds the selected paths and is updated both
 * by the select-all checkbox and by per-item taps reported from the adapter, while the adapter's
 * mSelectMap holds each item's checked state for drawing. After every change, the "selected/total"
 * counter and the delete button's selected state are recomputed from list. Deletion goes through a
 * confirmation dialog, then prunes imagepath, deletes the files and either refreshes the grid or
 * shows the empty-state views.
 */
package com.velsarix.cleanrubbish.view.sonview.home.filemanager;

import android.content.Intent;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.adapter.PicturecacheAdapter;
import com.velsarix.cleanrubbish.managerutli.FileManager;
import com.velsarix.cleanrubbish.util.Showdiogdeletefile;
import com.velsarix.cleanrubbish.util.ToastUtil;
import com.velsarix.cleanrubbish.view.sonview.home.FileUtil;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;

import java.util.ArrayList;
import java.util.List;

public class PicturemanagerActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private PicturecacheAdapter picturecacheAdapter;
    private List<String> imagepath;
    private TextView deletefile;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private ProgressBar bufferid;
    /**
     * Selected image paths. Every add is guarded by a contains check, so a path appears at most
     * once and list.size() is the true selected count used by the counter and the delete step.
     */
    List<String>list=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picturemanager);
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

        TextView title=findViewById(R.id.tv_sign_in);
        Intent intent=getIntent();
        String path=intent.getStringExtra("albumpath");
        title.setText(intent.getStringExtra("name"));
        // The directory is scanned synchronously here. Its result size seeds the "0/N" counter
        // below.
        imagepath = FileManager.getInstance(this).getImgListByDir(path);
        for (int i=0;i<imagepath.size();i++){
            Log.d("print", this.getClass().getSimpleName()+">>>>----图片路径--------->"+imagepath.get(i));
        }
        TextView tvselectnumber=findViewById(R.id.selectnumber);
        tvselectnumber.setText("0/"+imagepath.size());
        CheckBox checkBox=findViewById(R.id.selectcheck);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box writes true into mSelectMap for every image path and appends
                // any path not yet in list; unchecking writes false and removes them. Either
                // branch redraws the whole grid. Example: with 5 images and 2 already tapped,
                // checking adds the other 3, so the counter reads "5/5".
                if (isChecked){
                    checkBox.setText("取消");
                    for (int i=0;i<imagepath.size();i++){
                        picturecacheAdapter.mSelectMap.put(imagepath.get(i), true);
                        if (!list.contains(imagepath.get(i))){
                            list.add(imagepath.get(i));
                        }
                    }
                    picturecacheAdapter.notifyDataSetChanged();
                }else {
                    checkBox.setText("全选");
                    for (int i=0;i<imagepath.size();i++){
                        picturecacheAdapter.mSelectMap.put(imagepath.get(i), false);
                        if (list.contains(imagepath.get(i))){
                            list.remove(imagepath.get(i));
                        }
                    }
                    picturecacheAdapter.notifyDataSetChanged();
                }
                tvselectnumber.setText(list.size() + "/" + imagepath.size());
                // deletefile is assigned later in onCreate; this only runs on a user tap, after
                // onCreate has set the field.
                deletefile.setSelected(list.size() != 0);

            }
        });
        recyclerView=findViewById(R.id.rv);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        picturecacheAdapter=new PicturecacheAdapter(this);
        recyclerView.setAdapter(picturecacheAdapter);
        picturecacheAdapter.setOnItemClickListener(new PicturecacheAdapter.OnItemClickListener() {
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
                tvselectnumber.setText(list.size()+"/"+imagepath.size());
                if (list.size()==0){
                    deletefile.setSelected(false);
                }else {
                    deletefile.setSelected(true);
                }

            }
        });
        // Loading already finished above, so the spinner is hidden before choosing between the
        // grid and the empty state.
        bufferid.setVisibility(View.GONE);
        // Only a non-empty result is handed to the adapter. With no images, the message and icon
        // are shown instead of the RecyclerView.
        if (imagepath.size()!=0){
            tv_no_date.setVisibility(View.GONE);
            icon_novisitor.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            picturecacheAdapter.setDatas(imagepath);
        }else {
            tv_no_date.setText("未发现可清理的图片");
            tv_no_date.setVisibility(View.VISIBLE);
            icon_novisitor.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        deletefile=findViewById(R.id.deletefile);
        deletefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no selection, no dialog opens and a toast asks the user to pick images
                // first.
                if (list.size()!=0){
                    new Showdiogdeletefile().start(PicturemanagerActivity.this, new Showdiogdeletefile.Isfreelistener() {
                        @Override
                        public void onconfirm() {

                            // The freed size is measured before any file is deleted, since the
                            // files cannot be measured once they are removed.
                            String rubishsize=StorageCleanUtils.getpathlistSize(list);
                            //清理
                            for (int i=0;i<list.size();i++){
                                // For each selected path, matching entries are removed from
                                // imagepath by index, then the file itself is deleted.
                                for (int j=0;j<imagepath.size();j++){
                                    if (imagepath.get(j).equals(list.get(i))){
                                        imagepath.remove(j);
                                    }
                                }
                                FileUtil.deleteFile(list.get(i));
                            }

                            //清空集合
                            list.clear();
                            // The selection is cleared at this point. If images remain, the grid
                            // is redrawn; otherwise the empty-state views replace it.
                            if (imagepath.size()!=0){
                                picturecacheAdapter.notifyDataSetChanged();
                            }else {
                                tv_no_date.setText("未发现可清理的图片");
                                tv_no_date.setVisibility(View.VISIBLE);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                picturecacheAdapter.notifyDataSetChanged();
                            }

                            ToastUtil.showTextToas(PicturemanagerActivity.this,"删除成功，节省"+rubishsize);
                            // The counter restarts at 0 against the reduced total, and the delete
                            // button is deselected to match the now empty selection.
                            tvselectnumber.setText("0/"+imagepath.size());
                            deletefile.setSelected(false);
                        }
                    });
                }else {
                    ToastUtil.showTextToas(PicturemanagerActivity.this,"请选择需要删除的图片");
                }

            }
        });
    }
}
