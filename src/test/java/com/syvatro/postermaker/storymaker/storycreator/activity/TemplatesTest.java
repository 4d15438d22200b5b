/*
 * Robolectric tests for the template list (SubMainActivity) and the full-screen preview it opens.
 * The static Constants fields pass state between activities, so each test sets the category title
 * before building the list. The first test checks each category's item count and the grid type a
 * click records. The second follows one template from click to preview, comparing a sampled pixel
 * against asset images, then to the edit and home screens.
 */
package com.syvatro.postermaker.storymaker.storycreator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.utils.Constants;
import com.syvatro.postermaker.storymaker.storycreator.utils.Functions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplatesTest {

    @Test
    public void eachCategoryListsItsTemplatesWithItsGridType() {
        String[] titles = {"Wedding", "Food", "Cloude", "Photography", "Memories", "Travel"};
        // Counts line up with titles by index.
        int[] counts = {5, 4, 5, 3, 5, 3};
        for (int i = 0; i < titles.length; i++) {
            Constants.selectedTempTitle = titles[i];
            // A fresh activity per pass, built after the title is set, so each pass lists only
            // that category.
            SubMainActivity templates = Robolectric.buildActivity(SubMainActivity.class).setup().get();
            RecyclerView recycler = templates.findViewById(R.id.recycler);
            assertEquals(titles[i], counts[i], recycler.getAdapter().getItemCount());
            recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Expected grid type alternates by index: Wedding (i=0) gives 1, Food (i=1) gives 2,
            // Cloude gives 1, and so on.
            assertEquals(titles[i], i % 2 + 1, Constants.frameGridType);
        }
    }

    @Test
    public void aTemplateOpensFullScreenThenGoesToEditOrHome() {
        Constants.selectedTempTitle = "Food";
        SubMainActivity templates = Robolectric.buildActivity(SubMainActivity.class).setup().get();
        RecyclerView recycler = templates.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Position 2 is the third item, and the preview must show asset suffix 3, not suffix 1.
        assertEquals(2, Constants.tmpBackgroundPos);
        Intent preview = shadowOf(templates).getNextStartedActivityForResult().intent;
        assertEquals(SelectedFrameFullscreen.class.getName(), preview.getComponent().getClassName());

        SelectedFrameFullscreen fullscreen =
                Robolectric.buildActivity(SelectedFrameFullscreen.class, preview).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) fullscreen.findViewById(R.id.imgSelctedStory)).getDrawable()).getBitmap();
        assertEquals(Functions.getBitmapFromAsset(fullscreen, "theme/two_cate1_3").getPixel(4, 4), shown.getPixel(4, 4));
        assertNotEquals(Functions.getBitmapFromAsset(fullscreen, "theme/two_cate1_1").getPixel(4, 4), shown.getPixel(4, 4));

        fullscreen.findViewById(R.id.btnEdit).performClick();
        assertEquals(SelectImagesActivity.class.getName(),
                shadowOf(fullscreen).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity takes intents off the queue in order, so this call sees the close
        // click's start, not the edit one.
        fullscreen.findViewById(R.id.imgClose).performClick();
        assertEquals(Home.class.getName(), shadowOf(fullscreen).getNextStartedActivity().getComponent().getClassName());
    }
}
