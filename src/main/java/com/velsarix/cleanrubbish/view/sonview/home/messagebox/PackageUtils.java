/*
 * Builds app lists as Observables for the message-box screens by querying launcher activities
 * through PackageManager. getInstallPackages lists all of them and marks and moves the stored apps
 * to the front. getAppDbList keeps only stored apps that are still installed. Both do their work
 * when subscribed, on the caller's subscribeOn thread, and emit one list through onNext with no
 * completion call.
 */
package com.velsarix.cleanrubbish.view.sonview.home.messagebox;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.velsarix.cleanrubbish.entity.AppboxInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class PackageUtils {
    //安装应用列表
    public static Observable<List<AppboxInfo>> getInstallPackages(final PackageManager packageManager) {
        return Observable.create(new Observable.OnSubscribe<List<AppboxInfo>>() {
            @Override
            public void call(Subscriber<? super List<AppboxInfo>> subscriber) {
                List<AppboxInfo> list = new ArrayList<>();
                // An ACTION_MAIN plus CATEGORY_LAUNCHER intent matches activities shown in the
                // launcher. A package with two such activities yields two entries.
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction(Intent.ACTION_MAIN);
                // 通过查询，获得所有ResolveInfo对象.
                List<ResolveInfo> resolveInfos = packageManager
                        .queryIntentActivities(intent, 0);
                for (ResolveInfo resolveInfo : resolveInfos) {
                    AppboxInfo appboxInfo = new AppboxInfo();
                    appboxInfo.setIcon(resolveInfo.loadIcon(packageManager));
                    appboxInfo.setAppName(resolveInfo.loadLabel(packageManager).toString());
                    appboxInfo.setPackageName(resolveInfo.activityInfo.packageName);
                    list.add(appboxInfo);
                }
                //设置已添加的应用为选中
                List<AppboxInfo> interceptApp = DbUtils.getApp();
                List<AppboxInfo> tempList = new ArrayList<>();
                for (AppboxInfo appboxInfo : list) {
                    for (AppboxInfo selectInfo : interceptApp) {
                        // Matches by package name, so a stored app marks every launcher entry of
                        // that package as selected.
                        if (selectInfo.getPackageName().equals(appboxInfo.getPackageName())) {
                            appboxInfo.setSelect(true);
                            tempList.add(appboxInfo);
                        }
                    }
                }
                //将选中的移到最上面
                list.removeAll(tempList);
                list.addAll(0, tempList);
                // Only onNext is emitted, so a subscriber's onCompleted is never called.
                subscriber.onNext(list);
            }
        });
    }

    /**
     * Returns the stored apps whose package has a launcher activity, in query order. Stored apps
     * that are no longer installed are dropped.
     */
    public static Observable<List<AppboxInfo>> getAppDbList(final PackageManager packageManager) {
        return Observable.create(new Observable.OnSubscribe<List<AppboxInfo>>() {
            @Override
            public void call(Subscriber<? super List<AppboxInfo>> subscriber) {
                List<AppboxInfo> list = new ArrayList<>();
                //从数据库读取
                List<AppboxInfo> interceptApp = DbUtils.getApp();
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setAction(Intent.ACTION_MAIN);
                // 通过查询，获得所有ResolveInfo对象.
                List<ResolveInfo> resolveInfos = packageManager
                        .queryIntentActivities(intent, 0);
                for (ResolveInfo resolveInfo : resolveInfos) {
                    for (AppboxInfo appboxInfo : interceptApp) {
                        if (resolveInfo.activityInfo.packageName.equals(appboxInfo.getPackageName())) {
                            // The stored objects get an icon from the current install, so
                            // NotificationclearActivity can show one in each group header.
                            appboxInfo.setIcon(resolveInfo.loadIcon(packageManager));
                            list.add(appboxInfo);
                        }
                    }
                }

                subscriber.onNext(list);
            }
        });
    }

}
