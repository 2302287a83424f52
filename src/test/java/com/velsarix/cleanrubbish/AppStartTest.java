/*
 * Starts the app under Robolectric with native graphics, so drawing produces real pixels, and
 * checks that the application context exists and the stored appStore value reads official. It then
 * sets up MainActivity, gathers every TextView in its window depth-first, prints their texts and
 * renders the window into a 720 by 1600 PNG. Each Button among those views is clicked in turn;
 * every click must start a different activity that the package manager resolves, and the started
 * screens must include RubbishClean4Activity and ApkmanagerActivity.
 */
package com.velsarix.cleanrubbish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velsarix.cleanrubbish.util.SharedUtil;
import com.velsarix.cleanrubbish.view.MainActivity;
import com.velsarix.cleanrubbish.view.sonview.home.RubbishClean4Activity;
import com.velsarix.cleanrubbish.view.sonview.home.filemanager.ApkmanagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Android creates AppContext from the manifest, then the launcher screen opens. This
 * also is the README's start command: it prints the home screen's texts and writes
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsAndOpensEveryScreen() throws Exception {
        assertTrue(AppContext.getContext() != null);
        assertEquals("official", SharedUtil.getString("appStore"));

        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        View root = home.getWindow().getDecorView();
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        for (TextView text : texts) {
            System.out.println(text.getText());
        }
        // Measuring with EXACTLY specs and laying out at the same 720 by 1600 makes the root fill
        // the bitmap before it is drawn.
        Bitmap bitmap = Bitmap.createBitmap(720, 1600, Bitmap.Config.ARGB_8888);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1600);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        List<Button> buttons = new ArrayList<>();
        // Button extends TextView, so the buttons are already among the collected views, in the
        // same depth-first order.
        for (TextView text : texts) {
            if (text instanceof Button) {
                buttons.add((Button) text);
            }
        }
        assertEquals(12, buttons.size());
        Set<String> opened = new HashSet<>();
        for (Button button : buttons) {
            button.performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against the intent it started and not an earlier one.
            Intent next = shadowOf(home).getNextStartedActivity();
            // Each entry opens its own screen, and the manifest declares it.
            assertTrue(button.getText() + "", opened.add(next.getComponent().getClassName()));
            assertTrue(next.resolveActivityInfo(home.getPackageManager(), 0) != null);
        }
        assertTrue(opened.contains(RubbishClean4Activity.class.getName()));
        assertTrue(opened.contains(ApkmanagerActivity.class.getName()));
    }

    /**
     * Walks depth-first in child order; it does not descend below a TextView, and views that are
     * neither TextView nor ViewGroup are skipped.
     */
    private static void collect(View view, List<TextView> texts) {
        if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
