/*
 * Measures removable data of a chat app on external storage and lets the user clear parts of it or
 * open per-type file lists. onCreate wires the views, then a background thread sums the cache, log
 * and mini-program folders and walks the media folders into four path lists; a post on the
 * main-thread handler sets ready and fills in the sizes. Every click handler returns early until
 * ready is true. The four lists travel to detail screens both in the intent and as JSON under
 * SharedUtil keys, and onResume reloads those keys so a list stored there replaces the in-memory
 * one.
 */
package com.velsarix.cleanrubbish.view.sonview.home.wechatclear;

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
import com.velsarix.cleanrubbish.weight.Clearloadweight;
import com.velsarix.cleanrubbish.weight.Rotateball4weight;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Sizes are doubles in bytes as returned by StorageCleanUtils; the scan thread writes them and the
 * path lists, and the main thread reads them only after the posted runnable has set ready.
 */
public class WeChatclearActivity extends AppCompatActivity {
    /**
     * Flipped to true only inside the runnable posted at the end of the scan, so clicks and
     * refreshload do nothing while sizes are still 0.
     */
    boolean ready=false;
    private TextView sizetext,companytext;
    private TextView totaltext;
    private TextView totalsize;
    private TextView selectsize;
    private LinearLayout selectsizely;
    private RelativeLayout rubbishly;
    private TextView rubbishsize;
    private RelativeLayout cachely;
    private TextView cachesize;
    private TextView cleartext;
    private LinearLayout clearfile;
    private CheckBox checkbox1,checkbox2,checkboxshort;
    private TextView picturesize,videosize,voicesize,emojisize;
    private RelativeLayout picturery,videory,voicery,emojiry;
    private Rotateball4weight loadview1,loadview2,loadview3,loadview4,loadview5;

    /**
     * Created during field initialisation on the main thread, so the no-argument constructor binds
     * it to the main looper and posted work can touch views.
     */
    private Handler handler = new Handler();
    /**
     * cachefilesize is the moments-image cache plus the log folder; appletsfilesize is the
     * mini-program cache; selectsizes and totalsizes are recomputed on each refreshload.
     */
    double cachefilesize,appletsfilesize,selectsizes,totalsizes;
    /**
     * Reused by every clear click: it is cleared first and then filled with the directories for
     * the ticked rows.
     */
    List<String> listpath=new ArrayList<>();
    /**
     * Base for the xlog and wxacache subfolders and for the account folders found by
     * createWeChatCachePath.
     */
    private static final String WE_CHAT_FILE_PATH_ROOTS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm/MicroMsg/";
    private static final String WE_CHAT_FILE_PATH_ROOTS1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/MicroMsg/";
    /**
     * Shared static formatter used only by sout to print modification times.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    List<String> picturelist=new ArrayList<>();
    List<String> videolist=new ArrayList<>();
    List<String> voicelist=new ArrayList<>();
    List<String> emojilist=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_we_chatclear);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Writing null for all four keys means onResume, which runs right after onCreate and long
        // before the scan finishes, finds nothing stored and leaves the lists from this visit
        // untouched.
        SharedUtil.putString("picturelist",null);
        SharedUtil.putString("videolist",null);
        SharedUtil.putString("voicelist",null);
        SharedUtil.putString("emojilist",null);
        Clearloadweight clearloadview=findViewById(R.id.clearloadview);
        sizetext=findViewById(R.id.sizetext);
        companytext=findViewById(R.id.companytext);
        totaltext=findViewById(R.id.totaltext);

        LinearLayout wechatclearly=findViewById(R.id.wechatclearly);
        checkboxshort=findViewById(R.id.checkboxshort);
        // The checkbox only shows or hides the wechatclearly panel; it does not change what is
        // selected or cleared.
        checkboxshort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    wechatclearly.setVisibility(View.VISIBLE);
                }else {
                    wechatclearly.setVisibility(View.GONE);
                }
            }
        });

        rubbishly=findViewById(R.id.rubbishly);
        rubbishsize=findViewById(R.id.rubbishsize);
        checkbox1=findViewById(R.id.checkbox1);
        // Either checkbox recomputes the selected total, the labels and the clear button state;
        // before the scan ends refreshload returns at once.
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshload();
            }
        });

        cachely=findViewById(R.id.cachely);
        cachesize=findViewById(R.id.cachesize);
        checkbox2=findViewById(R.id.checkbox2);
        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshload();
            }
        });

        selectsizely=findViewById(R.id.selectsizely);
        selectsize=findViewById(R.id.selectsize);
        totalsize=findViewById(R.id.totalsize);
        loadview1=findViewById(R.id.loadview1);
        cleartext=findViewById(R.id.cleartext);
        clearfile=findViewById(R.id.clearfile);
        clearfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ready)return;
                // selectsizes comes from the last refreshload, so nothing ticked, or only empty
                // rows ticked, gives the toast and no navigation.
                if (selectsizes==0){
                    Toast.makeText(WeChatclearActivity.this, "请选择需要清理的垃圾", Toast.LENGTH_SHORT).show();
                    return;
                }
                listpath.clear();
                // A row is added only when ticked and non-empty. For example, with the cache row
                // ticked at 5 MB and the mini-program row unticked, the list holds the image cache
                // and xlog folders and appletsfilesize keeps its value.
                if (checkbox1.isChecked()&&cachefilesize!=0){
                    listpath.add(FileUtil.getWeChatImageCachePath());
                    listpath.add(WE_CHAT_FILE_PATH_ROOTS+"/xlog");
                    // Zeroing the size before leaving means the refreshload in onResume hides this
                    // row and drops it from the totals when the user comes back.
                    cachefilesize=0;
                }
                if (checkbox2.isChecked()&&appletsfilesize!=0){
                    listpath.add(WE_CHAT_FILE_PATH_ROOTS+"/wxacache");
                    appletsfilesize=0;
                }
                Pathnameentity pathnameentity=new Pathnameentity();
                pathnameentity.setList(listpath);
                Bundle bundle=new Bundle();
                bundle.putSerializable("pathnameentity",pathnameentity);
                Intent intent=new Intent(WeChatclearActivity.this, ClearsuccessActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        picturesize=findViewById(R.id.picturesize);
        picturery=findViewById(R.id.picturery);
        picturery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ready)return;
                Pathnameentity pathnameentity=new Pathnameentity();
                pathnameentity.setList(picturelist);
                // The list is stored as JSON as well as passed in the bundle, so onResume can pick
                // up whatever list is stored under this key once the detail screen closes.
                SharedUtil.putString("picturelist",new Gson().toJson(pathnameentity));
                Bundle bundle=new Bundle();
                bundle.putSerializable("pathnameentity",pathnameentity);
                Intent intent=new Intent(WeChatclearActivity.this, PicturecacheActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        videosize=findViewById(R.id.videosize);
        videory=findViewById(R.id.videory);
        videory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ready)return;
                Pathnameentity pathnameentity=new Pathnameentity();
                pathnameentity.setList(videolist);
                SharedUtil.putString("videolist",new Gson().toJson(pathnameentity));
                Bundle bundle=new Bundle();
                bundle.putSerializable("pathnameentity",pathnameentity);
                Intent intent=new Intent(WeChatclearActivity.this, VideocacheActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        voicesize=findViewById(R.id.voicesize);
        voicery=findViewById(R.id.voicery);
        voicery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ready)return;
                Pathnameentity pathnameentity=new Pathnameentity();
                pathnameentity.setList(voicelist);
                SharedUtil.putString("voicelist",new Gson().toJson(pathnameentity));
                Bundle bundle=new Bundle();
                bundle.putSerializable("pathnameentity",pathnameentity);
                Intent intent=new Intent(WeChatclearActivity.this, VoicecacheActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        emojisize=findViewById(R.id.emojisize);
        emojiry=findViewById(R.id.emojiry);
        emojiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ready)return;
                Pathnameentity pathnameentity=new Pathnameentity();
                pathnameentity.setList(emojilist);
                SharedUtil.putString("emojilist",new Gson().toJson(pathnameentity));
                Bundle bundle=new Bundle();
                bundle.putSerializable("pathnameentity",pathnameentity);
                Intent intent=new Intent(WeChatclearActivity.this, EmojiclearActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        loadview2=findViewById(R.id.loadview2);
        loadview3=findViewById(R.id.loadview3);
        loadview4=findViewById(R.id.loadview4);
        loadview5=findViewById(R.id.loadview5);
        // Folder sizing and the recursive walk block on disk I/O, so they run off the main thread;
        // the results reach the UI only through handler.post below.
        new Thread(){
            @Override
            public void run() {
                super.run();
                long stattime=System.currentTimeMillis();
                File snsCacheDir=new File(FileUtil.getWeChatImageCachePath());//朋友圈缓存
                Log.d("print", getClass().getSimpleName() + ">>>>--微信朋友圈缓存大小----------->" + StorageCleanUtils.getFormatSize(StorageCleanUtils.getFolderSize(snsCacheDir)));
                File xlogDir=new File(WE_CHAT_FILE_PATH_ROOTS+"/xlog");//日志
                Log.d("print", getClass().getSimpleName() + ">>>>--微信日志大小----------->" + StorageCleanUtils.getFormatSize(StorageCleanUtils.getFolderSize(xlogDir)));
                File appletCacheDir=new File(WE_CHAT_FILE_PATH_ROOTS+"/wxacache");//小程序缓存
                Log.d("print", getClass().getSimpleName() + ">>>>--微信小程序公众号缓存大小----------->" + StorageCleanUtils.getFormatSize(StorageCleanUtils.getFolderSize(appletCacheDir)));
                // This uses FileUtil's own root constant rather than this class's, and its size is
                // only logged, not counted in any total.
                File wechatRootDir =new File(FileUtil.WE_CHAT_FILE_PATH_ROOTS);//微信缓存
                Log.d("print", getClass().getSimpleName() + ">>>>--微信缓存大小----------->" + StorageCleanUtils.getFormatSize(StorageCleanUtils.getFolderSize(wechatRootDir)));
                // Each folder is sized again here rather than reusing the logged value, so the
                // stored sizes come from a second pass over the disk.
                cachefilesize = StorageCleanUtils.getFolderSize(snsCacheDir) + StorageCleanUtils.getFolderSize(xlogDir);
                appletsfilesize = StorageCleanUtils.getFolderSize(appletCacheDir);
                // The lists are emptied first so that a second scan on the same instance would not
                // add every path twice.
                picturelist.clear();
                videolist.clear();
                voicelist.clear();
                emojilist.clear();
                File weixinPicturesDir=new File(Environment.getExternalStorageDirectory()+"/Pictures/WeiXin");
                getwechatpath(weixinPicturesDir);
                List<String>  accountDirs=createWeChatCachePath();
                // The shared Pictures folder is walked first and then every account folder, all
                // into the same four lists.
                for (int i=0;i<accountDirs.size();i++){
                    Log.d("print", getClass().getSimpleName() + ">>>>------------->" + accountDirs.get(i));
                    getwechatpath(new File(accountDirs.get(i)));
                }
                Log.d("print", getClass().getSimpleName() + ">>>>----图片大小--------->" +picturelist.size()+"个 "+StorageCleanUtils.getpathlistSize(picturelist));
                Log.d("print", getClass().getSimpleName() + ">>>>-----视频大小-------->" +videolist.size()+"个 "+ StorageCleanUtils.getpathlistSize(videolist));
                Log.d("print", getClass().getSimpleName() + ">>>>------音频大小------->" +voicelist.size()+"个 "+StorageCleanUtils.getpathlistSize(voicelist) );
                Log.d("print", getClass().getSimpleName() + ">>>>------表情包大小------->" +emojilist.size()+"个 "+StorageCleanUtils.getpathlistSize(emojilist));

                long elapsed=System.currentTimeMillis()-stattime;
                // A duration in milliseconds is printed as a clock time by formatting it in GMT;
                // for example 75000 ms becomes 00:01:15. Durations of a day or more wrap back to
                // 00.
                SimpleDateFormat elapsedFormat= new SimpleDateFormat("HH:mm:ss");
                elapsedFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String elapsedText = elapsedFormat.format( elapsed);
                Log.d("print", getClass().getSimpleName() + ">>>>---耗时---------->" + elapsedText);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // ready is set before refreshload because refreshload returns immediately
                        // while it is false.
                        ready=true;
                        clearloadview.setVisibility(View.GONE);
                        loadview1.setVisibility(View.GONE);
                        selectsizely.setVisibility(View.VISIBLE);
                        refreshload();
                        // The four media sizes are taken from the lists built by the walk, not
                        // from folder totals, so each shows the sum of the files matched by
                        // getwechatpath.
                        picturesize.setText(StorageCleanUtils.getpathlistSize(picturelist));
                        videosize.setText(StorageCleanUtils.getpathlistSize(videolist));
                        voicesize.setText(StorageCleanUtils.getpathlistSize(voicelist));
                        emojisize.setText(StorageCleanUtils.getpathlistSize(emojilist));
                        picturesize.setVisibility(View.VISIBLE);
                        videosize.setVisibility(View.VISIBLE);
                        voicesize.setVisibility(View.VISIBLE);
                        emojisize.setVisibility(View.VISIBLE);
                        loadview2.setVisibility(View.GONE);
                        loadview3.setVisibility(View.GONE);
                        loadview4.setVisibility(View.GONE);
                        loadview5.setVisibility(View.GONE);
                    }
                });
            }
        }.start();
    }

    public void refreshload(){
        // Before the scan ends every size reads 0, which would hide the rows for good.
        if (!ready)return;
        // A row hidden here stays hidden, because neither branch sets it back to visible.
        if (cachefilesize==0){
            rubbishly.setVisibility(View.GONE);
        }else {
            rubbishsize.setText(StorageCleanUtils.getFormatSize(cachefilesize));
        }
        if (appletsfilesize==0){
            cachely.setVisibility(View.GONE);
        }else {
            cachesize.setText(StorageCleanUtils.getFormatSize(appletsfilesize));
        }
        // The total counts both rows whether ticked or not, while selectsizes counts only the
        // ticked ones; for example 3 MB cache and 2 MB mini-program with only checkbox1 ticked
        // gives 3 MB selected of 5 MB.
        totalsizes=cachefilesize+appletsfilesize;
        selectsizes=0;
        if (checkbox1.isChecked()){
            selectsizes+=cachefilesize;
        }
        if (checkbox2.isChecked()){
            selectsizes+=appletsfilesize;
        }
        totalsize.setText("/"+StorageCleanUtils.getFormatSize(totalsizes));
        selectsize.setText("已选"+StorageCleanUtils.getFormatSize(selectsizes));
        // Both branches write the same text; only the selected state of the clear button differs.
        if (selectsizes!=0) {
            cleartext.setText("一键清理，可节省" + StorageCleanUtils.getFormatSize(selectsizes));
            clearfile.setSelected(true);
        }else {
            cleartext.setText("一键清理，可节省" + StorageCleanUtils.getFormatSize(selectsizes));
            clearfile.setSelected(false);
        }
        // This runs last so that its texts override the ones set above whenever both sizes are 0.
        if (totalsizes==0){
            clearfile.setSelected(false);
            cleartext.setText("没有需要一键清理的垃圾");
            totalsize.setText("0Kb");
            selectsize.setVisibility(View.GONE);
            checkboxshort.setVisibility(View.GONE);
        }

        String sizetex=StorageCleanUtils.getFormatSize(totalsizes);
        // The formatted size is split on the assumption that it ends in a two-character unit, for
        // example "12.5MB" becomes "12.5" and "MB"; a string shorter than two characters would
        // make substring throw.
        sizetext.setText(sizetex.substring(0,sizetex.length()-2));
        companytext.setText(sizetex.substring(sizetex.length()-2,sizetex.length()));
        totaltext.setText("总共");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the scan ends this is skipped; afterwards it picks up sizes zeroed by a clear
        // click.
        if (ready){
            refreshload();
        }
        String picturelistjson=SharedUtil.getString("picturelist");
        if (picturelistjson!=null){
            // The stored list replaces the field outright, so changes made under this key by a
            // detail screen show up here; the size view is updated right away even if the scan has
            // not finished.
            picturelist=new Gson().fromJson(picturelistjson, Pathnameentity.class).getList();
            picturesize.setText(StorageCleanUtils.getpathlistSize(picturelist));
        }
        String videolistjson=SharedUtil.getString("videolist");
        if (videolistjson!=null){
            videolist=new Gson().fromJson(videolistjson, Pathnameentity.class).getList();
            videosize.setText(StorageCleanUtils.getpathlistSize(videolist));
        }
        String voicelistjson=SharedUtil.getString("voicelist");
        if (voicelistjson!=null){
            voicelist=new Gson().fromJson(voicelistjson, Pathnameentity.class).getList();
            voicesize.setText(StorageCleanUtils.getpathlistSize(voicelist));
        }
        String emojilistjson=SharedUtil.getString("emojilist");
        if (emojilistjson!=null){
            emojilist=new Gson().fromJson(emojilistjson, Pathnameentity.class).getList();
            emojisize.setText(StorageCleanUtils.getpathlistSize(emojilist));
        }

    }
    /**
     * Only direct children of the base folder whose names are exactly 32 characters long are
     * returned; a missing base folder or an empty listing gives an empty list.
     */
    private static List<String> createWeChatCachePath() {
        // 出错时返回null
        try {
            List<String> filesPath = new ArrayList<>();
            File wechatBase = new File(WE_CHAT_FILE_PATH_ROOTS);
            if (wechatBase.exists()) {
                File[] files = wechatBase.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Name length is the only test, so a plain file with a 32-character name
                        // is returned too and is then handled by getwechatpath like any other
                        // file.
                        if (file.getName().length() == 32) {
                            filesPath.add(file.getPath());
                        }
                    }
                }
            }
            return filesPath;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sorts files by substrings of the whole path, not by extension alone, and the tests are
     * independent, so one file can join several lists; for example ".../emoji/cover.jpg" goes into
     * both the picture and emoji lists.
     */
    public void getwechatpath(File file){
        System.out.println("-----------"+file.getPath());
        if(file.isFile()){
            if(file.getPath().contains(".jpg")){
                picturelist.add(file.getPath());
            }
            if(file.getPath().contains(".mp4")){
                videolist.add(file.getPath());
            }
            if(file.getPath().contains(".amr")){
                voicelist.add(file.getPath());
            }
            if(file.getPath().contains("emoji")&&file.getPath().contains("cover")){
                emojilist.add(file.getPath());
            }
            if(file.getPath().contains("image")&&!file.getPath().contains("nomedia")){
            }
            if(file.getPath().contains("video")&&!file.getPath().contains("nomedia")){
            }
        }
        // listFiles returns null for unreadable folders, so the walk stops there instead of
        // failing.
        if(file.isDirectory()){//是文件夹则递归调用
            File[] files = file.listFiles();
            if (files == null) return;
            for (File child: files) {//for循环递归调用
                getwechatpath(child);
            }
        }
    }

    /**
     * Recursively prints every path under the given file and passes to sout each path containing
     * the literal digits.
     */
    public static  void mylist(File file) {//遍历打印输出所有文件
        System.out.println(file);
        if(file.getPath().contains("49183410")) {
            sout(file);
        }
        if(file.isFile()){
            if(file.getPath().contains(".jpg")){

            }
            if(file.getPath().contains(".amr")){

            }
        }
        if(file.isDirectory()){//是文件夹则递归调用
            File[] files = file.listFiles();
            // Unlike getwechatpath, this loop does not check listFiles for null before iterating.
            for (File child: files) {//for循环递归调用
                mylist(child);
            }
        }
    }
    public static int soutCount = 0;
    /**
     * soutCount is static, so the number in each log line keeps rising across calls and across
     * instances; the size uses integer division, so 1500 bytes logs as 1 kb.
     */
    public static void  sout(File file) {
        soutCount++;
        Log.d("print", ">>>>------------->"+soutCount+"    "+file.getPath()+"    "+file.length()/1024+"kb  "+formatter.format(new Date(file.lastModified())));
    }

}
