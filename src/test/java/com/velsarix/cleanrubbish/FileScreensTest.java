/*
 * Exercises the file manager screens on files written into shared storage: each test puts matching
 * files plus one that must not be listed, opens the screen, and drives its list, select-all box,
 * counter and delete dialog. The shared deleteTwoOfThree helper carries most of the checks, so a
 * screen only passes if it lists exactly three files in name order, counts choices as chosen over
 * total, deletes only the chosen files once the dialog is confirmed and reports the bytes freed.
 * The album test follows the intent from a folder row into the picture screen, and the document
 * test checks each of four tabs.
 */
package com.velsarix.cleanrubbish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velsarix.cleanrubbish.view.sonview.home.filemanager.AlbummanagerActivity;
import com.velsarix.cleanrubbish.view.sonview.home.filemanager.ApkmanagerActivity;
import com.velsarix.cleanrubbish.view.sonview.home.filemanager.MusicmanagerActivity;
import com.velsarix.cleanrubbish.view.sonview.home.filemanager.PicturemanagerActivity;
import com.velsarix.cleanrubbish.view.sonview.home.filemanager.VideomanagerActivity;
import com.velsarix.cleanrubbish.view.sonview.home.filemanager.WordmanagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.velsarix.cleanrubbish.TestSupport.put;
import static com.velsarix.cleanrubbish.TestSupport.selectAllThenNone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The file manager screens list what is on shared storage and delete exactly what is chosen. */
@RunWith(RobolectricTestRunner.class)
public class FileScreensTest {

    /**
     * Runs every task queued on the main looper, so results the screens post back are applied
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lists a, b, c (sorted by name), selects a and b, confirms the dialog, checks the outcome. */
    private static void deleteTwoOfThree(View root, File a, File b, File c) {
        idle();
        RecyclerView rv = root.findViewById(R.id.rv);
        assertEquals(3, rv.getChildCount());
        // The counter reads chosen over total, here none of three right after loading.
        assertEquals("0/3", text(root, R.id.selectnumber));
        selectAllThenNone(root, "3/3", "0/3");
        // Rows 0 and 1 are a and b because the list is sorted by name, so c stays unchosen.
        rv.getChildAt(0).performClick();
        rv.getChildAt(1).performClick();
        assertEquals("2/3", text(root, R.id.selectnumber));
        root.findViewById(R.id.deletefile).performClick();
        // The delete button only opens a confirmation dialog; the positive button starts the
        // removal, whose outcome is applied on the next idle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());
        // Two files of 1024 bytes give 2048 bytes, which the size formatter shows as 2.00KB.
        assertEquals("删除成功，节省2.00KB", ShadowToast.getTextOfLatestToast());
        // The list is rebuilt from what is left, so the total drops to the single remaining file
        // and nothing stays chosen.
        assertEquals("0/1", text(root, R.id.selectnumber));
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    private static View open(Class<? extends Activity> type) {
        return Robolectric.setupActivity(type).getWindow().getDecorView();
    }

    @Test
    public void musicListsSelectsAndDeletes() throws Exception {
        // c sits at the storage root yet is still listed, so the scan reaches past the Music
        // folder, while v.mp4 in that folder is left out by its type.
        File a = put("Music/a.mp3", 1024), b = put("Music/b.mp3", 1024), c = put("c.mp3", 1024);
        put("Music/v.mp4", 1024);
        View root = open(MusicmanagerActivity.class);
        idle();
        RecyclerView rv = root.findViewById(R.id.rv);
        // Nothing chosen: a toast and no dialog.
        root.findViewById(R.id.deletefile).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("请选择需要删除的音乐", ShadowToast.getTextOfLatestToast());
        // Cancel keeps everything.
        rv.getChildAt(0).performClick();
        root.findViewById(R.id.deletefile).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(a.exists());
        // The same row is tapped again to unchoose it, so deleteTwoOfThree starts from no
        // selection.
        rv.getChildAt(0).performClick();
        deleteTwoOfThree(root, a, b, c);
    }

    @Test
    public void videosListsSelectsAndDeletes() throws Exception {
        // Three container types count as video; the mp3 beside them must not be listed, so the
        // helper still sees exactly three rows.
        File a = put("Movies/a.mp4", 1024), b = put("Movies/b.mkv", 1024), c = put("Movies/c.3gp", 1024);
        put("Movies/m.mp3", 1024);
        deleteTwoOfThree(open(VideomanagerActivity.class), a, b, c);
    }

    @Test
    public void packagesListsSelectsAndDeletes() throws Exception {
        // As with music, an apk at the storage root is found and a text file beside the others is
        // not.
        File a = put("Download/a.apk", 1024), b = put("Download/b.apk", 1024), c = put("c.apk", 1024);
        put("Download/t.txt", 1024);
        deleteTwoOfThree(open(ApkmanagerActivity.class), a, b, c);
    }

    @Test
    public void albumsShowFoldersWithCountsAndOpenTheirPictures() throws Exception {
        File a = put("DCIM/Camera/a.jpg", 1024), b = put("DCIM/Camera/b.png", 1024);
        File c = put("DCIM/Camera/c.jpg", 1024);
        File s = put("Pictures/Shots/s.jpg", 1024);
        put("Pictures/Shots/s.txt", 1024);
        // A controller is kept instead of setupActivity so the albums screen can be paused and
        // resumed at the end, which makes it scan again.
        ActivityController<AlbummanagerActivity> controller =
                Robolectric.buildActivity(AlbummanagerActivity.class).setup();
        Activity albums = controller.get();
        idle();
        RecyclerView rv = albums.findViewById(R.id.rv);
        // Images are grouped by parent folder: Camera holds a, b and c, Shots holds s, and s.txt
        // is not an image, which gives two rows with counts 3 and 1.
        assertEquals(2, rv.getChildCount());
        View camera = rv.getChildAt(0);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.videoname)).getText().toString());
        assertEquals("3", ((TextView) camera.findViewById(R.id.videosizetext)).getText().toString());
        assertEquals("1", ((TextView) rv.getChildAt(1).findViewById(R.id.videosizetext)).getText().toString());
        camera.performClick();
        Intent next = shadowOf(albums).getNextStartedActivity();
        assertEquals(PicturemanagerActivity.class.getName(), next.getComponent().getClassName());
        // The row passes its folder's path under albumpath, and the picture screen is built from
        // that same intent.
        assertEquals(a.getParent(), next.getStringExtra("albumpath"));
        Activity pictures = Robolectric.buildActivity(PicturemanagerActivity.class, next).setup().get();
        assertEquals("Camera", text(pictures.getWindow().getDecorView(), R.id.tv_sign_in));
        deleteTwoOfThree(pictures.getWindow().getDecorView(), a, b, c);
        // With the last pictures gone, coming back shows no album.
        assertTrue(c.delete() && s.delete());
        controller.pause().resume();
        // rv is the albums screen's list, looked up before the pictures were opened; the scan on
        // resume sets it to GONE.
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals("未发现可清理的图片", text(albums.getWindow().getDecorView(), R.id.tv_no_date));
    }

    @Test
    public void documentsShowEachTypeUnderItsTab() throws Exception {
        put("Documents/a.doc", 1024);
        File p1 = put("Documents/p1.pdf", 1024), p2 = put("Documents/p2.pdf", 1024), p3 = put("p3.pdf", 1024);
        put("Documents/s.pptx", 1024);
        put("Documents/T.TXT", 1024);
        FragmentActivity activity = Robolectric.setupActivity(WordmanagerActivity.class);
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // One page per document kind; each page's str argument holds its extension in upper case,
        // which the name check below relies on.
        assertEquals(4, pages.size());
        // Each page scans on its own thread; wait until every page shows its list.
        for (int i = 0; i < 100; i++) {
            idle();
            boolean shown = true;
            for (Fragment page : pages) {
                // shown stays true only if every page already has at least one row.
                shown &= ((RecyclerView) page.getView().findViewById(R.id.rv)).getChildCount() > 0;
            }
            if (shown) break;
            // Sleeping lets the page threads progress between idles; the poll stops after 100
            // rounds of 50 ms, about five seconds.
            Thread.sleep(50);
        }
        View pdf = null;
        for (Fragment page : pages) {
            String tab = page.getArguments().getString("str");
            RecyclerView rv = page.getView().findViewById(R.id.rv);
            String first = ((TextView) rv.getChildAt(0).findViewById(R.id.videoname)).getText().toString();
            // Names are upper-cased first, so T.TXT matches TXT and s.pptx, read as S.PPTX,
            // matches PPT.
            assertTrue(tab + " " + first, first.toUpperCase().contains("." + tab));
            ImageView icon = rv.getChildAt(0).findViewById(R.id.imageview);
            if (tab.equals("PPT")) assertEquals(R.drawable.icon_suffixppt, shadowOf(icon.getDrawable()).getCreatedFromResId());
            if (tab.equals("TXT")) assertEquals(R.drawable.icon_suffixtxt, shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Only the PDF tab has three files, p3 coming from the storage root; its page view
            // serves as the root for deleteTwoOfThree, while every other tab must hold exactly one
            // file.
            if (tab.equals("PDF")) pdf = page.getView();
            else assertEquals(tab, 1, rv.getAdapter().getItemCount());
        }
        deleteTwoOfThree(pdf, p1, p2, p3);
    }
}
