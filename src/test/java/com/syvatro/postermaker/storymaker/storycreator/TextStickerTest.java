/*
 * Checks under Robolectric that text confirmed in TextStyleActivity turns into ClipArt stickers in
 * both editors. editor opens an editor with a path list, stickers counts ClipArt children of
 * layMain, and addText performs the round trip by hand. That round trip needs this order: capture
 * the intent the editor started, build and finish the style activity from it, then hand its result
 * code and intent back to the editor.
 */
package com.syvatro.postermaker.storymaker.storycreator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syvatro.postermaker.storymaker.storycreator.activity.EditorActivity_1Grid;
import com.syvatro.postermaker.storymaker.storycreator.activity.EditorActivity_2Grid;
import com.syvatro.postermaker.storymaker.storycreator.clip.ClipArt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text metrics: textAsBitmap needs a real ascent/descent
public class TextStickerTest {

    private Activity editor(Class<? extends Activity> c) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add("/nowhere/a.jpg");
        // Each editor gets as many paths as it has photo cells: one for the one-photo editor, two
        // for the two-photo editor. The named files do not exist.
        if (c == EditorActivity_2Grid.class) paths.add("/nowhere/b.jpg");
        Intent i = new Intent().setClassName("com.syvatro.postermaker.storymaker.storycreator", c.getName())
                .putStringArrayListExtra("imagePathList", paths);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private int stickers(Activity editor) {
        ViewGroup layMain = editor.findViewById(R.id.layMain);
        int n = 0;
        // Only direct children of layMain are counted, so a sticker nested deeper would not be
        // counted.
        for (int i = 0; i < layMain.getChildCount(); i++) if (layMain.getChildAt(i) instanceof ClipArt) n++;
        return n;
    }

    /** Clicks the text button, types text (null: presses back), confirms, hands the result back. */
    private void addText(Activity editor, String text, int expectedResult) {
        editor.findViewById(R.id.imgAddText).performClick();
        // Robolectric records the startActivityForResult call instead of launching anything, so
        // the test builds TextStyleActivity itself from the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(TextStyleActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<TextStyleActivity> c = Robolectric.buildActivity(TextStyleActivity.class, started.intent).setup();
        TextStyleActivity style = c.get();
        if (text == null) {
            // A null text stands for leaving without confirming; callers then expect
            // RESULT_CANCELED.
            style.onBackPressed();
        } else {
            ((EditText) style.findViewById(R.id.edtText)).setText(text);
            style.findViewById(R.id.btnDone).performClick();
        }
        assertTrue(style.isFinishing());
        assertEquals(expectedResult, shadowOf(style).getResultCode());
        // receiveResult delivers the code and intent to the editor's onActivityResult under the
        // original request, so the sticker counts checked afterwards show how the editor handled
        // them.
        shadowOf(editor).receiveResult(started.intent, shadowOf(style).getResultCode(), shadowOf(style).getResultIntent());
    }

    @Test
    public void typedTextBecomesOneStickerInBothEditors() {
        for (Class<? extends Activity> c : new Class[]{EditorActivity_1Grid.class, EditorActivity_2Grid.class}) {
            Activity editor = editor(c);
            addText(editor, "Hello", Activity.RESULT_OK);
            // strEditText is static, so it still holds the last confirmed text after the style
            // activity has finished.
            assertEquals("Hello", TextStyleActivity.strEditText);
            assertEquals(c.getSimpleName(), 1, stickers(editor));
            addText(editor, "Again", Activity.RESULT_OK);
            assertEquals(c.getSimpleName(), 2, stickers(editor));
        }
    }

    @Test
    public void emptyTextOrBackAddsNoSticker() {
        Activity editor = editor(EditorActivity_1Grid.class);
        // Confirming empty text still returns RESULT_OK, so it is up to the editor to add nothing
        // in that case.
        addText(editor, "", Activity.RESULT_OK);
        addText(editor, null, Activity.RESULT_CANCELED);
        assertEquals(0, stickers(editor));
    }

    @Test
    public void stickerFollowsDragAndDisableallClearsItsFrame() {
        Activity editor = editor(EditorActivity_1Grid.class);
        addText(editor, "Drag me", Activity.RESULT_OK);
        ViewGroup layMain = editor.findViewById(R.id.layMain);
        ClipArt sticker = (ClipArt) layMain.getChildAt(layMain.getChildCount() - 1);
        // Runs the work queued on the main looper, so the sticker's position is read after any
        // posted layout.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        float x = sticker.getX(), y = sticker.getY();
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        assertNotNull("selected: framed", sticker.getBackground());
        touch(sticker, MotionEvent.ACTION_MOVE, 40, 50);
        touch(sticker, MotionEvent.ACTION_UP, 40, 50);
        // The pointer moved from (10, 10) to (40, 50), a shift of (30, 40), so the sticker is
        // expected to move by exactly that. The 0.5 tolerance allows for rounding.
        assertEquals(x + 30, sticker.getX(), 0.5f);
        assertEquals(y + 40, sticker.getY(), 0.5f);
        assertNotNull(sticker.getBackground());
        editor.findViewById(R.id.imgSave).performClick();
        // Clicking save is expected to clear the selection frame before the poster is captured.
        assertNull("deselected before the capture", sticker.getBackground());
    }

    private static void touch(ClipArt v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // A single-pointer event with equal down and event times. The coordinates are in the
        // sticker's own frame because it is dispatched straight to the view.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
