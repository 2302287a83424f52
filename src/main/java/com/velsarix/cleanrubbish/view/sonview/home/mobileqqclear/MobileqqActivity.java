/*
 * Scans three fixed external-storage folders on a background thread. It measures the total size of
 * one cache folder and sorts the paths of .jpg, .mp4 and .amr files into three lists, then posts
 * back to the main thread to show the sizes. The ready flag blocks every click handler and
 * refreshload until that post has run. The one-tap clean row sends the cache paths to
 * ClearsuccessActivity, and each category row stores its list as JSON through SharedUtil before it
 * opens a detail screen. onResume reads those same keys and, when a value is present, replaces the
 * local list and shows its size again.
 */
package com.velsarix.cleanrubbish.view.sonview.home.mobileqqclear;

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
import com.velsarix.cleanrubbish.view.sonview.home.FileUtil;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;
import com.velsarix.cleanrubbish.view.sonview.home.wechatclear.PicturecacheActivity;
import com.velsarix.cleanrubbish.view.sonview.home.wechatclear.VideocacheActivity;
import com.velsarix.cleanrubbish.view.sonview.home.wechatclear.VoicecacheActivity;
import com.velsarix.cleanrubbish.weight.Clearloadweight;
import com.velsarix.cleanrubbish.weight.Rotateball4weight;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MobileqqActivity extends AppCompatActivity {

    /**
     * Becomes true only inside the runnable posted after the scan. Until then the lists and
     * cachefilesize are incomplete, so every click handler, and refreshload, returns at once.
     */
    boolean  ready=false;
    private LinearLayout selectsizely,clearfile;
    private CheckBox checkboxshort,checkbox1;
    private RelativeLayout rubbishly,picturery,videory,voicery;
    private TextView sizetext,companytext,totaltext,rubbishsize,picturesize,videosize,voicesize,selectsize,totalsize,cleartext;
    private Rotateball4weight loadview1,loadview2,loadview3,loadview4;
    /**
     * A Handler built with no Looper argument binds to the looper of the thread that builds it.
     * The activity is built on the main thread, so runnables posted from the scan thread run on
     * the UI thread.
     */
    private Handler handler =new Handler() ;
    /**
     * Both values are recomputed from cachefilesize on each refreshload. selectsizes is the amount
     * ticked for cleaning, and the clean click shows a toast and stops when it is 0.
     */
    double selectsizes,totalsizes;
    /**
     * Written by the scan thread and read on the main thread after the post. The clean click sets
     * it back to 0 once its folders are queued, which makes the next refreshload show nothing left
     * to clean.
     */
    private double cachefilesize;//缓存大小
    /**
     * Cleared and refilled on each clean click, then wrapped in a Pathnameentity for
     * ClearsuccessActivity.
     */
    List<String> listpath=new ArrayList<>();//一键清理路径集合
    public static int soutCount=0;
    /**
     * Its folder size becomes cachefilesize, and it is the first path queued by the clean click.
     */
    private static final String QQ_FILE_PATH_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/com.tencent.mobileqq/cache/";//qq缓存文件

    /**
     * Walked recursively for media files; the clean click also queues its xlog subfolder.
     */
    private static final String QQ_FILE_PATH_ROOTS = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Android/data/com.tencent.mobileqq/Tencent/";//qq缓存文件

    /**
     * The second root walked for media files; its results go into the same three lists.
     */
    private static final String QQ_FILE_PATH_ROOTS1 = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/tencent/MobileQQ/";//qq缓存文件

    /**
     * Filled by getqqpath during the scan. Each list may be replaced by the list stored as JSON
     * under its key when onResume runs.
     */
    List<String> picturelist=new ArrayList<>();
    List<String> videolist=new ArrayList<>();
    List<String> voicelist=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobileqq);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The three keys written here are the ones the row clicks write and onResume reads back.
        SharedUtil.putString("picturelist",null);
        SharedUtil.putString("videolist",null);
        SharedUtil.putString("voicelist",null);
        final Clearloadweight loadview=(Clearloadweight)findViewById(R.id.clearloadview);
        sizetext=(TextView)findViewById(R.id.sizetext);
        companytext=(TextView)findViewById(R.id.companytext);
        totaltext=(TextView)findViewById(R.id.totaltext);

        final LinearLayout wechatclearly=(LinearLayout)findViewById(R.id.wechatclearly);
        checkboxshort=(CheckBox)findViewById(R.id.checkboxshort);
        // Only shows or hides the wechatclearly container. It does not change the selected size.
        checkboxshort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked==true){
                    wechatclearly.setVisibility(View.VISIBLE);
                }else {
                    wechatclearly.setVisibility(View.GONE);
                }
            }
        });

        rubbishly=(RelativeLayout)findViewById(R.id.rubbishly);
        rubbishsize=(TextView)findViewById(R.id.rubbishsize);
        checkbox1=(CheckBox)findViewById(R.id.checkbox1);
        // Ticking or unticking adds or removes the cache size from the selected amount through
        // refreshload. Before the scan finishes, that call does nothing.
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshload();
            }
        });

        selectsizely=(LinearLayout)findViewById(R.id.selectsizely);
        selectsize=(TextView)findViewById(R.id.selectsize);
        totalsize=(TextView)findViewById(R.id.totalsize);
        loadview1=(Rotateball4weight)findViewById(R.id.loadview1);
        cleartext=(TextView)findViewById(R.id.cleartext);
        clearfile=(LinearLayout)findViewById(R.id.clearfile);
        clearfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ready){
                    return;
                }
                // Example: if the cache folder is 3 MB and checkbox1 is unticked, selectsizes is
                // 0, so the toast appears and no screen is opened.
                if (selectsizes==0) {
                    Toast.makeText(MobileqqActivity.this,"请选择需要清理的垃圾",Toast.LENGTH_SHORT).show();
                    return;
                }
                listpath.clear();
                // The paths are queued only when the box is ticked and the measured size is
                // non-zero. Setting cachefilesize to 0 affects the next refreshload. For example,
                // queue a 5 MB cache and return: onResume calls refreshload, the rubbish row is
                // hidden, and the text changes to the nothing-to-clean message.
                if (checkbox1.isChecked()==true&&cachefilesize!=0.0) {
                    listpath.add(QQ_FILE_PATH_ROOT);
                    listpath.add(QQ_FILE_PATH_ROOTS + "/xlog");
                    cachefilesize=0;
                }
                // The paths reach the next screen as a Serializable extra under the key
                // "pathnameentity".
                Pathnameentity pathnameentity=new Pathnameentity();
                pathnameentity.setList(listpath);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pathnameentity", pathnameentity);
                Intent intent=new Intent(MobileqqActivity.this, ClearsuccessActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        picturesize=(TextView)findViewById(R.id.picturesize);
        picturery=(RelativeLayout)findViewById(R.id.picturery);
        picturery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ready){
                    return;
                }
                Pathnameentity pathnameentity=new Pathnameentity();
                pathnameentity.setList(picturelist);
                // The same list is also saved as JSON under "picturelist", the key onResume reads
                // when this screen comes back.
                SharedUtil.putString("picturelist",new Gson().toJson(pathnameentity));
                Bundle bundle = new Bundle();
                bundle.putSerializable("pathnameentity", pathnameentity);
                Intent intent=new Intent(MobileqqActivity.this, PicturecacheActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        videosize=(TextView)findViewById(R.id.videosize);
        videory=(RelativeLayout)findViewById(R.id.videory);
        videory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ready){
                    return;
                }
                Pathnameentity pathnameentity=new Pathnameentity();
                pathnameentity.setList(videolist);
                // Saved under "videolist" so that onResume can reload it and redisplay the video
                // size.
                SharedUtil.putString("videolist",new Gson().toJson(pathnameentity));
                Bundle bundle = new Bundle();
                bundle.putSerializable("pathnameentity", pathnameentity);
                Intent intent=new Intent(MobileqqActivity.this, VideocacheActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        voicesize=(TextView)findViewById(R.id.voicesize);
        voicery=(RelativeLayout)findViewById(R.id.voicery);
        voicery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ready){
                    return;
                }
                Pathnameentity pathnameentity=new Pathnameentity();
                pathnameentity.setList(voicelist);
                // Saved under "voicelist" so that onResume can reload it and redisplay the voice
                // size.
                SharedUtil.putString("voicelist",new Gson().toJson(pathnameentity));
                Bundle bundle = new Bundle();
                bundle.putSerializable("pathnameentity", pathnameentity);
                Intent intent=new Intent(MobileqqActivity.this, VoicecacheActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        loadview2=(Rotateball4weight)findViewById(R.id.loadview2);
        loadview3=(Rotateball4weight)findViewById(R.id.loadview3);
        loadview4=(Rotateball4weight)findViewById(R.id.loadview4);

        // File I/O stays off the UI thread. Steps run in order: measure the cache folder, empty
        // the lists, walk both media roots, then post the UI update.
        new Thread(){
            @Override
            public void run() {
                super.run();
                long start=System.currentTimeMillis();

                File file=new File(QQ_FILE_PATH_ROOT);
                Log.d("print",getClass().getSimpleName()+">>>>--QQ缓存大小----------->"+StorageCleanUtils.getFormatSize(StorageCleanUtils.getFolderSize(file)));
                // The folder is measured a second time here, apart from the log line above; this
                // value is the one kept.
                cachefilesize=StorageCleanUtils.getFolderSize(file);

                // Emptying the lists first means they hold only the results of this scan.
                picturelist.clear();
                videolist.clear();
                voicelist.clear();

                getqqpath(new File(QQ_FILE_PATH_ROOTS));

                getqqpath(new File(QQ_FILE_PATH_ROOTS1));


                Log.d("print",getClass().getSimpleName()+">>>>----图片大小--------->"+picturelist.size()+"个 "+StorageCleanUtils.getpathlistSize(picturelist));
                Log.d("print",getClass().getSimpleName()+">>>>-----视频大小-------->"+videolist.size()+"个 "+StorageCleanUtils.getpathlistSize(videolist));
                Log.d("print",getClass().getSimpleName()+">>>>------音频大小------->"+voicelist.size()+"个 "+StorageCleanUtils.getpathlistSize(voicelist));

                // elapsed is a span in milliseconds, not a point in time.
                long elapsed=System.currentTimeMillis()-start;

                SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm:ss");
                // Formatting in GMT keeps the span from being shifted by the local offset. For
                // example, 83000 ms prints as 00:01:23.
                formatter1.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String time=formatter1.format(elapsed);
                Log.d("print",getClass().getSimpleName()+">>>>---耗时---------->"+time);

                // Runs on the main thread. ready is set before refreshload so that its early
                // return does not fire.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ready=true;
                        loadview.setVisibility(View.GONE);
                        loadview1.setVisibility(View.GONE);
                        selectsizely.setVisibility(View.VISIBLE);

                        refreshload();

                        // These sizes are shown once, from the scanned lists. onResume updates
                        // them later if it loads stored lists.
                        picturesize.setText(StorageCleanUtils.getpathlistSize(picturelist));
                        videosize.setText(StorageCleanUtils.getpathlistSize(videolist));
                        voicesize.setText(StorageCleanUtils.getpathlistSize(voicelist));
                        picturesize.setVisibility(View.VISIBLE);
                        videosize.setVisibility(View.VISIBLE);
                        voicesize.setVisibility(View.VISIBLE);
                        videosize.setVisibility(View.VISIBLE);
                        loadview2.setVisibility(View.GONE);
                        loadview3.setVisibility(View.GONE);
                        loadview4.setVisibility(View.GONE);
                    }
                });

            }
        }.start();

    }

    /**
     * Recomputes the total and selected sizes from cachefilesize and the checkbox, then updates
     * the size labels and the clean button. It is called after the scan, on each checkbox1 change,
     * and from onResume once ready is true.
     */
    public void refreshload(){
        // Before the scan ends the size reads 0, which would hide the row for good.
        if (!ready){
            return;
        }
        // Once hidden, the row is not shown again by this method.
        if (cachefilesize==0.0) {
            rubbishly.setVisibility(View.GONE);
        }else {
            rubbishsize.setText(StorageCleanUtils.getFormatSize(cachefilesize));
        }

        // Only the cache folder counts toward the total; the media lists are not included.
        totalsizes=cachefilesize;

        selectsizes=0;

        // Example: with a 2 MB cache, ticking gives selectsizes of 2 MB and a selected button,
        // while unticking gives 0 and an unselected button.
        if (checkbox1.isChecked()==true){
            selectsizes+=cachefilesize;
        }

        totalsize.setText("/"+StorageCleanUtils.getFormatSize(totalsizes));
        selectsize.setText("已选"+StorageCleanUtils.getFormatSize(selectsizes));

        if (selectsizes!=0){
            cleartext.setText("一键清理，可节省"+StorageCleanUtils.getFormatSize(selectsizes));
            clearfile.setSelected(true);
        }else {
            cleartext.setText("一键清理，可节省"+StorageCleanUtils.getFormatSize(selectsizes));
            clearfile.setSelected(false);
        }

        // When there is nothing to clean at all, this block overrides the text and selection state
        // set above and hides the selection controls.
        if (totalsizes==0){
            clearfile.setSelected(false);
            cleartext.setText("没有需要一键清理的垃圾");
            totalsize.setText("0Kb");
            selectsize.setVisibility(View.GONE);
            checkboxshort.setVisibility(View.GONE);
        }

        // The last two characters of the formatted size are treated as the unit. For example,
        // "12.5MB" puts "12.5" in sizetext and "MB" in companytext.
        String size=StorageCleanUtils.getFormatSize(totalsizes);
        sizetext.setText(size.substring(0,size.length()-2));
        companytext.setText(size.substring(size.length()-2,size.length()));
        totaltext.setText("总共");

    }

    /**
     * This also runs right after onCreate, while ready is still false, so refreshload is skipped
     * on that first run.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (ready){
            refreshload();
        }

        // A non-null value replaces the whole picture list with the deserialized one, and the
        // label is updated from it.
        String picturelistjson=SharedUtil.getString("picturelist");
        if (picturelistjson!=null){
            picturelist=new Gson().fromJson(picturelistjson,Pathnameentity.class).getList();
            picturesize.setText(StorageCleanUtils.getpathlistSize(picturelist));
        }

        // Same as the picture list, for the video key and label.
        String videolistjson=SharedUtil.getString("videolist");
        if (videolistjson!=null){
            videolist=new Gson().fromJson(videolistjson,Pathnameentity.class).getList();
            videosize.setText(StorageCleanUtils.getpathlistSize(videolist));
        }

        // Same as the picture list, for the voice key and label.
        String voicelistjson=SharedUtil.getString("voicelist");
        if (voicelistjson!=null){
            voicelist=new Gson().fromJson(voicelistjson,Pathnameentity.class).getList();
            voicesize.setText(StorageCleanUtils.getpathlistSize(voicelist));
        }

    }

    /**
     * Walks a tree depth-first and adds matching file paths to the shared lists; it runs on the
     * scan thread. It matches substrings anywhere in the full path, not just the extension, so
     * "a.jpg.mp4" is added to both the picture and video lists.
     */
    public void getqqpath(File file){
        System.out.println("-----------"+file.getPath());
        if (file.isFile()){
            if (file.getPath().contains(".jpg")){
                picturelist.add(file.getPath());
            }
            if(file.getPath().contains(".mp4")){
                videolist.add(file.getPath());
            }
            if (file.getPath().contains(".amr")){
                voicelist.add(file.getPath());
            }
            if (file.getPath().contains("image")&&file.getPath().contains("nomedia")){
            }
            if (file.getPath().contains("video")&&file.getPath().contains("nomedia")){
            }
        }
        // A path that is neither a file nor a directory, such as one that does not exist, adds
        // nothing.
        if (file.isDirectory()){//文件夹 再遍历里面的文件
            File[] files=file.listFiles();
            // listFiles returns null when the directory can't be read, and that branch is then
            // skipped.
            if (files==null){
                return;
            }
            for (File f:files) {
                getqqpath(f);
            }
        }
    }


    /**
     * Walks a tree, printing each path and passing any path that contains a fixed substring to
     * sout. The matching file branches add nothing.
     */
    public static void mylist(File file){
        System.out.println(file);
        if (file.getPath().contains("12345678")){
            sout(file);
        }
        if (file.isFile()){
            if (file.getPath().contains(".jpg")){
            }else if (file.getPath().contains(".amr")){
            }
        }else if (file.isDirectory()){//文件夹 再遍历里面的文件
            // An unreadable directory returns null and ends this branch, the same as in getqqpath.
            File[] files=file.listFiles();
            if (files==null){
                return;
            }
            for (File f:files){
                mylist(f);
            }
        }
    }

    /*
        获得格式化时间
     */
    static SimpleDateFormat formatter = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Logs one line per call with the running count, path, size and last-modified time.
     */
    public static void sout(File file){

        // soutCount is static, so the count keeps growing across calls and activity instances.
        soutCount++;
        // The size uses integer division, so 1500 bytes is logged as "1kb" and files under 1024
        // bytes as "0kb". The time uses the static formatter's yyyy-MM-dd HH:mm:ss pattern.
        Log.d("print",">>>>------------->"+soutCount+"    "+file.getPath()+"    "+file.length()/1024+"kb  "+formatter.format(new Date(file.lastModified())));

    }


}
