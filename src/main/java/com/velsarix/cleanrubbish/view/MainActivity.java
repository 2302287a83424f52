/*
 * Builds the launcher screen in code: a title, then one button per entry of TITLES, each starting
 * the activity at the same index of SCREENS, all inside a ScrollView. After the views are set, on
 * API 23 and above it asks for read and write access to shared storage, since the launched scans
 * walk that storage.
 */
package com.velsarix.cleanrubbish.view;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velsarix.cleanrubbish.view.sonview.home.RubbishClean4Activity;
import com.velsarix.cleanrubbish.view.sonview.home.appmanager.AppmaganerActivity;
import com.velsarix.cleanrubbish.view.sonview.home.filemanager.AlbummanagerActivity;
import com.velsarix.cleanrubbish.view.sonview.home.filemanager.ApkmanagerActivity;
import com.velsarix.cleanrubbish.view.sonview.home.filemanager.MusicmanagerActivity;
import com.velsarix.cleanrubbish.view.sonview.home.filemanager.VideomanagerActivity;
import com.velsarix.cleanrubbish.view.sonview.home.filemanager.WordmanagerActivity;
import com.velsarix.cleanrubbish.view.sonview.home.memoryclean.MemoryCleanActivity;
import com.velsarix.cleanrubbish.view.sonview.home.messagebox.NotificationclearActivity;
import com.velsarix.cleanrubbish.view.sonview.home.mobileqqclear.MobileqqActivity;
import com.velsarix.cleanrubbish.view.sonview.home.shortvideo.ShortvideoActivity;
import com.velsarix.cleanrubbish.view.sonview.home.wechatclear.WeChatclearActivity;

/**
 * Launcher screen: one button for each top-level screen. The scans read shared storage, so the
 * storage permissions are asked for here first.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Paired with SCREENS by index: the loop runs to TITLES.length and reads SCREENS[i], so both
     * arrays need the same length and order, twelve entries each.
     */
    static final String[] TITLES = {"垃圾清理", "手机加速", "通知清理", "应用管理", "微信清理", "QQ清理",
            "短视频清理", "音乐", "视频", "相册", "文档", "安装包"};
    static final Class<?>[] SCREENS = {RubbishClean4Activity.class, MemoryCleanActivity.class,
            NotificationclearActivity.class, AppmaganerActivity.class, WeChatclearActivity.class,
            MobileqqActivity.class, ShortvideoActivity.class, MusicmanagerActivity.class,
            VideomanagerActivity.class, AlbummanagerActivity.class, WordmanagerActivity.class,
            ApkmanagerActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("清理垃圾");
        title.setTextSize(22);
        // These padding values are raw pixels, not dp.
        title.setPadding(32, 32, 32, 32);
        list.addView(title);
        for (int i = 0; i < TITLES.length; i++) {
            // Copied into a final local so the anonymous listener captures this button's screen
            // rather than the loop index.
            final Class<?> screen = SCREENS[i];
            Button button = new Button(this);
            button.setText(TITLES[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
            list.addView(button);
        }
        // The ScrollView keeps all twelve buttons reachable when the screen is too short to show
        // them.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
        // Runtime permission requests exist only from Android M (API 23); on older versions these
        // permissions are granted at install. The request is sent with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }
}
