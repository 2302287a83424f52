/*
 * Tests the phone speed-up screen and the app manager screen against two packages installed
 * through Robolectric's package manager shadow before each test. Usage access is granted or denied
 * through the app-ops shadow and recent use is faked through the usage-stats shadow; together they
 * decide which apps the speed-up screen lists and whether it sends the user to the usage access
 * settings. The screens load on worker threads, so each test waits with TestSupport.waitFor until
 * the list is visible and has rows before checking choices, button texts, what is stopped and
 * which package an uninstall is asked for.
 */
package com.velsarix.cleanrubbish;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.velsarix.cleanrubbish.adapter.AppmanagerAdapter;
import com.velsarix.cleanrubbish.adapter.MomoryAdapter;
import com.velsarix.cleanrubbish.view.sonview.home.appmanager.AppmaganerActivity;
import com.velsarix.cleanrubbish.view.sonview.home.memoryclean.MemoryCleanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.io.RandomAccessFile;

import static com.velsarix.cleanrubbish.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone speed-up (MemoryCleanActivity) and app manager (AppmaganerActivity) on real packages. */
@RunWith(RobolectricTestRunner.class)
public class SpeedUpAndAppManagerTest {
    private static final String SMALL = "com.example.small";
    private static final String BIG = "com.example.big";
    /**
     * The application context; every helper below acts on its package manager, app ops or usage
     * stats.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The sizes format cleanly: 81,920 bytes is 80 × 1024, shown as 80.00KB, and 5,000 bytes keeps
     * SMALL the smaller app.
     */
    @Before
    public void installTwoApps() throws Exception {
        // The small one is the newer install, so time order and size order differ.
        install(BIG, "Big App", 81_920, 1_600_000_000_000L);
        install(SMALL, "Small App", 5_000, 1_700_000_000_000L);
    }

    /**
     * The apk is sized with setLength, so its length alone stands for the app's size; its path
     * becomes sourceDir, which the app manager measures, and firstInstallTime feeds the time sort.
     */
    private void install(String pkg, String label, int size, long installed) throws Exception {
        File apk = new File(context.getFilesDir(), pkg + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            file.setLength(size);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installed;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Sets the usage-stats app-op for this test app's own uid and package, which the speed-up
     * screen checks before scanning.
     */
    private void usageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName(), mode);
    }


    /**
     * Adds one usage record for pkg spanning the last 20 seconds with its last use 5 seconds ago,
     * which is enough for the speed-up screen to list it.
     */
    private void usedRecently(String pkg) {
        long now = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(now - 20_000).setLastTimeStamp(now)
                        .setLastTimeUsed(now - 5_000).build());
    }

    private static String name(RecyclerView rv, int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.videoname)).getText().toString();
    }

    @Test
    public void speedUpListsTheUsedAppAndCountsTheChoice() throws Exception {
        usageAccess(AppOpsManager.MODE_ALLOWED);
        usedRecently(BIG);

        MemoryCleanActivity activity = Robolectric.setupActivity(MemoryCleanActivity.class);
        // With access already allowed, the screen must not start the usage access settings.
        assertNull(shadowOf(activity).getNextStartedActivity());
        RecyclerView rv = activity.findViewById(R.id.rv);
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getChildCount() > 0);

        // Only the used app is listed, and the loaded list starts all chosen.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Big App", name(rv, 0));
        // sizetext holds the number of listed apps, here 1.
        assertEquals("1", ((TextView) activity.findViewById(R.id.sizetext)).getText().toString());
        TextView button = activity.findViewById(R.id.clearprocess);
        View buttonRow = activity.findViewById(R.id.clearprocessly);
        CheckBox all = activity.findViewById(R.id.selectcheck);
        CheckBox rowBox = rv.getChildAt(0).findViewById(R.id.checkBox);
        assertTrue(all.isChecked() && rowBox.isChecked() && buttonRow.isSelected());
        assertEquals("一键手机加速1项", button.getText().toString());

        // Clearing select-all unticks the row; a row tap chooses it again.
        all.performClick();
        // Idling lets the list rebind its rows, so the row's box reflects select-all before it is
        // read again below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((CheckBox) rv.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
        assertEquals("一键手机加速0项", button.getText().toString());
        assertFalse(buttonRow.isSelected());
        rv.getChildAt(0).performClick();
        assertEquals("一键手机加速1项", button.getText().toString());
        // mSelectMap is keyed by package name, and a row tap stores true for it.
        assertTrue(((MomoryAdapter) rv.getAdapter()).mSelectMap.get(BIG));

        // The button stops the chosen app and clears the choice; tapping it again with none
        // chosen toasts.
        buttonRow.performClick();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The activity manager shadow records the package the screen asked to stop in the
        // background.
        assertEquals(BIG, shadowOf(am).getBackgroundPackage());
        assertFalse(buttonRow.isSelected());
        // No toast has shown yet in this test, so null proves the first press showed none.
        assertNull(ShadowToast.getTextOfLatestToast());
        buttonRow.performClick();
        assertEquals("请选择需要清理的进程", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speedUpWithoutUsageAccessOpensTheSettingAndLoadsOnReturn() throws Exception {
        usageAccess(AppOpsManager.MODE_IGNORED);
        MemoryCleanActivity activity = Robolectric.setupActivity(MemoryCleanActivity.class);
        // The scan that onCreate started finds nothing; the app is used after it ends.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Scan threads are found by a class name that starts with the activity's, which covers
            // its nested and anonymous classes; joining them makes the first scan end before BIG
            // gets its usage record.
            if (thread.getClass().getName().startsWith(MemoryCleanActivity.class.getName())) {
                thread.join();
            }
        }
        usedRecently(BIG);
        // Asked again when the user comes back without granting it, and not once granted.
        for (int mode : new int[] {AppOpsManager.MODE_IGNORED, AppOpsManager.MODE_ALLOWED}) {
            // The first pass takes the request made in onCreate, the second the one made after
            // returning with access still ignored.
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.intent.getAction());
            usageAccess(mode);
            // Result code 0 is RESULT_CANCELED in both passes; only the app-op mode set just
            // before differs, so the screen's choice follows that mode.
            shadowOf(activity).receiveResult(request.intent, 0, null);
        }
        // Once access is allowed, no further request is made.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        RecyclerView rv = activity.findViewById(R.id.rv);
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getChildCount() > 0);
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void appManagerSortsAndUninstallsTheChosenApp() throws Exception {
        AppmaganerActivity activity = Robolectric.setupActivity(AppmaganerActivity.class);
        RecyclerView rv = activity.findViewById(R.id.rv);
        waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getChildCount() > 0);
        AppmanagerAdapter adapter = (AppmanagerAdapter) rv.getAdapter();

        // Newest install first; the size sort puts the bigger apk first.
        assertTrue(index(adapter, SMALL) >= 0 && index(adapter, SMALL) < index(adapter, BIG));
        // The date header starts selected, so the time sort is the default one.
        assertTrue(activity.findViewById(R.id.datatime).isSelected());
        activity.findViewById(R.id.appsize).performClick();
        // Idling binds the re-sorted list before indexes and rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(index(adapter, BIG) < index(adapter, SMALL));
        // Rows are read by adapter index, which holds while both rows are laid out in adapter
        // order.
        View bigRow = rv.getChildAt(index(adapter, BIG));
        assertEquals("Big App", ((TextView) bigRow.findViewById(R.id.videoname)).getText().toString());
        // 81,920 bytes / 1024 = 80, formatted as 80.00KB.
        assertEquals("80.00KB", ((TextView) bigRow.findViewById(R.id.videosizetext)).getText().toString());
        assertEquals("2020-09-13", ((TextView) bigRow.findViewById(R.id.videotime)).getText().toString());

        View uninstall = activity.findViewById(R.id.uninstall);
        uninstall.performClick();
        assertEquals("请选择需要卸载的软件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Chosen, unchosen, chosen: the package is asked for once.
        bigRow.performClick();
        bigRow.performClick();
        bigRow.performClick();
        // The button's selected state shows that something is chosen.
        assertTrue(uninstall.isSelected());
        uninstall.performClick();
        // ACTION_DELETE with a package: URI is the platform's uninstall request; the null read
        // after it proves only one was started.
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + BIG, delete.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Linear search over the adapter's data by package name, returning -1 when absent, which the
     * first ordering assertion rules out for SMALL.
     */
    private static int index(AppmanagerAdapter adapter, String pkg) {
        for (int i = 0; i < adapter.getDatas().size(); i++) {
            if (adapter.getDatas().get(i).getApkPackageName().equals(pkg)) {
                return i;
            }
        }
        return -1;
    }
}
