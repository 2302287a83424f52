/*
 * Robolectric tests of the junk-cleaning screen. Each test writes files under external storage,
 * opens the screen from the home screen's second button, waits for the scan to finish, and then
 * checks the listed groups, their sizes and tick states, and what a tap on the clean button
 * deletes. open() handles the launch and the wait. tap() clicks, runs pending main-looper work and
 * lays the screen out again. row() finds a list row by the exact text of any TextView inside it.
 * Shown sizes are byte counts divided by 1024 (or 1048576 for MB) with two decimals, so every
 * asserted string follows from the sizes passed to put().
 */
package com.velsarix.cleanrubbish.view.sonview.home;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.cleanrubbish.R;
import com.velsarix.cleanrubbish.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static com.velsarix.cleanrubbish.TestSupport.layout;
import static com.velsarix.cleanrubbish.TestSupport.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RubbishClean4ActivityTest {

    /**
     * Test folders are created under this directory, and the screen looks for junk here; mkdirs()
     * and the cache path below resolve against it.
     */
    private final File root = Environment.getExternalStorageDirectory();

    @Test
    public void listsJunkByGroupTotalsCheckedAndCleansOnlyChecked() throws Exception {
        File empty1 = mkdirs("emptyA");
        File empty2 = mkdirs("photos/emptyB");
        // The 10-byte png keeps photos from being empty, so only photos/emptyB counts as an empty
        // folder there. Neither the png nor base.bin enters the totals, which come to exactly 200
        // + 2000 bytes.
        put("photos/a.png", 10);
        File log = put("logs/app.log", 200);
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = "com.example.cached";
        app.sourceDir = put("apps/base.bin", 10).getPath();
        PackageInfo info = new PackageInfo();
        info.packageName = app.packageName;
        info.applicationInfo = app;
        // With the package installed, its folder under Android/data is listed under 缓存. The second
        // test installs nothing and gets no 缓存 group.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .installPackage(info);
        File cache = new File(root, "Android/data/com.example.cached/cache");
        put("Android/data/com.example.cached/cache/img/a.bin", 2000);
        File apk = put("Download/game.apk", 3000);

        RubbishClean4Activity activity = open();
        // 系统盘垃圾 (0 + 200) and 缓存 (2000) are ticked, 安装包 (3000) starts unticked.
        assertEquals("2.15", text(activity, R.id.sizetext));
        // 2200 bytes / 1024 = 2.148, which shows with two decimals as 2.15 in the unit KB.
        assertEquals("KB", text(activity, R.id.companytext));
        assertEquals("一键清理，可节省2.15KB", text(activity, R.id.cleartext));
        assertNotNull(row(activity, "系统盘垃圾"));
        assertNotNull(row(activity, "缓存"));
        View apkGroup = row(activity, "安装包");
        // A group's size column counts only its ticked children, so the group holding the unticked
        // apk reads 0.00KB.
        assertEquals("0.00KB", ((TextView) apkGroup.findViewById(R.id.textsize)).getText().toString());
        // Groups start collapsed, so no child row such as 日志 exists yet.
        assertNull(row(activity, "日志"));

        // A tap on a group shows its children under it, each with its size.
        tap(activity, row(activity, "系统盘垃圾"));
        tap(activity, row(activity, "缓存"));
        tap(activity, row(activity, "安装包"));
        View logRow = row(activity, "日志");
        // 200 / 1024 = 0.195, which rounds to 0.20KB in the child's totalsize view.
        assertEquals("0.20KB", ((TextView) logRow.findViewById(R.id.totalsize)).getText().toString());
        assertNotNull(row(activity, "空白文件夹"));
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertTrue(list.getChildAdapterPosition(logRow) > list.getChildAdapterPosition(row(activity, "系统盘垃圾")));
        assertTrue(list.getChildAdapterPosition(logRow) < list.getChildAdapterPosition(row(activity, "缓存")));
        // 2000 / 1024 = 1.953, so the installed app's cache child reads 1.95KB.
        assertNotNull(row(activity, "1.95KB"));
        // The fake .apk has no label, so its row shows only its size.
        View apkRow = row(activity, "2.93KB");
        // Check boxes keep their tick as the selected state, which is why every assertion reads
        // isSelected.
        assertFalse(apkRow.findViewById(R.id.checkBox).isSelected());

        // Unticking the log unticks its group and lowers the total.
        assertTrue(row(activity, "系统盘垃圾").findViewById(R.id.checkBox).isSelected());
        // Unticking a single child is enough to clear its group's tick.
        tap(activity, logRow.findViewById(R.id.checkBox));
        assertFalse(row(activity, "日志").findViewById(R.id.checkBox).isSelected());
        assertFalse(row(activity, "系统盘垃圾").findViewById(R.id.checkBox).isSelected());
        // The total drops to the cache alone: 2000 / 1024 = 1.95.
        assertEquals("1.95", text(activity, R.id.sizetext));

        // Cleaning removes only ticked entries: the empty folders and the cache go, while the
        // unticked log and apk stay.
        tap(activity, activity.findViewById(R.id.clearfile));
        assertFalse(empty1.exists());
        assertFalse(empty2.exists());
        assertFalse(cache.exists());
        assertTrue(log.exists());
        assertTrue(apk.exists());
        assertEquals("很干净", text(activity, R.id.sizetext));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clearsuccessly).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rubbishly).getVisibility());
    }

    @Test
    public void listsThumbnailsQqLogsAndMbVideosAndTickingAGroupTicksItsChildren() throws Exception {
        // Thumbnails and the QQ MSF log folder are ticked from the start: 1500 + 1200 = 2700
        // bytes, and 2700 / 1024 = 2.64.
        File thumbnails = new File(root, "DCIM/.thumbnails");
        put("DCIM/.thumbnails/t.jpg", 1500);
        File msf = new File(root, "tencent/msflogs/com/tencent/mobileqq");
        put("tencent/msflogs/com/tencent/mobileqq/m.dat", 1200);
        // Exactly 2 MiB, so it shows as 2.00MB; the 500-byte video stays below the big-file cut
        // and is never listed.
        File big = put("Movies/big.mp4", 2 * 1024 * 1024);
        File small = put("Movies/small.mp4", 500);

        RubbishClean4Activity activity = open();
        assertEquals("2.64", text(activity, R.id.sizetext));
        assertNull(row(activity, "缓存"));
        tap(activity, row(activity, "系统盘垃圾"));
        tap(activity, row(activity, "广告垃圾"));
        tap(activity, row(activity, "大文件"));
        // 1500 / 1024 = 1.46 and 1200 / 1024 = 1.17.
        assertEquals("1.46KB", ((TextView) row(activity, "缩略图").findViewById(R.id.totalsize)).getText().toString());
        assertEquals("1.17KB", ((TextView) row(activity, "腾讯MSF日志").findViewById(R.id.totalsize)).getText().toString());
        // Only videos of a size in MB are big files; they start unticked.
        assertNull(row(activity, "small.mp4"));
        assertFalse(row(activity, "big.mp4").findViewById(R.id.checkBox).isSelected());

        // Tapping the group's checkBoxly area ticks the group and every child under it.
        tap(activity, row(activity, "大文件").findViewById(R.id.checkBoxly));
        assertTrue(row(activity, "大文件").findViewById(R.id.checkBox).isSelected());
        assertTrue(row(activity, "big.mp4").findViewById(R.id.checkBox).isSelected());
        assertEquals("2.00MB", ((TextView) row(activity, "大文件").findViewById(R.id.textsize)).getText().toString());
        // The clean total is now 2097152 + 2700 bytes, and 2099852 / 1048576 = 2.0026, which shows
        // as 2.00MB.
        assertEquals("一键清理，可节省2.00MB", text(activity, R.id.cleartext));

        tap(activity, activity.findViewById(R.id.clearfile));
        // The thumbnail and MSF folders are removed as whole folders.
        assertFalse(thumbnails.exists());
        assertFalse(msf.exists());
        assertFalse(big.exists());
        assertTrue(small.exists());
    }

    /**
     * Reaches the screen the way a user does: clicks the home screen's 垃圾清理 button, then builds
     * the activity from the intent that click started.
     */
    private RubbishClean4Activity open() throws InterruptedException {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        ViewGroup content = home.findViewById(android.R.id.content);
        // The button bar is the first child of the content view's first child, and the junk button
        // is its second child; the label check fails fast if that layout changes.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        Button junk = (Button) buttons.getChildAt(1);
        assertEquals("垃圾清理", junk.getText().toString());
        junk.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        RubbishClean4Activity activity = Robolectric.buildActivity(RubbishClean4Activity.class, intent).setup().get();
        View rubbish = activity.findViewById(R.id.rubbishly);
        // The junk panel becomes visible only after scanning. The loop runs main-looper work and
        // sleeps between checks, giving up after 200 × 25 ms = 5 s, and the assert below then
        // fails.
        for (int i = 0; i < 200 && rubbish.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(View.VISIBLE, rubbish.getVisibility());
        // row() searches the list's child views, so the screen is laid out before any lookup.
        layout(activity);
        return activity;
    }

    private static void tap(RubbishClean4Activity activity, View view) {
        // performClick returns true only when a click listener ran, so tapping a view with no
        // handler fails the test.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        layout(activity);
    }


    /** The row of the list showing the text, or null. */
    private static View row(RubbishClean4Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Only rows attached to the RecyclerView are searched, so a row scrolled out of view also
        // gives null; the first row with an exact match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView, Buttons included, whose whole text equals the string;
     * partial matches do not count.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(RubbishClean4Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private File mkdirs(String path) {
        File dir = new File(root, path);
        // If the folder already exists or cannot be made, mkdirs returns false and the test fails
        // here.
        assertTrue(dir.mkdirs());
        return dir;
    }

}
