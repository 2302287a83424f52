package com.velsarix.cleanrubbish.view.sonview.home.messagebox;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.velsarix.cleanrubbish.AppContext;
import com.velsarix.cleanrubbish.entity.AppboxInfo;
import com.velsarix.cleanrubbish.entity.NotificationInfo;

import java.util.List;

/**
 * The intercepted apps and the recorded notifications, kept in the app's LiteOrm database.
 */
public class DbUtils {

    /**
     * Stores the app, replacing any stored row of the same package.
     */
    public static void saveApp(AppboxInfo info) {
        deleteApp(info);
        AppContext.getLiteOrm().save(info);
    }

    /**
     * Removes the stored rows of the app's package.
     */
    public static void deleteApp(AppboxInfo info) {
        AppContext.getLiteOrm().delete(new WhereBuilder(AppboxInfo.class)
                .where("packageName=?", info.getPackageName()));
    }

    /**
     * All stored apps, without icons.
     */
    public static List<AppboxInfo> getApp() {
        return AppContext.getLiteOrm().query(AppboxInfo.class);
    }

    public static void saveNotification(NotificationInfo info) {
        AppContext.getLiteOrm().save(info);
    }

    /**
     * The stored notifications of one package, oldest first.
     */
    public static List<NotificationInfo> getNotification(String packageName) {
        return AppContext.getLiteOrm().query(new QueryBuilder<>(NotificationInfo.class)
                .where("pkg=?", packageName));
    }

    /**
     * Removes every stored notification.
     */
    public static void deleteNotification() {
        AppContext.getLiteOrm().deleteAll(NotificationInfo.class);
    }
}
