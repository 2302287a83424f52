/*
 * Shows a list of voice cache file paths passed in through the launching Intent, lets the user
 * tick some or all of them, and deletes the ticked files. The activity's own list holds the
 * selected paths, while listpath holds every path still shown. The select-all box, the adapter's
 * item callback and the delete button all edit those two lists and then refresh the
 * "selected/total" counter and the delete button's selected state. After a deletion, the remaining
 * paths are saved as JSON under "voicelist".
 */
package com.velsarix.cleanrubbish.view.sonview.home.wechatclear;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.adapter.VoicecacheAdapter;
import com.velsarix.cleanrubbish.entity.Pathnameentity;
import com.velsarix.cleanrubbish.util.SharedUtil;
import com.velsarix.cleanrubbish.util.ToastUtil;
import com.velsarix.cleanrubbish.view.sonview.home.FileUtil;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;

import java.util.ArrayList;
import java.util.List;

public class VoicecacheActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private VoicecacheAdapter voicecacheAdapter;
    /**
     * Paths currently ticked; the contains checks before each add keep it free of duplicates, so
     * its size is the selected count.
     */
    List<String> list = new ArrayList<>();
    /**
     * Every path still listed; it is also the adapter's data, so removals here shrink the shown
     * list.
     */
    private List<String> listpath;
    private TextView deletefile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voicecache);

        // The light status bar flag exists only from API 23 (M), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

         // Throws if the Intent carries no extras or no "pathnameentity" entry, so the caller must
         // always supply one.
         listpath = ((Pathnameentity) getIntent().getExtras().getSerializable("pathnameentity")).getList();

        TextView selectnumber = (TextView) findViewById(R.id.selectnumber);
        // The counter starts at 0 because nothing is ticked yet, e.g. "0/5" for five paths.
        selectnumber.setText(0 + "/" + listpath.size());
        CheckBox selectcheck = (CheckBox) findViewById(R.id.selectcheck);
        // This callback reads deletefile, which is assigned further down; that works because the
        // callback only runs on user input after onCreate has returned.
        selectcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    selectcheck.setText("取消");
                    for (int i = 0; i < listpath.size(); i++) {
                        // Writing true into the adapter's map ticks each row; notifyDataSetChanged
                        // then redraws the rows.
                        voicecacheAdapter.mSelectMap.put(listpath.get(i), true);
                        if(!list.contains(listpath.get(i))){
                            list.add(listpath.get(i));
                        }
                    }
                    voicecacheAdapter.notifyDataSetChanged();
                } else {
                    selectcheck.setText("全选");
                    for (int i = 0; i < listpath.size(); i++) {
                        voicecacheAdapter.mSelectMap.put(listpath.get(i), false);
                        if (list.contains(listpath.get(i))){
                            list.remove(listpath.get(i));
                        }
                    }
                    voicecacheAdapter.notifyDataSetChanged();
                }
                selectnumber.setText(list.size() + "/" + listpath.size());
                deletefile.setSelected(list.size() != 0);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        voicecacheAdapter = new VoicecacheAdapter(this);
        recyclerView.setAdapter(voicecacheAdapter);
        voicecacheAdapter.setOnItemClickListener(new VoicecacheAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos, String filepath, boolean isselect) {
                if (isselect) {
                    if (!list.contains(filepath)) {
                        list.add(filepath);
                    }
                } else {
                    if (list.contains(filepath)) {
                        list.remove(filepath);
                    }
                }

                // For example, ticking two of five rows shows "2/5" and marks the delete button as
                // selected.
                selectnumber.setText(list.size() + "/" + listpath.size());

                if (list.size() == 0) {
                    deletefile.setSelected(false);
                } else {
                    deletefile.setSelected(true);
                }
            }
        });

        voicecacheAdapter.setDatas(listpath);
        deletefile = (TextView) findViewById(R.id.deletefile);
        deletefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list.size() != 0) {

                    // The freed-size text is taken from the selection before the loop deletes
                    // those files.
                    String pathlistSize = StorageCleanUtils.getpathlistSize(list);
                    for (int i = 0; i < list.size(); i++) {
                        // Each path is removed from the shown list and its file is deleted, so a
                        // deleted entry never stays on screen.
                        listpath.remove(list.get(i));
                        FileUtil.deleteFile(list.get(i));
                    }
                    list.clear();
                    voicecacheAdapter.notifyDataSetChanged();
                    ToastUtil.showTextToas(VoicecacheActivity.this, "删除成功，节省" + pathlistSize);
                    selectnumber.setText(0 + "/" + listpath.size());
                    Pathnameentity pathnameentity = new Pathnameentity();
                    pathnameentity.setList(listpath);
                    // The remaining paths are saved under "voicelist", so a later read of that key
                    // does not list the deleted files again.
                    SharedUtil.putString("voicelist", new Gson().toJson(pathnameentity));
                    deletefile.setSelected(false);
                } else {
                    ToastUtil.showTextToas(VoicecacheActivity.this, "请选择需要删除的语音");
                }

            }
        });
    }
}
