/*
 * Checks SelectImagesActivity under Robolectric: the folder list, the gallery of one folder, the
 * selection counter and thumbnails, and which editor opens with which Uri list. setUp builds a
 * small file tree on external storage and runs AsyncTasks inline. start sets frameGridType and can
 * grant the storage permission before building the activity. tap clicks an AdapterView item and
 * idles the looper so posted updates land before the next assertion.
 */
package com.syvatro.postermaker.storymaker.storycreator.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.fragment.GalleryFragment;
import com.syvatro.postermaker.storymaker.storycreator.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SelectImagesActivityTest {
    private File pics, sub;
    private SelectImagesActivity activity;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File root = Environment.getExternalStorageDirectory();
        pics = new File(root, "Pics");
        sub = new File(pics, "Sub");
        // Pics holds a.jpg, b.PNG with an upper-case extension, and note.txt; Sub holds c.jpeg;
        // Docs holds only a text file. Each file is three bytes and not a real image, so the lists
        // go by file names without decoding anything.
        for (String f : new String[]{"Pics/a.jpg", "Pics/b.PNG", "Pics/note.txt", "Pics/Sub/c.jpeg", "Docs/readme.txt"}) {
            File file = new File(root, f);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[]{1, 2, 3}); }
        }
    }

    private SelectImagesActivity start(int grid, boolean granted) {
        Constants.frameGridType = grid;
        // Without the grant, no folders are expected to be listed.
        if (granted) shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(SelectImagesActivity.class).setup().get();
        idle();
        return activity;
    }

    private void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private ArrayList<File> folders() {
        AdapterView<?> list = activity.findViewById(R.id.lvFolderList);
        ArrayList<File> result = new ArrayList<>();
        // A missing folder list view yields an empty list instead of an exception.
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) result.add((File) list.getAdapter().getItem(i));
        return result;
    }

    private void tap(int id, int position) {
        AdapterView<?> view = activity.findViewById(id);
        // Clicks with a null view, and the position doubles as the item id.
        view.performItemClick(null, position, position);
        idle();
    }

    private String counter() { return ((TextView) activity.findViewById(R.id.tvSeletedImageCount)).getText().toString(); }

    private ViewGroup thumbs() { return activity.findViewById(R.id.laySelectedPhotosList); }

    private String uri(File dir, String name) { return Uri.fromFile(new File(dir, name)).toString(); }

    @Test
    public void pickTwoFromFolderGalleryAndOpenTwoGridEditor() {
        start(2, true);
        // Pics comes before Sub, and Docs is absent because it holds no image file.
        assertEquals(Arrays.asList(pics, sub), folders());
        assertEquals("0/2", counter());
        tap(R.id.lvFolderList, 0);
        // Folder 0 is Pics, whose gallery shows a.jpg and b.PNG but not note.txt, so it has two
        // items.
        assertEquals(2, GalleryFragment.mGalleryAdapter.getCount());

        tap(R.id.gvGallery, 0);
        assertEquals("1/2", counter());
        tap(R.id.gvGallery, 1);
        // With two cells the counter reads picked/needed and turns into DONE once the needed count
        // is reached.
        assertEquals("DONE", counter());
        tap(R.id.gvGallery, 0); // at the limit: replaces the last one
        assertEquals(2, thumbs().getChildCount());
        // The picks were a.jpg and then b.PNG, and the third pick replaced b.PNG. Both slots now
        // hold a.jpg, and each thumbnail carries its Uri as its view tag.
        assertEquals(Uri.parse(uri(pics, "a.jpg")), thumbs().getChildAt(1).getTag());

        // Removing the first thumbnail leaves one a.jpg, and the counter goes back to 1/2.
        thumbs().getChildAt(0).findViewById(R.id.iv_close).performClick();
        assertEquals("1/2", counter());
        assertEquals(1, thumbs().getChildCount());
        // Confirming with too few images only shows a toast and starts nothing.
        activity.findViewById(R.id.layImageCountDone).performClick();
        assertEquals("Please select 2 images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Picking b.PNG completes the pair in the order a.jpg, b.PNG.
        tap(R.id.gvGallery, 1);
        // layDone is a second confirm control; with two picks it starts the two-photo editor and
        // finishes the selector.
        activity.findViewById(R.id.layDone).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity_2Grid.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(uri(pics, "a.jpg"), uri(pics, "b.PNG")), next.getStringArrayListExtra("imagePathList"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromGalleryShowsFoldersThenOneGridEditor() {
        start(1, true);
        // Folder 1 is Sub, whose only image is c.jpeg.
        tap(R.id.lvFolderList, 1);
        tap(R.id.gvGallery, 0);
        assertEquals("DONE", counter());
        // Back from the gallery returns to the folder list instead of closing, and the selection
        // is kept.
        activity.findViewById(R.id.layBack).performClick();
        idle();
        assertFalse(activity.isFinishing());
        assertNull(activity.findViewById(R.id.gvGallery));
        assertEquals(Arrays.asList(pics, sub), folders());

        // The single pick fills the one cell, so confirming from the folder list opens the
        // one-photo editor with c.jpeg's file Uri.
        activity.findViewById(R.id.layImageCountDone).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity_1Grid.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(uri(sub, "c.jpeg")), next.getStringArrayListExtra("imagePathList"));
    }

    @Test
    public void closesOnRefusedPermissionAndOnBackFromFolderList() {
        start(1, false);
        assertTrue(folders().isEmpty());
        // A denial delivered to the permission callback closes the activity.
        activity.onRequestPermissionsResult(111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());

        start(1, true);
        // Back from the folder list closes the activity.
        activity.findViewById(R.id.layBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
