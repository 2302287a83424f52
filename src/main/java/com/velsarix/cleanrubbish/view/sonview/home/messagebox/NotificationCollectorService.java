/*
 * Receives each posted notification once the user has granted notification access. Unless the
 * "switchon" flag is true, it records the notification's package, title, text and post time
 * through DbUtils. It then cancels the notification if its package is in the stored app list and
 * posts a fixed prompt in its place.
 */
package com.velsarix.cleanrubbish.view.sonview.home.messagebox;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.entity.AppboxInfo;
import com.velsarix.cleanrubbish.entity.NotificationInfo;
import com.velsarix.cleanrubbish.util.SharedUtil;

import java.util.List;
import java.util.Objects;

public class NotificationCollectorService extends NotificationListenerService {


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // A true flag means interception is off, so nothing is saved or cancelled.
        if(SharedUtil.getBoolean("switchon")){
            Log.d("print", getClass().getSimpleName() + ">>>>--拦截关闭----------->");
            return;
        }
        Notification notification = sbn.getNotification();
        String pkg = sbn.getPackageName();
        long time = sbn.getPostTime();
        // Title and text are read as CharSequence, so styled text keeps its words. If a
        // notification has no title or text extra, the value is null and is stored as null.
        String mTitle = Objects.toString(notification.extras.getCharSequence(Notification.EXTRA_TITLE), null);
        String mContent = Objects.toString(notification.extras.getCharSequence(Notification.EXTRA_TEXT), null);

        // Every notification is saved, from selected apps or not. NotificationclearActivity later
        // shows only those whose package is in the stored app list.
        NotificationInfo notificationInfo=new NotificationInfo(pkg,mTitle,mContent,time);
        DbUtils.saveNotification(notificationInfo);
        // The stored app list is read again for each notification, so choices made in
        // AppListActivity apply at once.
        List<AppboxInfo> interceptApp = DbUtils.getApp();
        for (AppboxInfo appInfo : interceptApp) {
            if (pkg.equals(appInfo.getPackageName())) {
                Log.d("print", pkg + " 拦截：" + mTitle+ ": " + mContent);
                // From API 21 a notification is cancelled by its key. Older versions use the
                // package, tag and id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cancelNotification(sbn.getKey());
                } else  {
                    cancelNotification(sbn.getPackageName(), sbn.getTag(), sbn.getId());
                }
                // Runs once per matching stored entry, so a package stored twice is cancelled and
                // prompted twice.
                createNotification(appInfo.getAppName(), pkg, mTitle, mContent);
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    //拦截后发布一条固定内容的提示通知
    private void createNotification(String appName, String pkg, String title, String text) {
        Log.d("print", getClass().getSimpleName() + ">>>>----xxxxx--------->" );
        Notification.Builder builder = new Notification.Builder(this);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Title, text and ticker are fixed strings, so every prompt looks the same whichever app
        // was intercepted.
        builder.setContentTitle("My notification")
                .setContentText("Hello World!")
                .setTicker("New message")
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setDefaults(Notification.DEFAULT_ALL)//设置呼吸灯颜色，只有部分厂商生效
                .setLights(Color.YELLOW, 300, 300);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setSmallIcon(R.mipmap.ic_launcher);
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        // The fixed id 5 makes each new prompt replace the last one instead of stacking.
        nm.notify(5, builder.build());
    }
}
