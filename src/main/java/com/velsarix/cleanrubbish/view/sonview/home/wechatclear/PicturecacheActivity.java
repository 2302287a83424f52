/*
 * Lists the file paths handed over by the launching intent in a three-column staggered grid and
 * deletes whichever of them the user picks. listpath holds every shown path and list holds the
 * picked ones. Picks arrive either from the select-all checkbox, which writes every path into
 * PicturecacheAdapter's mSelectMap, or from the adapter's item callback. Both routes update a
 * picked/total counter and the delete view's selected state. Deleting removes the files from disk
 * and from listpath and stores what remains as JSON under "picturelist" via SharedUtil.
 */
package com.velsarix.cleanrubbish.view.sonview.home.wechatclear;

import android.os.Build;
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
import com.velsarix.cleanrubbish.adapter.PicturecacheAdapter;
import com.velsarix.cleanrubbish.entity.Pathnameentity;
import com.velsarix.cleanrubbish.util.SharedUtil;
import com.velsarix.cleanrubbish.util.ToastUtil;
import com.velsarix.cleanrubbish.view.sonview.home.FileUtil;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;

import java.util.ArrayList;
import java.util.List;

//缓存图片
public class PicturecacheActivity extends AppCompatActivity {
    /**
     * All paths in the grid; entries are removed here when their files are deleted, and this list
     * is what gets persisted.
     */
    private List<String> listpath;
    private RecyclerView recyclerView;
    private PicturecacheAdapter picturecacheAdapter;
    /**
     * Picked paths, each held once because every add is guarded by contains; its size drives the
     * counter and the delete view.
     */
    List<String> list = new ArrayList<>();
    /**
     * Set only after the listeners that use it are registered.
     */
    private TextView deletefile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picturecache);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Requires a Serializable Pathnameentity under "pathnameentity" in the intent extras, with
        // a non-null list; otherwise these lines throw.
        Bundle bundle = getIntent().getExtras();
        Pathnameentity pathnameentity = (Pathnameentity) bundle.getSerializable("pathnameentity");
        listpath = pathnameentity.getList();

        final TextView selectnumber = findViewById(R.id.selectnumber);
        selectnumber.setText("0/" + listpath.size());
        final CheckBox selectcheck = findViewById(R.id.selectcheck);
        // Reads picturecacheAdapter and deletefile, both assigned later in onCreate, so the
        // checkbox must not be toggled before then.
        selectcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectcheck.setText("取消");
                    // Checks every path in the adapter's map and adds any not yet picked, leaving
                    // list equal to all of listpath.
                    for (int i = 0; i < listpath.size(); i++) {
                        picturecacheAdapter.mSelectMap.put(listpath.get(i), true);
                        if (!list.contains(listpath.get(i))) {
                            list.add(listpath.get(i));
                        }
                    }
                    picturecacheAdapter.notifyDataSetChanged();
                } else {
                    selectcheck.setText("全选");
                    // Clears every path's mark and removes it from list, wiping picks made item by
                    // item too.
                    for (int i = 0; i < listpath.size(); i++) {
                        picturecacheAdapter.mSelectMap.put(listpath.get(i), false);
                        if (list.contains(listpath.get(i))) {
                            list.remove(listpath.get(i));
                        }
                    }
                    picturecacheAdapter.notifyDataSetChanged();
                }
                // E.g. 8 paths after select-all shows "8/8"; after unchecking, "0/8".
                selectnumber.setText(list.size() + "/" + listpath.size());
                deletefile.setSelected(list.size() != 0);
            }
        });
        recyclerView = findViewById(R.id.rv);
        //三列的瀑布流LayoutManager
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        picturecacheAdapter = new PicturecacheAdapter(this);
        recyclerView.setAdapter(picturecacheAdapter);
        // The adapter reports one toggled item here with its path and new checked state.
        picturecacheAdapter.setOnItemClickListener(new PicturecacheAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String path, boolean isChecked) {
                // The contains guards make repeated reports for the same path harmless.
                if (isChecked) {
                    if (!list.contains(path)) {
                        list.add(path);
                    }
                } else {
                    if (list.contains(path)) {
                        list.remove(path);
                    }
                }
                selectnumber.setText(list.size() + "/" + listpath.size());
                if (list.size() == 0) {
                    deletefile.setSelected(false);
                } else {
                    deletefile.setSelected(true);
                }
            }
        });
        picturecacheAdapter.setDatas(listpath);
        deletefile = findViewById(R.id.deletefile);
        deletefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a pick, only a prompt toast appears.
                if (list.size() != 0) {
                    // Total size is taken before the files are deleted, because afterwards they
                    // can no longer be measured.
                    String pathlistSize = StorageCleanUtils.getpathlistSize(list);
                    for (int i = 0; i < list.size(); i++) {
                        // list stays unchanged during the loop, so every picked path is both
                        // dropped from listpath and deleted from disk.
                        listpath.remove(list.get(i));
                        FileUtil.deleteFile(list.get(i));
                    }
                    // Clearing resets the pick count; e.g. 8 paths with 3 deleted leaves the
                    // counter at "0/5".
                    list.clear();
                    picturecacheAdapter.notifyDataSetChanged();
                    ToastUtil.showTextToas(PicturecacheActivity.this, "删除成功，节省" + pathlistSize);
                    selectnumber.setText("0/" + listpath.size());
                    // Stores the shrunk path list as JSON so that a later read of "picturelist" no
                    // longer sees deleted files.
                    Pathnameentity pathnameentity = new Pathnameentity();
                    pathnameentity.setList(listpath);
                    SharedUtil.putString("picturelist", new Gson().toJson(pathnameentity));
                    deletefile.setSelected(false);
                } else {
                    ToastUtil.showTextToas(PicturecacheActivity.this, "请选择需要删除的图片");
                }
            }
        });
    }
}
