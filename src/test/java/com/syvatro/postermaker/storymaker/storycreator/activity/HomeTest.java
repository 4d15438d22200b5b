/*
 * Checks Home under Robolectric: its tab strip and category list, and the grid of saved posters
 * with its share and delete buttons. The first test reads the tab label views and clicks a
 * category row. The second writes PNG files into the app's folder on external storage before Home
 * is built, so they already exist when the grid is filled. It then clicks buttons on row views
 * taken from the grid's adapter.
 */
package com.syvatro.postermaker.storymaker.storycreator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void showsTwoTabsAndOpensTheClickedCategory() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        TextView first = tabs.getTabAt(0).getCustomView().findViewById(R.id.tabTextView);
        assertEquals("Category", first.getText().toString());
        assertEquals(ContextCompat.getColor(home, R.color.colorAccent), first.getCurrentTextColor());
        // Selecting the second tab must give its label colorAccent as well; the first label's
        // colour after the switch is not checked.
        tabs.getTabAt(1).select();
        TextView second = tabs.getTabAt(1).getCustomView().findViewById(R.id.tabTextView);
        assertEquals(ContextCompat.getColor(home, R.color.colorAccent), second.getCurrentTextColor());

        RecyclerView categories = home.findViewById(R.id.recycler);
        // Six category rows are expected, and row 1 is Food.
        assertEquals(6, categories.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition finds a holder only for a row that has been laid out,
        // which setup has done here.
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The click stores the title in the static Constants and starts SubMainActivity.
        assertEquals("Food", Constants.selectedTempTitle);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SubMainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void listsSharesAndDeletesSavedPosters() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        dir.mkdirs();
        File older = poster(dir, "book1000.png");
        File newer = poster(dir, "book2000.png");
        // A .temp directory sits beside the posters; the count of 2 below shows that it is not
        // listed.
        new File(dir, ".temp").mkdirs();

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        GridView grid = home.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 0 is book2000.png, the name that sorts last, because the list runs in reverse
        // name order. getView with a null convertView builds a fresh row for that position.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("book2000.png", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        // A fresh row for position 0 is taken again after sharing; it still holds the newer file.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_delete).performClick();
        assertFalse(newer.exists());
        assertEquals(1, grid.getAdapter().getCount());
        // No toast while a poster remains; ShadowToast returns null when none has been shown.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        View last = grid.getAdapter().getView(0, null, grid);
        last.findViewById(R.id.img_delete).performClick();
        assertFalse(older.exists());
        assertEquals(0, grid.getAdapter().getCount());
        // Deleting the last poster is expected to show the empty-list toast.
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes a valid 4x4 PNG under the given name and returns its File.
     */
    private static File poster(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
