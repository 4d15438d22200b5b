/*
 * Lists the templates of the chosen category in a two-column grid and records the user's pick for
 * the next screens. initRecycler reads Constants.selectedTempTitle, then loadTemplateImages
 * decodes that category's thumbnails from assets into orignalImage and sets frameGridType. The
 * click handler stores the clicked value and the grid type in Constants for
 * SelectedFrameFullscreen and SelectImagesActivity. A RESULT_OK returning under
 * REQUEST_RESULT_SAVE is passed on and closes this screen. A banner ad is loaded at creation and
 * destroyed with the activity.
 */
package com.syvatro.postermaker.storymaker.storycreator.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.adapter.SubTemplateAdapter;
import com.syvatro.postermaker.storymaker.storycreator.base.BaseActivity;
import com.syvatro.postermaker.storymaker.storycreator.utils.Constants;
import com.syvatro.postermaker.storymaker.storycreator.utils.OnRecyclerClick;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SubMainActivity extends BaseActivity {
    RecyclerView recycler;
    /**
     * Set by loadTemplateImages: 1 for the wedding, cloude and memories categories, 2 for food,
     * photography and travel.
     */
    int frameGridType=1;
    TextView txtNoData;
    String selectedTitleName;
    SubTemplateAdapter adapter;
    AdView adView;
    /**
     * Thumbnails in asset order; the adapter is given this list, so it must be filled before the
     * adapter is built.
     */
    private List<Drawable> orignalImage = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sub_main);
        AudienceNetworkAds.initialize(this);
        recycler = findViewById(R.id.recycler);
        txtNoData = findViewById(R.id.txt_no_data);
        bannerFB();
        initRecycler();
    }

    @Override
    public void initRecycler() {
        selectedTitleName = Constants.selectedTempTitle;
        // Loading runs before the adapter is created, so the grid starts with the full set of
        // thumbnails.
        loadTemplateImages();
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new SubTemplateAdapter(orignalImage, new OnRecyclerClick() {
            @Override
            public void onClick(int value, int position) {
               // The new activity is created only after this handler returns, so the Constants
               // written below are in place when SelectedFrameFullscreen reads them.
               openStoryEditActivity();
                // For example, in the wedding category a value of 0 leads SelectedFrameFullscreen
                // to load "theme/one_cate1_1".
                Constants.tmpBackgroundPos = value;
                Constants.frameGridType = frameGridType;
                Log.e("Sub Category", value + "");
            }
        });
        recycler.setAdapter(adapter);
    }


    /**
     * Loads theme/ prefix plus n plus .png for n from 1 up to the category's count: 5 for wedding,
     * cloude and memories, 4 for food, and 3 for photography and travel. Titles match ignoring
     * case, and an unknown title loads nothing and leaves frameGridType unchanged. The first asset
     * that fails to open logs the error and stops loading, keeping the thumbnails already added.
     */
    private void loadTemplateImages() {

        // Each block sets frameGridType before loading, so the type is set even when a load error
        // returns early.
        if (selectedTitleName.equalsIgnoreCase("wedding")){
            frameGridType = 1;
            for (int i = 1; i <= 5; i++) {
                try {
                    InputStream ims = getResources().getAssets().open("theme/one_cate1_" + i + ".png");
                    Drawable thumbnail = Drawable.createFromStream(ims, null);
                    ims.close();
                    orignalImage.add(thumbnail);

                } catch (IOException ex) {
                    Log.e("error-->>", ex.toString());
                    return;
                }
            }
        }
        if (selectedTitleName.equalsIgnoreCase("food")){
            frameGridType = 2;
            for (int i = 1; i <= 4; i++) {
                try {
                    InputStream ims = getResources().getAssets().open("theme/two_cate1_" + i + ".png");
                    Drawable thumbnail = Drawable.createFromStream(ims, null);
                    ims.close();
                    orignalImage.add(thumbnail);

                } catch (IOException ex) {
                    Log.e("error-->>", ex.toString());
                    return;
                }
            }
        }
        if (selectedTitleName.equalsIgnoreCase("cloude")){
            frameGridType = 1;
            for (int i = 1; i <= 5; i++) {
                try {
                    InputStream ims = getResources().getAssets().open("theme/one_cate2_" + i + ".png");
                    Drawable thumbnail = Drawable.createFromStream(ims, null);
                    ims.close();
                    orignalImage.add(thumbnail);

                } catch (IOException ex) {
                    Log.e("error-->>", ex.toString());
                    return;
                }
            }
        }
        if (selectedTitleName.equalsIgnoreCase("photography")){
            frameGridType = 2;
            for (int i = 1; i <= 3; i++) {
                try {
                    InputStream ims = getResources().getAssets().open("theme/two_cate2_" + i + ".png");
                    Drawable thumbnail = Drawable.createFromStream(ims, null);
                    ims.close();
                    orignalImage.add(thumbnail);

                } catch (IOException ex) {
                    Log.e("error-->>", ex.toString());
                    return;
                }
            }
        }
        if (selectedTitleName.equalsIgnoreCase("memories")){
            frameGridType = 1;
            for (int i = 1; i <= 5; i++) {
                try {
                    InputStream ims = getResources().getAssets().open("theme/one_cate3_" + i + ".png");
                    Drawable thumbnail = Drawable.createFromStream(ims, null);
                    ims.close();
                    orignalImage.add(thumbnail);

                } catch (IOException ex) {
                    Log.e("error-->>", ex.toString());
                    return;
                }
            }
        }
        if (selectedTitleName.equalsIgnoreCase("travel")){
            frameGridType = 2;
            for (int i = 1; i <= 3; i++) {
                try {
                    InputStream ims = getResources().getAssets().open("theme/two_cate3_" + i + ".png");
                    Drawable thumbnail = Drawable.createFromStream(ims, null);
                    ims.close();
                    orignalImage.add(thumbnail);

                } catch (IOException ex) {
                    Log.e("error-->>", ex.toString());
                    return;
                }
            }
        }
    }


    /**
     * Started for a result so that a save completed further along can also close this screen,
     * through onActivityResult.
     */
    public void openStoryEditActivity() {
        Intent intent = new Intent(SubMainActivity.this, SelectedFrameFullscreen.class);
        startActivityForResult(intent, Constants.REQUEST_RESULT_SAVE);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sub, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // action_view is consumed with no further action; other items go to the superclass.
        if (id == R.id.action_view) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancel, leaves this screen open for another pick.
        if (requestCode == Constants.REQUEST_RESULT_SAVE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Same banner setup as in SelectedFrameFullscreen but with the bannerFB1 string. Setup errors
     * are printed and the screen carries on without the ad.
     */
    private void bannerFB() {
        try {

            adView = new AdView(this, getString(R.string.bannerFB1), AdSize.BANNER_HEIGHT_50);

            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);

            AdListener adListener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {



                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            adView.setAdListener(adListener);
            adView.loadAd();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

}
