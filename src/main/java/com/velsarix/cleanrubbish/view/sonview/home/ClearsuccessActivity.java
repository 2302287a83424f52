/*
 * Deletes each path in the Pathnameentity passed as the "pathnameentity" extra on a worker thread,
 * then posts back to the main thread to show that cleaning is done.
 */
package com.velsarix.cleanrubbish.view.sonview.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.entity.Pathnameentity;

/**
 * Deletes every folder of the "pathnameentity" extra on a worker thread, then shows that the
 * cleaning is done.
 */
public class ClearsuccessActivity extends AppCompatActivity {

    /**
     * Created on the main thread, so runnables posted to it from the worker run on the main
     * thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clearsuccess);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final TextView cleartext = findViewById(R.id.cleartext);
        // The extra must be present with a non-null list, because the worker loops over getList
        // directly.
        final Pathnameentity pathnameentity = (Pathnameentity) getIntent().getSerializableExtra("pathnameentity");
        new Thread() {
            @Override
            public void run() {
                for (String path : pathnameentity.getList()) {
                    FileUtil.deleteDir(path);
                }
                // Views may only be changed on the main thread, so the text is set through a post
                // rather than here.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cleartext.setText("清理完成");
                    }
                });
            }
        }.start();
    }
}
