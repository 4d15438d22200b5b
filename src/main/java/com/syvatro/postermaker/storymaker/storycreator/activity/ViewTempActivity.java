/*
 * Displays the bitmap held in Constants.finalSavedBitmap and shows a toast when it cannot be
 * shown.
 */
package com.syvatro.postermaker.storymaker.storycreator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.utils.Constants;

public class ViewTempActivity extends Activity {
    ImageView imageView;
    ConstraintLayout mainConstraint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_temp);
        initView();
        // Any exception shows a short toast. An OutOfMemoryError while setting the bitmap clears
        // the view and shows a longer message instead of crashing.
        try
        {
            imageView.setImageBitmap(Constants.finalSavedBitmap);
        }
        catch (Exception e)
        {
            Toast.makeText(this, "Image not found try again later", Toast.LENGTH_SHORT).show();
        }
        catch (OutOfMemoryError e)
        {
            imageView.setImageBitmap(null);
            Toast.makeText(this, "Your Image Is Save Successfully but Image Is too large So Currently we cant display ", Toast.LENGTH_LONG).show();
        }
    }
    public void initView()
    {
        imageView = (ImageView) findViewById(R.id.image_view);
        mainConstraint=(ConstraintLayout)findViewById(R.id.main_constraint);
    }

    /**
     * Back simply finishes, with no result set.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
