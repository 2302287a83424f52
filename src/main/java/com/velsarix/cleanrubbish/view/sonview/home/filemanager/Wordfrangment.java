/*
 * Lists the document files of one type and lets the user select some of them and delete the
 * selection after a confirmation dialog. The type label arrives in the fragment arguments. A
 * background thread loads the matching files through FileManager, then posts back through handler
 * either to fill the adapter or to show the empty state. Selection is tracked in two places kept
 * in step by hand: the adapter's mSelectMap, keyed by path, and the fragment's list of selected
 * paths. That list drives the "selected/total" counter and the delete button's selected state.
 */
package com.velsarix.cleanrubbish.view.sonview.home.filemanager;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.adapter.WordmanagerAdapter;
import com.velsarix.cleanrubbish.entity.bean.FileBean;
import com.velsarix.cleanrubbish.managerutli.FileManager;
import com.velsarix.cleanrubbish.util.Showdiogdeletefile;
import com.velsarix.cleanrubbish.util.ToastUtil;
import com.velsarix.cleanrubbish.view.sonview.home.FileUtil;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;

import java.util.ArrayList;
import java.util.List;

public class Wordfrangment extends Fragment {
    private RecyclerView recyclerView;
    private WordmanagerAdapter wordmanagerAdapter;
    private TextView deletefile;
    private TextView selectnumber;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so runnables
     * posted from the loader thread run there rather than on the loader thread.
     */
    Handler handler = new Handler();
    /**
     * Starts empty, so the select-all and delete handlers see zero files until loading finishes;
     * the loader thread then replaces this reference outright.
     */
    private List<FileBean> filesByTypedoc = new ArrayList<>();
    /**
     * Paths currently selected; every add is preceded by a contains check, so each path appears at
     * most once.
     */
    List<String> list = new ArrayList<>();
    private ProgressBar bufferid;


    /**
     * The label is stored under the key "str", which onActivityCreated reads back, so the two keys
     * must change together.
     */
    public static Wordfrangment getInstance(String docType){
        Wordfrangment wordfrangment = new Wordfrangment();
        Bundle bundle = new Bundle();
        bundle.putString("str",docType);
        wordfrangment.setArguments(bundle);
        return wordfrangment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_word, null);
        tv_no_date = view.findViewById(R.id.tv_no_date);
        icon_novisitor = view.findViewById(R.id.image_no_visitor);
        bufferid = view.findViewById(R.id.bufferid);
        selectnumber = view.findViewById(R.id.selectnumber);
        CheckBox selectcheck = view.findViewById(R.id.selectcheck);
        // Select-all writes the same flag for every loaded path into the adapter map and syncs
        // list to match, for example 7 files with 2 selected becomes 7 selected and "7/7" once
        // checked.
        selectcheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectcheck.setText("取消");
                    for (int i = 0; i < filesByTypedoc.size(); i++) {
                        wordmanagerAdapter.mSelectMap.put(filesByTypedoc.get(i).getPath(), true);
                        if (!list.contains(filesByTypedoc.get(i).getPath())) {
                            list.add(filesByTypedoc.get(i).getPath());
                        }
                    }
                    wordmanagerAdapter.notifyDataSetChanged();
                } else {
                    selectcheck.setText("全选");
                    for (int i = 0; i < filesByTypedoc.size(); i++) {
                        wordmanagerAdapter.mSelectMap.put(filesByTypedoc.get(i).getPath(), false);
                        if (list.contains(filesByTypedoc.get(i).getPath())) {
                            list.remove(filesByTypedoc.get(i).getPath());
                        }
                    }
                    wordmanagerAdapter.notifyDataSetChanged();
                }
                // The counter shows selected over total, for example "2/7", and the delete button
                // is marked selected only while at least one path is selected.
                selectnumber.setText(list.size() + "/" + filesByTypedoc.size());
                deletefile.setSelected(list.size() != 0);
            }
        });
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        wordmanagerAdapter = new WordmanagerAdapter(getContext());
        recyclerView.setAdapter(wordmanagerAdapter);
        // A per-row toggle adds or removes only that row's path, then refreshes the counter and
        // the delete button in the same way as select-all.
        wordmanagerAdapter.setOnItemClickListener(new WordmanagerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String path, boolean isChecked) {
                if (isChecked) {
                    if (!list.contains(path)) {
                        list.add(path);
                    }
                } else {
                    if (list.contains(path)) {
                        list.remove(path);
                    }
                }
                selectnumber.setText(list.size() + "/" + filesByTypedoc.size());
                if (list.size() == 0) {
                    deletefile.setSelected(false);
                } else {
                    deletefile.setSelected(true);
                }
            }
        });
        // deletefile is assigned after the listeners above capture the field, but they only read
        // it when the user triggers them, which is after onCreateView has returned.
        deletefile = view.findViewById(R.id.deletefile);
        deletefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, no dialog is shown; the user only gets a prompt toast.
                if (list.size() != 0) {
                    new Showdiogdeletefile().start(getContext(), new Showdiogdeletefile.Isfreelistener() {
                        @Override
                        public void onconfirm() {
                            // The size text is taken from the selected paths before the loop
                            // deletes the files, and it is reused in the success toast.
                            String pathlistSize = StorageCleanUtils.getpathlistSize(list);
                            for (int i = 0; i < list.size(); i++) {
                                // Drops the bean whose path equals the selected path from the
                                // loaded list, then deletes that file on disk by its path.
                                for (int j = 0; j < filesByTypedoc.size(); j++) {
                                    if (filesByTypedoc.get(j).getPath().equals(list.get(i))) {
                                        filesByTypedoc.remove(j);
                                    }
                                }
                                FileUtil.deleteFile(list.get(i));
                            }
                            // Clearing here brings the selection back to zero, matching the "0/n"
                            // counter and the unselected delete button set below.
                            list.clear();
                            // Once the last file is gone, the list is hidden and the empty message
                            // and icon take its place.
                            if (filesByTypedoc.size() != 0) {
                                wordmanagerAdapter.notifyDataSetChanged();
                            } else {
                                tv_no_date.setText("未发现可清理的文档");
                                tv_no_date.setVisibility(View.VISIBLE);
                                icon_novisitor.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                wordmanagerAdapter.notifyDataSetChanged();
                            }
                            ToastUtil.showTextToas(getContext(), "删除成功，节省" + pathlistSize);
                            selectnumber.setText("0/" + filesByTypedoc.size());
                            deletefile.setSelected(false);
                        }
                    });
                } else {
                    ToastUtil.showTextToas(getContext(), "请选择需要删除的文档");
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are always set by getInstance, so the label is read without a null check.
        String docType = getArguments().getString("str");
        new Thread(){
            @Override
            public void run() {
                super.run();
                // The checks run in sequence and each match overwrites filesByTypedoc, so the last
                // matching keyword wins. For example, "PDF" runs only the query for 4. A label
                // containing none of the keywords leaves the empty list, which leads to the empty
                // state.
                if(docType.contains("DOC")){
                    filesByTypedoc = FileManager.getInstance(getActivity()).getFilesByTypes(0);
                }
                if(docType.contains("PDF")){
                    filesByTypedoc = FileManager.getInstance(getActivity()).getFilesByTypes(4);
                }
                if(docType.contains("PPT")){
                    filesByTypedoc = FileManager.getInstance(getActivity()).getFilesByTypes(5);
                }
                if(docType.contains("TXT")){
                    filesByTypedoc = FileManager.getInstance(getActivity()).getFilesByTypes(3);
                }
                for (int i = 0; i < filesByTypedoc.size(); i++) {
                    Log.d("print", getClass().getSimpleName() + ">>>>----文件类型---文件------>" + filesByTypedoc.get(i).toString());
                }
                // Results go back through handler so the views are touched on its thread; the
                // progress bar is hidden whether or not any files were found.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        selectnumber.setText("0/" + filesByTypedoc.size());
                        bufferid.setVisibility(View.GONE);
                        if (filesByTypedoc.size() != 0) {
                            tv_no_date.setVisibility(View.GONE);
                            icon_novisitor.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // The adapter only receives data when there is at least one file;
                            // otherwise the empty message is shown instead.
                            wordmanagerAdapter.setDatas(filesByTypedoc);
                        } else {
                            tv_no_date.setText("未发现可清理的文档");
                            tv_no_date.setVisibility(View.VISIBLE);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }.start();
    }

}
