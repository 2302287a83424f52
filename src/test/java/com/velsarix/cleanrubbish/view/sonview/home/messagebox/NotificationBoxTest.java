/*
 * Robolectric tests of notification interception. Packages saved with DbUtils.saveApp are
 * intercepted: NotificationCollectorService cancels their posts and shows its own notice with id
 * 5. Other packages' posts are stored and left on the status bar. NotificationclearActivity lists
 * stored notifications grouped by installed app and deletes them on clean. AppListActivity's check
 * boxes add apps to the saved list or remove them, and its switch turns interception off. Each
 * test starts from a cleared static LiteOrm, installs fake launcher apps through the shadow
 * package manager, and feeds notifications straight to onNotificationPosted.
 */
package com.velsarix.cleanrubbish.view.sonview.home.messagebox;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.cleanrubbish.AppContext;
import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.entity.AppboxInfo;
import com.velsarix.cleanrubbish.util.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.velsarix.cleanrubbish.TestSupport.layout;
import static com.velsarix.cleanrubbish.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationBoxTest {
    private static final String CHAT = "com.example.chat";
    /**
     * The Robolectric application, used for settings, system services and the package manager in
     * every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshDatabase() throws Exception {
        // AppContext keeps its LiteOrm in a static field, which outlives the per-test app.
        Field orm = AppContext.class.getDeclaredField("sLiteOrm");
        orm.setAccessible(true);
        orm.set(null, null);
    }

    @Test
    public void interceptedNotificationsAreHeldBackListedAndCleaned() throws Exception {
        install(CHAT, "Chat");
        intercept(CHAT, "Chat");
        intercept("com.example.gone", "Gone"); // intercepted but no longer installed
        // Grants listener access by writing this service's flattened component name into the
        // secure setting; the last test shows the clean screen reads the same setting.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, NotificationCollectorService.class).flattenToString());

        NotificationCollectorService service = Robolectric.setupService(NotificationCollectorService.class);
        // Each post's id is the hash of its text, so the three posts have distinct ids.
        post(service, CHAT, "Hi", "first");
        post(service, CHAT, "Yo", "second");
        post(service, "com.example.gone", "Old", "hidden");
        // Cancelled from the status bar, replaced by the app's own notice.
        assertEquals(0, service.getActiveNotifications().length);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getNotification(5) != null);

        NotificationclearActivity screen = Robolectric.setupActivity(NotificationclearActivity.class);
        RecyclerView rv = screen.findViewById(R.id.rv);
        // The list is filled only once clearloadview hides; checking earlier would see no rows.
        waitFor(() -> screen.findViewById(R.id.clearloadview).getVisibility() == View.GONE);
        TextView count = screen.findViewById(R.id.sizetext);
        // The count covers only Chat's two posts; the uninstalled app gets no entry, so a single
        // group row appears.
        assertEquals("2", count.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.notificationly).getVisibility());
        layout(screen);
        assertEquals(1, rv.getChildCount());
        assertEquals("Chat", text(rv.getChildAt(0), R.id.appname));
        assertEquals("2条", text(rv.getChildAt(0), R.id.totalsize));
        // Clicking the group expands it, and its two children follow in posting order, so the last
        // row holds the second post.
        rv.getChildAt(0).performClick();
        layout(screen);
        assertEquals(3, rv.getChildCount());
        assertEquals("second", text(rv.getChildAt(2), R.id.textid));

        // Cleaning deletes Chat's stored notifications from the database as well as from the
        // screen.
        screen.findViewById(R.id.clearfile).performClick();
        assertTrue(DbUtils.getNotification(CHAT).isEmpty());
        assertEquals("很干净", count.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.clearsuccessly).getVisibility());
    }

    @Test
    public void collectorStoresOthersAndStopsWhenSwitchedOff() throws Exception {
        install(CHAT, "Chat");
        intercept(CHAT, "Chat");
        // No listener setting is written here, yet the collector still acts on the posts delivered
        // to it.
        NotificationCollectorService service = Robolectric.setupService(NotificationCollectorService.class);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Not intercepted: stored, left on the status bar, no notice.
        post(service, "com.example.other", "News", "kept");
        assertEquals(1, DbUtils.getNotification("com.example.other").size());
        assertEquals(1, service.getActiveNotifications().length);
        assertEquals(0, shadowOf(nm).size());

        // The switch of AppListActivity turned off stores "switchon" true: nothing is touched.
        AppListActivity list = Robolectric.setupActivity(AppListActivity.class);
        ((Switch) list.findViewById(R.id.switchon)).setChecked(false);
        assertTrue(SharedUtil.getBoolean("switchon"));
        // With interception off, the intercepted app's post is neither stored nor cancelled, so
        // both posts stay active and no notice appears.
        post(service, CHAT, "Hi", "passes");
        assertTrue(DbUtils.getNotification(CHAT).isEmpty());
        assertEquals(2, service.getActiveNotifications().length);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void appListTicksSaveAndUntickRemove() throws Exception {
        install("com.example.alpha", "Alpha");
        install(CHAT, "Chat");
        intercept(CHAT, "Chat");

        AppListActivity screen = Robolectric.setupActivity(AppListActivity.class);
        RecyclerView rv = screen.findViewById(R.id.rv);
        // bufferid hides once the app list has loaded.
        waitFor(() -> screen.findViewById(R.id.bufferid).getVisibility() == View.GONE);
        layout(screen);
        assertTrue(((Switch) screen.findViewById(R.id.switchon)).isChecked());
        // The intercepted app comes first, ticked.
        assertEquals("Chat", text(rv.getChildAt(0), R.id.name));
        CheckBox first = rv.getChildAt(0).findViewById(R.id.checkbox);
        assertTrue(first.isChecked());
        // Unticking removes the app from the saved list at once.
        first.performClick();
        assertEquals("[]", packages().toString());

        // Starting at 1 skips the Chat row; every other attached row must start unticked, and only
        // Alpha gets ticked.
        for (int i = 1; i < rv.getChildCount(); i++) {
            CheckBox box = rv.getChildAt(i).findViewById(R.id.checkbox);
            assertFalse(box.isChecked());
            if ("Alpha".equals(text(rv.getChildAt(i), R.id.name))) {
                box.performClick();
            }
        }
        assertEquals("[com.example.alpha]", packages().toString());
    }

    @Test
    public void withoutAccessTheCleanScreenAsksForIt() {
        // With no enabled listeners at all, the screen must send the user to OpennoticeActivity.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners", null);
        Activity screen = Robolectric.setupActivity(NotificationclearActivity.class);
        assertEquals(OpennoticeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // It closes, so that opening it again after access is granted checks anew and loads.
        assertTrue(screen.isFinishing());

        // Another app's listener alone does not count; the screen still asks, because the check
        // needs this app's own service.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                "com.example.other/.Listener");
        screen = Robolectric.setupActivity(NotificationclearActivity.class);
        assertEquals(OpennoticeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        OpennoticeActivity ask = Robolectric.setupActivity(OpennoticeActivity.class);
        // The button opens the system's notification listener settings and closes the prompt.
        ask.findViewById(R.id.opennotice).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(ask).getNextStartedActivity().getAction());
        assertTrue(ask.isFinishing());
    }

    /**
     * Registers an installed package labelled through nonLocalizedLabel, with a MAIN/LAUNCHER
     * activity so queries for launchable apps return it. Alpha is listed by AppListActivity even
     * though it was never intercepted.
     */
    private void install(String pkg, String label) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.installPackage(info);
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(activity, filter);
    }

    /**
     * Saving an AppboxInfo through DbUtils is what marks a package as intercepted in these tests;
     * the package need not be installed.
     */
    private static void intercept(String pkg, String name) {
        AppboxInfo app = new AppboxInfo();
        app.setPackageName(pkg);
        app.setAppName(name);
        DbUtils.saveApp(app);
    }

    /**
     * Package names in the order DbUtils.getApp returns them; tests compare the list's string
     * form, such as [com.example.alpha].
     */
    private static List<String> packages() {
        List<String> names = new ArrayList<>();
        for (AppboxInfo app : DbUtils.getApp()) {
            names.add(app.getPackageName());
        }
        return names;
    }

    /**
     * Builds a notification as the system hands one over: title and text in extras, id from the
     * text's hash, this process's uid and user. It is added to the shadow's active list first, so
     * the service can cancel it or see it in getActiveNotifications, and is then delivered by
     * calling onNotificationPosted directly.
     */
    private static void post(NotificationCollectorService service, String pkg, String title, String text) {
        Notification notification = new Notification();
        notification.extras.putString(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, new SpannableString(text)); // styled, as apps post it
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, text.hashCode(), null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, System.currentTimeMillis());
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }


}
