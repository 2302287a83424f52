/*
 * Checks the storage helpers directly, without opening a screen: the size formatter, the recursive
 * size of files and folders, and FileManager's lookups by document type, media kind and image
 * folder. Files are written into shared storage with TestSupport.put, and the list assertions pin
 * both which files come back and, through the names helper, in what order.
 */
package com.velsarix.cleanrubbish;


import com.velsarix.cleanrubbish.entity.bean.FileBean;
import com.velsarix.cleanrubbish.entity.bean.ImgFolderBean;
import com.velsarix.cleanrubbish.managerutli.FileManager;
import com.velsarix.cleanrubbish.view.sonview.home.StorageCleanUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static com.velsarix.cleanrubbish.TestSupport.put;
import static org.junit.Assert.assertEquals;

/** The size rules and the file finder that the cleaning and file screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    @Test
    public void formatSizeHasTwoDecimalsADotAndATwoLetterUnit() {
        // The default locale is swapped for this test and restored in finally, so a failing
        // assertion cannot leave later tests running under it.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a comma locale must still give a dot
        try {
            assertEquals("0.00KB", StorageCleanUtils.getFormatSize(0));
            // 512 bytes is half a KB, shown with two decimals as 0.50KB.
            assertEquals("0.50KB", StorageCleanUtils.getFormatSize(512));
            // 850 KB is still shown in KB rather than as a fraction of a MB.
            assertEquals("850.00KB", StorageCleanUtils.getFormatSize(850 * 1024));
            assertEquals("1.50MB", StorageCleanUtils.getFormatSize(1.5 * 1024 * 1024));
            // 1.2 × 1024³ bytes divided by 1024 three times gives 1.2, shown as 1.20GB.
            assertEquals("1.20GB", StorageCleanUtils.getFormatSize(1.2 * 1024 * 1024 * 1024));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void folderSizeIsRecursiveAndZeroForAMissingPath() throws Exception {
        File a = put("f/a.bin", 100);
        put("f/sub/b.bin", 200);
        put("f/sub/deeper/c.bin", 300);
        File f = a.getParentFile();
        // 100 + 200 + 300 over two nested levels gives 600.
        assertEquals(600, StorageCleanUtils.getFolderSize(f));
        assertEquals(100, StorageCleanUtils.getFolderSize(a));
        assertEquals(0, StorageCleanUtils.getFolderSize(new File(f, "none")));
        // The list sum does not remove overlap: f's 600, a's 100 counted again and 0 for the
        // missing path give 700.
        assertEquals(700, StorageCleanUtils.getpathlistlongSize(
                Arrays.asList(f.getPath(), a.getPath(), f.getPath() + "/none")));
    }

    @Test
    public void fileManagerReturnsEachTypeAndNothingElse() throws Exception {
        // Thirteen files of 10 bytes: one or two per type, b.DOCX in upper case, l.gif one folder
        // deeper, and z.bin matching no type.
        for (String name : new String[]{"d/a.doc", "d/b.DOCX", "x/c.apk", "x/d.txt", "e.pdf",
                "p/f.ppt", "p/g.pptx", "m/h.mp3", "v/i.mp4", "A/j.jpg", "A/k.png", "A/n/l.gif", "z.bin"}) {
            put(name, 10);
        }
        FileManager fm = FileManager.getInstance(RuntimeEnvironment.getApplication());
        // As the assertions show, code 0 gives doc and docx in either case, 1 apk, 3 txt, 4 pdf
        // and 5 ppt and pptx, while code 2 matches none of these files.
        assertEquals(Arrays.asList("a.doc", "b.DOCX"), names(fm.getFilesByTypes(0)));
        assertEquals(Arrays.asList("c.apk"), names(fm.getFilesByTypes(1)));
        assertEquals(Arrays.asList("d.txt"), names(fm.getFilesByTypes(3)));
        assertEquals(Arrays.asList("e.pdf"), names(fm.getFilesByTypes(4)));
        assertEquals(Arrays.asList("f.ppt", "g.pptx"), names(fm.getFilesByTypes(5)));
        assertEquals(0, fm.getFilesByTypes(2).size());
        assertEquals(1, fm.getVideos().size());
        assertEquals("i.mp4", fm.getVideos().get(0).getName());
        assertEquals(1, fm.getMusics().size());
        assertEquals("h.mp3", fm.getMusics().get(0).getName());

        List<ImgFolderBean> folders = fm.getImageFolders();
        // Image folders are the parents of image files: A with j.jpg and k.png, and n with l.gif,
        // so gif counts as an image.
        assertEquals(2, folders.size());
        assertEquals("A", folders.get(0).getName());
        assertEquals(2, folders.get(0).getCount());
        // The first image path joins the folder path and j.jpg with a slash; k.png is not picked.
        assertEquals(folders.get(0).getDir() + "/j.jpg", folders.get(0).getFistImgPath());
        assertEquals("n", folders.get(1).getName());
        assertEquals(1, folders.get(1).getCount());
        assertEquals(2, fm.getImgListByDir(folders.get(0).getDir()).size()); // not n/l.gif
    }

    /**
     * Keeps the list order, so the assertions above also check ordering.
     */
    private static List<String> names(List<FileBean> files) {
        List<String> names = new ArrayList<>();
        for (FileBean file : files) {
            names.add(file.getName());
        }
        return names;
    }
}
