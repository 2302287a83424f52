/*
 * Measures four fixed app cache directories and collects the .mp4 files under the camera folder,
 * then shows the sizes with checkboxes for choosing which caches to clear. The scan runs on a
 * background thread and posts its results to the main thread, where ready is set to true; the
 * click handlers and refreshload do nothing until then. refreshload turns the four sizes and the
 * checkbox states into the row, total and selected labels. The clear button hands the chosen
 * directories to ClearsuccessActivity. The video row opens SavevideocacheActivity, which writes
 * the remaining video list back under the videolist key for onResume to read.
 */
package com.velsarix.cleanrubbish.view.sonview.home.shortvideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.entity.Pathnameentity;
import com.velsarix.cleanrubbish.util.SharedUtil;
import com.velsarix.cleanrubbish.view.sonview.home.ClearsuccessActivity;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;
import com.velsarix.cleanrubbish.weight.Clearloadweight;
import com.velsarix.cleanrubbish.weight.Rotateball4weight;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ShortvideoActivity extends AppCompatActivity {
    /**
     * Sizes from StorageCleanUtils.getFolderSize for the four cache roots. A zero makes
     * refreshload hide that row, and the clear handler zeroes a size once its directory has been
     * sent to be cleared.
     */
    private double dycachefilesize;
    private double kscachefilesize;
    private double wscachefilesize;
    private double hscachefilesize;
    /**
     * Set only on the main thread, once the scan's results are posted; it gates the click handlers
     * and refreshload.
     */
    boolean ready = false;
    double totalsizes;
    /**
     * Created while the activity is constructed on the main thread, so Runnables posted to it run
     * on the main thread.
     */
    private Handler handler = new Handler();
    public static final String DY_CHAT_FILE_PATH_ROOTS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.ss.android.ugc.aweme/cache/";
    public static final String KS_CHAT_FILE_PATH_ROOTS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.smile.gifmaker/cache/";
    public static final String WS_CHAT_FILE_PATH_ROOTS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.weishi/cache/";
    public static final String HS_CHAT_FILE_PATH_ROOTS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.ss.android.ugc.live/cache/";
    public static final String Voide_CHAT_FILE_PATH_ROOTS = Environment.getExternalStorageDirectory().getAbsolutePath() +"/DCIM/Camera/";
    private LinearLayout clearfile;
    private TextView selectsize;
    double selectsizes;
    private TextView totalsize;
    private Rotateball4weight loadview1;
    private Rotateball4weight loadview2;
    private CheckBox checkboxshort;
    private CheckBox checkbox1;
    private CheckBox checkbox2;
    private CheckBox checkbox3;
    private CheckBox checkbox4;
    private TextView cleartext;
    private TextView sizetext;
    private TextView companytext;
    private TextView totaltext;
    private RelativeLayout douyinly;
    private TextView douyinrubbishsize;
    private RelativeLayout kuaishouly;
    private TextView kuaishourubbishsize;
    private RelativeLayout weishily;
    private TextView weishirubbishsize;
    private RelativeLayout huoshanly;
    private TextView huoshanrubbishsize;
    /**
     * listpath holds the directories chosen on the last clear tap. videolist holds the .mp4 paths
     * found by getvideopath and is later replaced by the list read back in onResume.
     */
    List<String> listpath = new ArrayList<>();
    List<String> videolist = new ArrayList<>();
    private LinearLayout selectsizely;
    private TextView videosize;
    private RelativeLayout videoly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortvideo);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Clearing the stored list here keeps onResume from reading back a list saved on an
        // earlier visit.
        SharedUtil.putString("videolist",null);
        Clearloadweight clearloadweight=findViewById(R.id.clearloadview);

        sizetext=findViewById(R.id.sizetext);
        companytext=findViewById(R.id.companytext);
        totaltext=findViewById(R.id.totaltext);
        LinearLayout shaortvideoly=findViewById(R.id.shaortvideoly);
        checkboxshort=findViewById(R.id.checkboxshort);
        // This checkbox only shows or hides the block that holds the four cache rows.
        checkboxshort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    shaortvideoly.setVisibility(View.VISIBLE);
                }else {
                    shaortvideoly.setVisibility(View.GONE);
                }
            }
        });

        douyinly=findViewById(R.id.douyinly);
        douyinrubbishsize=findViewById(R.id.douyinrubbishsize);
        checkbox1=findViewById(R.id.checkbox1);
        // Each of the four row checkboxes recomputes the selected size through refreshload.
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                refreshload();
            }
        });

        kuaishouly=findViewById(R.id.kuaishouly);
        kuaishourubbishsize=findViewById(R.id.kuaishourubbishsize);
        checkbox2=findViewById(R.id.checkbox2);
        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                refreshload();
            }
        });

        weishily=findViewById(R.id.weishily);
        weishirubbishsize=findViewById(R.id.weishirubbishsize);
        checkbox3=findViewById(R.id.checkbox3);
        checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                refreshload();
            }
        });
        huoshanly=findViewById(R.id.huoshanly);
        huoshanrubbishsize=findViewById(R.id.huoshanrubbishsize);
        checkbox4=findViewById(R.id.checkbox4);
        checkbox4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                refreshload();
            }
        });


        selectsizely=findViewById(R.id.selectsizely);
        selectsize=findViewById(R.id.selectsize);
        totalsize=findViewById(R.id.totalsize);

        loadview1 = findViewById(R.id.loadview1);
        cleartext=findViewById(R.id.cleartext);

        clearfile=findViewById(R.id.clearfile);
        clearfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until the scan finishes. selectsizes, last set by refreshload,
                // must be nonzero before anything is sent.
                if (!ready){
                    return;
                }
                if (selectsizes == 0){
                    Toast.makeText(ShortvideoActivity.this,"请选择需要清理的垃圾",Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only rows that are both checked and nonzero add a directory. Example: checkbox1
                // and checkbox2 checked, a nonzero dy size and a zero ks size gives listpath with
                // just DY_CHAT_FILE_PATH_ROOTS. Zeroing each sent size means refreshload, which
                // runs again from onResume, hides those rows and leaves them out of the totals.
                listpath.clear();
                if (checkbox1.isChecked()){
                    if (dycachefilesize != 0) {
                        listpath.add(DY_CHAT_FILE_PATH_ROOTS);
                        dycachefilesize=0;
                    }
                }
                if (checkbox2.isChecked()){
                    if (kscachefilesize != 0) {
                        listpath.add(KS_CHAT_FILE_PATH_ROOTS);
                        kscachefilesize=0;
                    }

                }
                if (checkbox3.isChecked()){
                    if (wscachefilesize != 0) {
                        listpath.add(WS_CHAT_FILE_PATH_ROOTS);
                        wscachefilesize=0;
                    }

                }
                if (checkbox4.isChecked()){
                    if (hscachefilesize != 0) {
                        listpath.add(HS_CHAT_FILE_PATH_ROOTS);
                        hscachefilesize=0;
                    }

                }

                // The directory list travels as a Serializable Pathnameentity under the
                // pathnameentity key.
                Pathnameentity pathnameentity = new Pathnameentity();
                pathnameentity.setList(listpath);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pathnameentity", pathnameentity);
                Intent intent = new Intent(ShortvideoActivity.this, ClearsuccessActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        videoly = findViewById(R.id.videoly);
        videoly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ready){
                    return;
                }

                // Storing the list as JSON under videolist means onResume reads it back when this
                // screen returns, even if SavevideocacheActivity saves nothing.
                Pathnameentity pathnameentity = new Pathnameentity();
                pathnameentity.setList(videolist);
                //存数据
                SharedUtil.putString("videolist",new Gson().toJson(pathnameentity));
                Bundle bundle = new Bundle();
                bundle.putSerializable("pathnameentity", pathnameentity);
                Intent intent = new Intent(ShortvideoActivity.this, SavevideocacheActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        videosize = findViewById(R.id.videosize);
        loadview2 = findViewById(R.id.loadview2);


        // File I/O runs off the main thread. This thread writes the size fields and videolist, and
        // the gated main-thread code uses them once ready is set.
        new Thread(){
            public void run() {
                super.run();
                //开始检测缓存大小耗时
                long start = System.currentTimeMillis();

                File dyfile=new File(DY_CHAT_FILE_PATH_ROOTS);
                dycachefilesize = StorageCleanUtils.getFolderSize(dyfile);
                Log.d("print",getClass().getSimpleName()+">>>>--抖音缓存大小----------->"+StorageCleanUtils.getFormatSize(dycachefilesize));

                File ksfile=new File(KS_CHAT_FILE_PATH_ROOTS);
                kscachefilesize = StorageCleanUtils.getFolderSize(ksfile);
                Log.d("print",getClass().getSimpleName()+">>>>--快手缓存大小----------->"+StorageCleanUtils.getFormatSize(kscachefilesize));

                File wsfile=new File(WS_CHAT_FILE_PATH_ROOTS);
                wscachefilesize = StorageCleanUtils.getFolderSize(wsfile);
                Log.d("print",getClass().getSimpleName()+">>>>--微视缓存大小----------->"+StorageCleanUtils.getFormatSize(wscachefilesize));

                File hsfile=new File(HS_CHAT_FILE_PATH_ROOTS);
                hscachefilesize = StorageCleanUtils.getFolderSize(hsfile);
                Log.d("print",getClass().getSimpleName()+">>>>--火山缓存大小----------->"+StorageCleanUtils.getFormatSize(hscachefilesize));


                // Emptied first because getvideopath only appends.
                videolist.clear();

                // Walks the camera folder recursively and appends each matching path to videolist.
                getvideopath(new File(Voide_CHAT_FILE_PATH_ROOTS));
                Log.d("print",getClass().getSimpleName()+">>>>-----视频大小-------->"+videolist.size()+"个"+" "+StorageCleanUtils.getpathlistSize(videolist));
                for (String url:videolist){
                    Log.d("print",getClass().getSimpleName()+">>>>----查看--------->"+url);
                }

                //检测耗时
                long time = System.currentTimeMillis() - start;
                //转换好时间格式
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String hms = formatter.format(time);
                Log.d("print",getClass().getSimpleName()+">>>>---耗时---------->"+hms);

                try {
                    // Keeps the loading views on screen for three more seconds after the scan. If
                    // the sleep is interrupted, the trace is printed and the results are posted at
                    // once.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                //切换到ui线程刷新数据
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // ready must be set before refreshload is called, because refreshload
                        // returns early while it is false.
                        ready=true;

                        clearloadweight.setVisibility(View.GONE);
                        loadview1.setVisibility(View.GONE);
                        selectsizely.setVisibility(View.VISIBLE);

                        refreshload();
                        // The video size label is filled from videolist here, not in refreshload.
                        videosize.setText(StorageCleanUtils.getpathlistSize(videolist));
                        videosize.setVisibility(View.VISIBLE);
                        loadview2.setVisibility(View.GONE);
                    }
                });

            }
        }.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume ready is still false, so the rows wait for the scan. After returning
        // from ClearsuccessActivity, the sizes zeroed by the clear handler are redrawn.
        if (ready){
            refreshload();
        }
        //取数据
        String videolistjson = SharedUtil.getString("videolist");
        // When a list has been stored, the deserialized list replaces videolist, so the size label
        // reflects any deletions made in SavevideocacheActivity.
        if (videolistjson != null){
            videolist = new Gson().fromJson(videolistjson,Pathnameentity.class).getList();
            videosize.setText(StorageCleanUtils.getpathlistSize(videolist));
        }


    }

    public void refreshload() {
        // Before the scan ends every size reads 0, which would hide the rows for good.
        if (!ready){
            return;
        }
        // A nonzero size only updates its row's label; no branch makes a hidden row visible again.
        if (dycachefilesize==0){
            douyinly.setVisibility(View.GONE);
        }else {
            douyinrubbishsize.setText(StorageCleanUtils.getFormatSize(dycachefilesize));
        }
        if (kscachefilesize==0){
            kuaishouly.setVisibility(View.GONE);
        }else {
            kuaishourubbishsize.setText(StorageCleanUtils.getFormatSize(kscachefilesize));
        }
        if (wscachefilesize==0){
            weishily.setVisibility(View.GONE);
        }else {
            weishirubbishsize.setText(StorageCleanUtils.getFormatSize(wscachefilesize));
        }
        if (hscachefilesize==0){
            huoshanly.setVisibility(View.GONE);
        }else {
            huoshanrubbishsize.setText(StorageCleanUtils.getFormatSize(hscachefilesize));
        }

        // Example: dy 10 MB, ks 5 MB and the others 0, with only checkbox1 checked, gives
        // totalsizes 15 MB and selectsizes 10 MB. Unchecked rows count toward the total but not
        // toward the selection.
        totalsizes = dycachefilesize+kscachefilesize+wscachefilesize+hscachefilesize;

        selectsizes=0;
        if (checkbox1.isChecked()){
            selectsizes+=dycachefilesize;
        }
        if (checkbox2.isChecked()){
            selectsizes+=kscachefilesize;
        }
        if (checkbox3.isChecked()){
            selectsizes+=wscachefilesize;
        }
        if (checkbox4.isChecked()){
            selectsizes+=hscachefilesize;
        }

        totalsize.setText("/"+StorageCleanUtils.getFormatSize(totalsizes));
        selectsize.setText("已选"+StorageCleanUtils.getFormatSize(selectsizes));
        // Both branches set the same text. Whether anything is chosen is marked by the selected
        // state of clearfile.
        if (selectsizes!=0){
            cleartext.setText("一键清理，可节省"+StorageCleanUtils.getFormatSize(selectsizes));
            clearfile.setSelected(true);
        }else {
            cleartext.setText("一键清理，可节省"+StorageCleanUtils.getFormatSize(selectsizes));
            clearfile.setSelected(false);
        }

        // When nothing was found at all, the empty-state text overrides the labels set above, and
        // the selection controls are hidden.
        if (totalsizes==0){
            clearfile.setSelected(false);
            cleartext.setText("没有需要一键清理的垃圾");
            totalsize.setText("0Kb");
            selectsize.setVisibility(View.GONE);
            checkboxshort.setVisibility(View.GONE);
        }

        // As in SavevideocacheActivity, the last two characters of the formatted size become the
        // unit label and the rest becomes the number.
        String formatSize = StorageCleanUtils.getFormatSize(totalsizes);
        sizetext.setText(formatSize.substring(0,formatSize.length()-2));
        companytext.setText(formatSize.substring(formatSize.length()-2,formatSize.length()));
        totaltext.setText("总共");
    }


    //递归收集目录下的mp4视频路径
    public void getvideopath(File file) {
        // The match is on the whole path containing .mp4, so any file under a directory whose name
        // contains .mp4 also counts. Paths are only appended, so the caller clears videolist
        // first.
        System.out.println("-----------" + file.getPath());
        if (file.isFile()) {
            if (file.getPath().contains(".mp4")) {
                videolist.add(file.getPath());
            }

            if (file.getPath().contains("image")) {
                if (file.getPath().contains("nomedia")) {


                }
            }
            if (file.getPath().contains("video")) {
                if (file.getPath().contains("nomedia")) {

                }
            }
        }
        if (file.isDirectory()) {// 目录
            File[] files = file.listFiles();
            // listFiles returns null for a directory it cannot read; such a directory is skipped
            // rather than recursed into.
            if (files != null) {
                for (File child : files) {
                    getvideopath(child);
                }
            }
        }
    }

}
