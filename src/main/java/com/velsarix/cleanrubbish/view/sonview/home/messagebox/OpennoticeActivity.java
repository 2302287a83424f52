/*
 * Explains that notification access is needed and opens the system notification-listener settings
 * page on request; the close button and that button both finish the screen.
 */
package com.velsarix.cleanrubbish.view.sonview.home.messagebox;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.velsarix.cleanrubbish.R;

public class OpennoticeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opennotice);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.opennotice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here means that after granting access the user reopens
                // NotificationclearActivity, which checks access again.
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                finish();
            }
        });
    }
}
