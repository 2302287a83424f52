/*
 * Tests the chat-cache and short-video clean screens by writing files of known sizes into the
 * folders those screens read; the folders are found by reflection on the screens' static path
 * fields and emptied first. Each test opens a screen through an ActivityController, waits for its
 * worker to show the sizes, checks each formatted size, unticks every box, then cleans with some
 * boxes ticked through ClearsuccessActivity and checks what was removed and what the screen shows
 * on resume. The last test follows each media row into its file list, deletes one file of two, and
 * checks that the parent's size and the list it passes on follow.
 */
package com.velsarix.cleanrubbish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.cleanrubbish.entity.Pathnameentity;
import com.velsarix.cleanrubbish.view.sonview.home.ClearsuccessActivity;
import com.velsarix.cleanrubbish.view.sonview.home.FileUtil;
import com.velsarix.cleanrubbish.view.sonview.home.mobileqqclear.MobileqqActivity;
import com.velsarix.cleanrubbish.view.sonview.home.shortvideo.ShortvideoActivity;
import com.velsarix.cleanrubbish.view.sonview.home.wechatclear.WeChatclearActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static com.velsarix.cleanrubbish.TestSupport.put;
import static com.velsarix.cleanrubbish.TestSupport.selectAllThenNone;
import static com.velsarix.cleanrubbish.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat, QQ and short-video clean screens over files put into shared storage, the clean
 * screen they hand their folders to, and the multi-select file lists they open.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatQqShortvideoTest {

    /**
     * A screen's folder, emptied. The screens build their folders once, when their class loads,
     * so later tests in the same sandbox still get the storage of the first one.
     */
    private static String folder(Class<?> owner, String name) throws Exception {
        // Reads a static String field by name; setAccessible lets private fields be read too, and
        // get(null) works only because the field is static.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        String folder = (String) field.get(null);
        // Emptying the folder first keeps files left by earlier tests, which share these paths,
        // out of the measured sizes.
        FileUtil.deleteDir(folder);
        return folder;
    }



    private static String text(Activity activity, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // Texts are joined with a single space, so a size and its unit held in separate views
            // read as 7.00 KB.
            texts.append(texts.length() == 0 ? "" : " ").append(((TextView) activity.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /**
     * setChecked sets each box directly, without a click.
     */
    private static void check(Activity activity, boolean checked, int... ids) {
        for (int id : ids) {
            ((CheckBox) activity.findViewById(id)).setChecked(checked);
        }
    }

    /** With no box ticked the clean button only toasts; otherwise it opens the clean screen. */
    private static void cleanNothingThenTicked(Activity screen, int... boxes) throws Exception {
        screen.findViewById(R.id.clearfile).performClick();
        assertEquals("请选择需要清理的垃圾", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        check(screen, true, boxes);
        screen.findViewById(R.id.clearfile).performClick();
        // The clean screen is built from the same intent, so it receives what the parent screen
        // passed on.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClearsuccessActivity.class.getName(), next.getComponent().getClassName());
        Activity clearing = Robolectric.buildActivity(ClearsuccessActivity.class, next).setup().get();
        // The callers check the files only after this wait ends.
        waitFor(() -> "清理完成".equals(text(clearing, R.id.cleartext)));
    }

    @Test
    public void weChatMeasuresCachesAndMediaAndCleansTheTickedCaches() throws Exception {
        String micromsg = folder(WeChatclearActivity.class, "WE_CHAT_FILE_PATH_ROOTS");
        // The image cache path is emptied on its own as well, since the test puts a file there.
        FileUtil.deleteDir(FileUtil.getWeChatImageCachePath());
        File moments = put(FileUtil.getWeChatImageCachePath() + "a", 1024);
        File log = put(micromsg + "xlog/b.xlog", 2048);
        File applets = put(micromsg + "wxacache/c", 4096);
        // account names a folder under micromsg whose image2, video, voice2 and emoji subfolders
        // hold the media that the screen measures.
        String account = micromsg + "0123456789abcdef0123456789abcdef/";
        File picture = put(account + "image2/p.jpg", 512);
        File video = put(account + "video/v.mp4", 5120);
        File voice = put(account + "voice2/a.amr", 1536);
        File emoji = put(account + "emoji/cover/e", 256);

        ActivityController<WeChatclearActivity> controller =
                Robolectric.buildActivity(WeChatclearActivity.class).setup();
        WeChatclearActivity screen = controller.get();
        waitFor(() -> screen.findViewById(R.id.picturesize).getVisibility() == View.VISIBLE);
        // Worked total: moments 1024 + log 2048 + applets 4096 = 7168 bytes, shown as 7.00 and KB;
        // rubbish is moments plus log, 3.00KB, cache is applets, 4.00KB, and the media sizes are
        // shown apart and left out of the total.
        assertEquals("7.00 KB 3.00KB 4.00KB 0.50KB 5.00KB 1.50KB 0.25KB", text(screen, R.id.sizetext,
                R.id.companytext, R.id.rubbishsize, R.id.cachesize, R.id.picturesize, R.id.videosize,
                R.id.voicesize, R.id.emojisize));

        // Both boxes are unticked so the first clean press has nothing chosen; afterwards only
        // checkbox1 is ticked, which covers moments and log.
        check(screen, false, R.id.checkbox1, R.id.checkbox2);
        cleanNothingThenTicked(screen, R.id.checkbox1);
        assertFalse(moments.exists() || log.exists());
        assertTrue(applets.exists() && picture.exists() && video.exists() && voice.exists() && emoji.exists());
        controller.pause().resume();
        // Resume measures again: 7168 − 3072 = 4096 bytes leaves 4.00, and the emptied rubbish row
        // is hidden.
        assertEquals("4.00", text(screen, R.id.sizetext));
        assertEquals(View.GONE, screen.findViewById(R.id.rubbishly).getVisibility());
    }

    @Test
    public void qqMeasuresItsCacheAndMediaAndCleansTheCache() throws Exception {
        String cache = folder(MobileqqActivity.class, "QQ_FILE_PATH_ROOT");
        String tencent = folder(MobileqqActivity.class, "QQ_FILE_PATH_ROOTS");
        File cached = put(cache + "x/c", 3072);
        File picture = put(tencent + "recv/p.jpg", 1024);
        File video = put(folder(MobileqqActivity.class, "QQ_FILE_PATH_ROOTS1") + "video/v.mp4", 2048);
        File voice = put(tencent + "ptt/a.amr", 512);

        ActivityController<MobileqqActivity> controller =
                Robolectric.buildActivity(MobileqqActivity.class).setup();
        MobileqqActivity screen = controller.get();
        waitFor(() -> screen.findViewById(R.id.picturesize).getVisibility() == View.VISIBLE);
        // 3072 bytes of cache make both the total and the rubbish size 3.00KB; picture, video and
        // voice are measured but not added to the total.
        assertEquals("3.00 KB 3.00KB 1.00KB 2.00KB 0.50KB", text(screen, R.id.sizetext, R.id.companytext,
                R.id.rubbishsize, R.id.picturesize, R.id.videosize, R.id.voicesize));

        check(screen, false, R.id.checkbox1);
        cleanNothingThenTicked(screen, R.id.checkbox1);
        // The cache folder itself is removed, not only the files in it.
        assertFalse(cached.exists() || new File(cache).exists());
        assertTrue(picture.exists() && video.exists() && voice.exists());
        controller.pause().resume();
        // With the cache gone, cleartext shows the expected string for a screen with nothing left
        // to clean.
        assertEquals("没有需要一键清理的垃圾", text(screen, R.id.cleartext));
    }

    @Test
    public void shortVideoMeasuresFourAppsAndCameraAndCleansTheTickedApps() throws Exception {
        File douyin = put(folder(ShortvideoActivity.class, "DY_CHAT_FILE_PATH_ROOTS") + "a", 1024);
        File kuaishou = put(folder(ShortvideoActivity.class, "KS_CHAT_FILE_PATH_ROOTS") + "b", 2048);
        File weishi = put(folder(ShortvideoActivity.class, "WS_CHAT_FILE_PATH_ROOTS") + "c", 3072);
        File huoshan = put(folder(ShortvideoActivity.class, "HS_CHAT_FILE_PATH_ROOTS") + "d", 4096);
        File camera = put(folder(ShortvideoActivity.class, "Voide_CHAT_FILE_PATH_ROOTS") + "v.mp4", 5120);

        ActivityController<ShortvideoActivity> controller =
                Robolectric.buildActivity(ShortvideoActivity.class).setup();
        ShortvideoActivity screen = controller.get();
        waitFor(() -> screen.findViewById(R.id.videosize).getVisibility() == View.VISIBLE);
        // The total counts only the four app folders, 1 + 2 + 3 + 4 = 10 KB; the 5 KB camera video
        // has its own size view.
        assertEquals("10.00 KB 1.00KB 2.00KB 3.00KB 4.00KB 5.00KB", text(screen, R.id.sizetext,
                R.id.companytext, R.id.douyinrubbishsize, R.id.kuaishourubbishsize, R.id.weishirubbishsize,
                R.id.huoshanrubbishsize, R.id.videosize));

        check(screen, false, R.id.checkbox1, R.id.checkbox2, R.id.checkbox3, R.id.checkbox4);
        // Ticking boxes 1 and 3 removes the 1 KB and 3 KB files, so resume shows 2 + 4 = 6.00 and
        // hides the emptied first row.
        cleanNothingThenTicked(screen, R.id.checkbox1, R.id.checkbox3);
        assertFalse(douyin.exists() || weishi.exists());
        assertTrue(kuaishou.exists() && huoshan.exists() && camera.exists());
        controller.pause().resume();
        assertEquals("6.00", text(screen, R.id.sizetext));
        assertEquals(View.GONE, screen.findViewById(R.id.douyinly).getVisibility());
    }

    /**
     * Opens a file list from the parent's row, ticks its first file of two (1 KB each) and
     * deletes it: one file stays, and the parent's size and list follow on return.
     */
    @SuppressWarnings("unchecked")
    private static void deleteOneOfTwo(ActivityController<? extends Activity> parent, int row, int sizeView,
                                       int countView, String countAfter, String pathOf2) throws Exception {
        // The parent is paused while the list screen is open and resumed after it finishes, and
        // the resume is when the parent measures again.
        Activity screen = parent.get();
        assertEquals("2.00KB", text(screen, sizeView));
        screen.findViewById(row).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        parent.pause();
        // The list screen's class is read from the intent, so one helper serves every row kind.
        Activity list = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        selectAllThenNone(list.getWindow().getDecorView(), "2/2", "0/2");
        ((RecyclerView) list.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        list.findViewById(R.id.deletefile).performClick();
        assertEquals("删除成功，节省1.00KB", ShadowToast.getTextOfLatestToast());
        // pathOf2 is a format for files 0 and 1; exactly one of them must still exist, whichever
        // the first row held.
        assertTrue(new File(String.format(pathOf2, 0)).exists() != new File(String.format(pathOf2, 1)).exists());
        assertEquals(countAfter, text(list, countView));
        list.finish();
        parent.resume();
        assertEquals("1.00KB", text(screen, sizeView));
        // The parent's list follows too: opened again, the row passes on only the file left.
        screen.findViewById(row).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        // The row passes its files in a Pathnameentity extra, which after the deletion holds one
        // entry.
        assertEquals(1, ((Pathnameentity) next.getSerializableExtra("pathnameentity")).getList().size());
    }

    @Test
    public void fileListsDeleteTheChosenFilesAndTheParentFollows() throws Exception {
        String account = folder(WeChatclearActivity.class, "WE_CHAT_FILE_PATH_ROOTS")
                + "0123456789abcdef0123456789abcdef/";
        // Two 1 KB files of each media kind, plus two camera videos, so each list opens with two
        // files to choose from and its row shows 2.00KB.
        String[] kinds = {"image2/%d.jpg", "video/%d.mp4", "voice2/%d.amr", "emoji/cover/%d"};
        String camera = folder(ShortvideoActivity.class, "Voide_CHAT_FILE_PATH_ROOTS") + "%d.mp4";
        for (int n = 0; n < 2; n++) {
            for (String kind : kinds) {
                put(account + String.format(kind, n), 1024);
            }
            put(String.format(camera, n), 1024);
        }

        ActivityController<WeChatclearActivity> wechat =
                Robolectric.buildActivity(WeChatclearActivity.class).setup();
        waitFor(() -> wechat.get().findViewById(R.id.picturesize).getVisibility() == View.VISIBLE);
        int[][] views = {{R.id.picturery, R.id.picturesize}, {R.id.videory, R.id.videosize},
                {R.id.voicery, R.id.voicesize}, {R.id.emojiry, R.id.emojisize}};
        for (int k = 0; k < 4; k++) {
            // All four passes reuse the same controller; each touches only its own media kind, so
            // the other rows still show their 2.00KB.
            deleteOneOfTwo(wechat, views[k][0], views[k][1], R.id.selectnumber, "0/1", account + kinds[k]);
        }

        ActivityController<ShortvideoActivity> shortvideo =
                Robolectric.buildActivity(ShortvideoActivity.class).setup();
        waitFor(() -> shortvideo.get().findViewById(R.id.videosize).getVisibility() == View.VISIBLE);
        // The short-video list has no chosen-over-total counter, so its totalsize view is checked
        // instead after the deletion.
        deleteOneOfTwo(shortvideo, R.id.videoly, R.id.videosize, R.id.totalsize, "共发现1个视频", camera);
    }
}
