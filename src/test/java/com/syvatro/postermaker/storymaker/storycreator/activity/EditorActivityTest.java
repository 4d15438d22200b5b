/*
 * Drives EditorActivity_1Grid and EditorActivity_2Grid under Robolectric with real graphics and
 * checks results by sampled pixels instead of view state. photo writes a two-colour PNG to
 * external storage. open sets the static Constants fields, builds the editor with its path list
 * and idles the looper. px renders layMain offscreen and reads one pixel, and touch builds
 * multi-pointer events sent straight to a view.
 */
package com.syvatro.postermaker.storymaker.storycreator.activity;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.utils.Constants;
import com.syvatro.postermaker.storymaker.storycreator.utils.Functions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The editors as the selection screen opens them. The poster area is 220x420 here; a 400x300
 * photo (top half one colour, bottom half another) is decoded at 213x160 and centred at
 * (110, 210); the one-photo mask is opaque for y 42..378, the two-photo masks for y 21..199
 * (first cell) and 220..399 (second cell).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {
    private static final int RED = Color.RED, BLUE = Color.BLUE, GREEN = Color.GREEN, YELLOW = Color.YELLOW;

    @Before
    public void setUp() {
        // Runs every AsyncTask body on the calling thread, so image loading has finished before
        // open idles the looper and returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static String photo(String name, int top, int bottom) throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(bottom);
        Canvas c = new Canvas(b);
        // Clipping to the upper 150 rows makes drawColor paint only the top half. Rows 0..149 take
        // the top colour and rows 150..299 keep the erase colour.
        c.clipRect(0, 0, 400, 150);
        c.drawColor(top);
        File f = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    private static <T extends Activity> T open(Class<T> editor, String title, String... paths) {
        Constants.selectedTempTitle = title;
        Constants.tmpBackgroundPos = 0;
        // frameGridType is set to the number of paths, matching the number of cells in the editor
        // being opened.
        Constants.frameGridType = paths.length;
        Intent intent = new Intent().putStringArrayListExtra("imagePathList", new ArrayList<>(Arrays.asList(paths)));
        T activity = Robolectric.buildActivity(editor, intent).setup().get();
        // Runs what setup posted to the main looper before any pixel is sampled.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static EditorActivity_1Grid openOne() throws Exception {
        // The one-photo editor gets a file Uri string while the two-photo tests pass plain paths,
        // so both forms are exercised.
        return open(EditorActivity_1Grid.class, "wedding", Uri.fromFile(new File(photo("a.png", RED, BLUE))).toString());
    }

    /** The poster's pixel at (x, y). */
    private static int px(Activity a, int x, int y) {
        View main = a.findViewById(R.id.layMain);
        // Drawing layMain into an offscreen bitmap gives the composited poster as its children
        // render, without a window capture.
        Bitmap shot = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
        main.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }

    private static int frame(Activity a, String name) {
        // Compares against the asset's top-left pixel, so an assertion using it holds only where
        // the frame has that same colour.
        return Functions.getBitmapFromAsset(a, "templates/" + name).getPixel(0, 0);
    }

    /** Sends v an event with pointers at the given x, y pairs; whether v took it. */
    private static boolean touch(View v, int action, float... xy) {
        // xy holds x, y pairs, so two pointers take four values. A trailing odd value is dropped
        // by the integer division.
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            // Ids equal indices, so the second finger in a POINTER_DOWN is id 1 at index 1.
            props[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, x and y precision are 1, and meta state, buttons, device,
        // edge flags, source and flags are 0. The result is whether the view or one of its
        // children consumed the event.
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static View photoIn(Activity a, int cell) {
        // Takes the first child of the mask cell as the photo view.
        return ((ViewGroup) a.findViewById(cell)).getChildAt(0);
    }

    @Test
    public void onePhotoEditorShowsPhotoInMaskOverFrameAndOneFingerDragsIt() throws Exception {
        EditorActivity_1Grid a = openOne();
        int frame = frame(a, "one_frame1_1");
        assertEquals(frame, px(a, 5, 5));
        assertEquals(frame, px(a, 110, 110)); // inside the mask, above the scaled-down photo
        // The 160-pixel-high photo centred at y 210 spans y 130..290, with its colour boundary at
        // 210. So y 170 falls in the red half and y 250 in the blue half.
        assertEquals(RED, px(a, 110, 170));
        assertEquals(BLUE, px(a, 110, 250));

        View photo = photoIn(a, R.id.maskLayOneFrame);
        // The photo must accept the DOWN that starts the drag.
        assertTrue(touch(photo, ACTION_DOWN, 110, 210));
        touch(photo, ACTION_MOVE, 110, 310);
        touch(photo, ACTION_UP, 110, 310);
        // A 100-pixel drag down moves the photo to y 230..390 with its boundary at 310. y 170 then
        // shows frame again, y 250 is red and y 350 is blue, still inside the mask.
        assertEquals(frame, px(a, 110, 170));
        assertEquals(RED, px(a, 110, 250));
        assertEquals(BLUE, px(a, 110, 350));
    }

    @Test
    public void twoFingersPinchAndTurnThePhotoTheWayTheFingersTurn() throws Exception {
        EditorActivity_1Grid a = openOne();
        View photo = photoIn(a, R.id.maskLayOneFrame);
        touch(photo, ACTION_DOWN, 90, 210);
        // POINTER_DOWN with index 1 shifted into the action marks the second finger landing at
        // (130, 210). The midpoint stays at (110, 210).
        touch(photo, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 90, 210, 130, 210);
        // The fingers turn a quarter clockwise and spread from 40 to 80 apart.
        touch(photo, ACTION_MOVE, 110, 170, 110, 250);
        // Twice as large, top (red) now on the right.
        assertEquals(RED, px(a, 150, 60));
        // Doubled, the photo is 320 wide and 426 tall after the turn and stays centred at (110,
        // 210). The former top half now lies right of centre, at x 110..270, so (150, 60) is red
        // and (70, 360) on the left is blue, both inside the mask rows 42..378.
        assertEquals(BLUE, px(a, 70, 360));
    }

    @Test
    public void twoPhotoEditorShowsEachPhotoInItsCellAndATouchOutsideAMaskGoesOn() throws Exception {
        EditorActivity_2Grid a = open(EditorActivity_2Grid.class, "food",
                photo("a.png", RED, BLUE), photo("b.png", GREEN, YELLOW));
        assertEquals(frame(a, "two_frame1_1"), px(a, 110, 210)); // between the cells
        // The first photo spans y 130..290, but its cell is opaque only for y 21..199, so y 170
        // shows its red top. The second photo, also centred, shows its yellow bottom at y 250
        // inside 220..399, and y 210 falls between the cells.
        assertEquals(RED, px(a, 110, 170));
        assertEquals(YELLOW, px(a, 110, 250));

        // The second cell covers the whole frame but its mask is transparent in the top half.
        assertFalse(touch(photoIn(a, R.id.maskLayTwoFrame), ACTION_DOWN, 110, 170));
        // The same DOWN sent to the view holding both cells is expected to be taken, by the first
        // cell.
        View cells = a.findViewById(R.id.frameLayOne);
        assertTrue(touch(cells, ACTION_DOWN, 110, 170));
        touch(cells, ACTION_MOVE, 110, 110);
        touch(cells, ACTION_UP, 110, 110);
        // Moving 60 up puts the first photo at y 70..230 with its boundary at 150, so y 170 now
        // shows blue. The second photo is untouched and still yellow at 250.
        assertEquals(BLUE, px(a, 110, 170)); // the first photo went up
        assertEquals(YELLOW, px(a, 110, 250));
        // Nothing takes a touch where neither mask is opaque.
        assertFalse(touch(cells, ACTION_DOWN, 5, 5));
    }

    @Test
    public void aPathThatIsNotAnImageClosesTheEditor() throws Exception {
        // A .jpg name with text content, so support is decided by decoding and not by the
        // extension.
        File text = new File(Environment.getExternalStorageDirectory(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        EditorActivity_2Grid a = open(EditorActivity_2Grid.class, "food", photo("a.png", RED, BLUE), text.getPath());
        // The first path is a valid photo; one unreadable path is still enough to close the
        // editor.
        assertEquals("Image format not supported", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void backGoesHome() throws Exception {
        Activity one = openOne();
        Activity two = open(EditorActivity_2Grid.class, "travel", photo("a.png", RED, BLUE), photo("b.png", GREEN, YELLOW));
        for (Activity a : new Activity[]{one, two}) {
            // Both editors use the same back button id and are each expected to start Home.
            a.findViewById(R.id.imgBack).performClick();
            assertEquals(Home.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void saveShareAndViewThePoster() throws Exception {
        EditorActivity_1Grid a = openOne();
        View main = a.findViewById(R.id.layMain);
        a.findViewById(R.id.imgSave).performClick();
        // The saved File is read from a static field right after the click, which works because
        // AsyncTasks run inline here.
        File saved = Constants.finalSavedFile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)), saved.getParentFile());
        // The name is book, digits, .png; HomeTest seeds saved posters with the same pattern.
        assertTrue(saved.getName().matches("book\\d+\\.png"));
        Bitmap png;
        try (FileInputStream in = new FileInputStream(saved)) {
            png = BitmapFactory.decodeStream(in);
        }
        // The PNG has the size of layMain, not of the screen, and keeps the photo's red at (110,
        // 170).
        assertEquals(main.getWidth(), png.getWidth());
        assertEquals(main.getHeight(), png.getHeight());
        assertEquals(RED, png.getPixel(110, 170));
        assertEquals("Save Successfuly...", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.imgShare).performClick();
        // Share writes a separate capture into a .temp folder and finalSavedFile now points at it,
        // so the saved poster and the shared copy are different files.
        assertEquals(".temp", Constants.finalSavedFile.getParentFile().getName());
        // The started intent is a chooser; the ACTION_SEND it wraps is read from EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The stream Uri's last segment is the temp file's name, tying the shared content to that
        // capture.
        assertEquals(Constants.finalSavedFile.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        a.findViewById(R.id.imgViewStory).performClick();
        // The viewer is built from the intent the editor started and must show the very Bitmap
        // held in Constants, checked by identity.
        ViewTempActivity viewer = Robolectric.buildActivity(ViewTempActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ImageView shown = viewer.findViewById(R.id.image_view);
        assertSame(Constants.finalSavedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        assertEquals(RED, Constants.finalSavedBitmap.getPixel(110, 170));
    }

    @Test
    public void aTempCaptureThatCannotBeWrittenIsNeitherSharedNorShown() throws Exception {
        Activity one = openOne();
        Activity two = open(EditorActivity_2Grid.class, "food", photo("a.png", RED, BLUE), photo("b.png", GREEN, YELLOW));
        File app = new File(Environment.getExternalStorageDirectory(), one.getString(R.string.app_name));
        app.mkdirs();
        // A plain file named .temp stops a directory of that name from being created, so writing
        // the temp capture fails.
        assertTrue(new File(app, ".temp").createNewFile());
        for (Activity a : Arrays.asList(one, two)) {
            // Each editor starts with no saved File in the shared static.
            Constants.finalSavedFile = null;
            a.findViewById(R.id.imgShare).performClick();
            a.findViewById(R.id.imgViewStory).performClick();
            // getNextStartedActivity pops the next started intent, so null means neither the share
            // click nor the view click started anything.
            assertNull(shadowOf(a).getNextStartedActivity());
            assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        }
    }
}
