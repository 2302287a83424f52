/*
 * Shows the image folders returned by FileManager.getImageFolders() as a vertical list and opens
 * PicturemanagerActivity for a folder when its row is tapped. onCreate wires the views, the
 * adapter and the click handler once. onResume reloads the folders every time the screen comes
 * into view, so returning from the picture screen refreshes the list. An empty result hides the
 * list and shows the empty-state text and icon instead.
 */
package com.velsarix.cleanrubbish.view.sonview.home.filemanager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.adapter.ImageFoldemanagerAdapter;
import com.velsarix.cleanrubbish.entity.bean.ImgFolderBean;
import com.velsarix.cleanrubbish.managerutli.FileManager;

import java.util.List;

public class AlbummanagerActivity extends AppCompatActivity {
    private RecyclerView recyclerView;//显示列表
    private TextView tv_no_date;//没有显示内容
    private ImageView icon_novisitor;//没有访客显示
    private List<ImgFolderBean> imageFolders;//管理图片
    private ImageFoldemanagerAdapter imageFoldemanagerAdapter;//适配器
    private ProgressBar bufferid;//进度条

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albummanager);
        //设置状态栏深色图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag exists only from API 23 (M), so older devices keep the
            // default icons.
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
        bufferid=findViewById(R.id.bufferid);//进度条
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        imageFoldemanagerAdapter = new ImageFoldemanagerAdapter(this);
        recyclerView.setAdapter(imageFoldemanagerAdapter);
        // The adapter reports the tapped folder's directory and display name, which are passed on
        // as the extras "albumpath" and "name".
        imageFoldemanagerAdapter.setOnItemClickListener(new ImageFoldemanagerAdapter.OnItemClickListener() {
            @Override
            public void onClick( int position, String albumDir,String albumname) {
                Intent intent = new Intent(AlbummanagerActivity.this, PicturemanagerActivity.class);
                intent.putExtra("albumpath", albumDir);
                intent.putExtra("name", albumname);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is rebuilt here rather than in onCreate so that it is fetched again on each
        // resume, for example after coming back from PicturemanagerActivity.
        imageFolders = FileManager.getInstance(this).getImageFolders();
        for (int i = 0; i < imageFolders.size(); i++) {
            Log.d("print", this.getClass().getSimpleName() + ">>>>----图片文件夹--------->" + imageFolders.get(i).toString());
        }
        // The progress bar is hidden as soon as loading returns, whichever branch follows.
        bufferid.setVisibility(View.GONE);
        // Both branches toggle the same three views in opposite ways; setDatas is called only when
        // folders exist, so on an empty result the adapter is not given the new list.
        if (imageFolders.size() != 0) {
            tv_no_date.setVisibility(View.GONE);
            icon_novisitor.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            imageFoldemanagerAdapter.setDatas(imageFolders);
        } else {
            tv_no_date.setText("未发现可清理的图片");
            tv_no_date.setVisibility(View.VISIBLE);
            icon_novisitor.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

}
