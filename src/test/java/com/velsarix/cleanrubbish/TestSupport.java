package com.velsarix.cleanrubbish;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: files in shared storage, waiting for the screens' worker threads,
 * and a laid-out screen whose list rows exist.
 */
public class TestSupport {

    /**
     * A file of that many zero bytes, with its folders. A relative path is under shared storage.
     */
    public static File put(String path, int bytes) throws Exception {
        File file = new File(path);
        if (!file.isAbsolute()) {
            file = new File(Environment.getExternalStorageDirectory(), path);
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /**
     * Runs the main looper until done holds, for 10 seconds at most.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
    }

    /**
     * Select all chooses every row, then none, and the counter (where there is one) and the delete
     * button follow. A row tapped before the list is laid out anew is let be.
     */
    public static void selectAllThenNone(View root, String all, String none) {
        View selectAll = root.findViewById(R.id.selectcheck), delete = root.findViewById(R.id.deletefile);
        TextView count = root.findViewById(R.id.selectnumber);
        selectAll.performClick();
        assertTrue(delete.isSelected());
        if (count != null) assertEquals(all, count.getText().toString());
        ((RecyclerView) root.findViewById(R.id.rv)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        selectAll.performClick();
        assertFalse(delete.isSelected());
        if (count != null) assertEquals(none, count.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
