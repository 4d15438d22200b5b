/*
 * Shows one template full screen and leads on to image selection. It reads the category from
 * Constants.selectedTempTitle and the picked position from Constants.tmpBackgroundPos, builds an
 * asset name from them and displays the decoded bitmap. Edit opens SelectImagesActivity and close
 * opens Home. A banner and an interstitial ad are loaded at creation and destroyed with the
 * activity.
 */
package com.syvatro.postermaker.storymaker.storycreator.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.utils.Constants;
import com.syvatro.postermaker.storymaker.storycreator.utils.Functions;

public class SelectedFrameFullscreen extends Activity {

    String strPhotoName;
    ImageView imgSelctedStory,imgClose;
    Button btnEdit;
    AdView adView;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_selected_frame_fullscreen);
        // The ad SDK is initialised before bannerFB and fullscreenFB create any ad objects.
        AudienceNetworkAds.initialize(this);
        findId();
        bannerFB();
        fullscreenFB();


        String selectCategory = Constants.selectedTempTitle;

        // Maps each category to the same asset prefix SubMainActivity uses for its thumbnails; the
        // comparison ignores case.
        if (selectCategory.equalsIgnoreCase("wedding")) {
            strPhotoName = "one_cate1_";
        }
        if (selectCategory.equalsIgnoreCase("food")) {
            strPhotoName = "two_cate1_";
        }

        if (selectCategory.equalsIgnoreCase("cloude")) {
            strPhotoName = "one_cate2_";
        }
        if (selectCategory.equalsIgnoreCase("photography")) {
            strPhotoName = "two_cate2_";
        }

        if (selectCategory.equalsIgnoreCase("memories")) {
            strPhotoName = "one_cate3_";
        }
        if (selectCategory.equalsIgnoreCase("travel")) {
            strPhotoName = "two_cate3_";
        }


        // tmpBackgroundPos is zero-based while asset names start at 1: category "food" with
        // position 2 gives "theme/two_cate1_3".
        int poss = Constants.tmpBackgroundPos;
        String path = "theme/" + strPhotoName;

        Bitmap mBit = Functions.getBitmapFromAsset(this, path + (poss + 1));

        imgSelctedStory.setImageBitmap(mBit);

        // SelectImagesActivity takes its image count from Constants.frameGridType, which
        // SubMainActivity set when the template was clicked.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent selectImages = new Intent(SelectedFrameFullscreen.this, SelectImagesActivity.class);
                startActivity(selectImages);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });


        // Starts Home without finishing, so this activity stays in the back stack.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeScreen = new Intent(SelectedFrameFullscreen.this, Home.class);
                startActivity(homeScreen);
                overridePendingTransition(R.anim.slide_to_left, R.anim.slide_from_right);
            }
        });
    }
    private void findId(){
        btnEdit = findViewById(R.id.btnEdit);
        imgClose = findViewById(R.id.imgClose);
        imgSelctedStory = findViewById(R.id.imgSelctedStory);
    }
    /**
     * Adds a 50dp-high banner to banner_container, and the listener ignores every event. Any
     * exception during setup is printed, so the screen still opens without the ad.
     */
    private void bannerFB() {
        try {

            adView = new AdView(this, getString(R.string.bannerFB2), AdSize.BANNER_HEIGHT_50);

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
    /**
     * Loads an interstitial and shows it as soon as loading finishes; errors and all other events
     * are ignored.
     */
    void fullscreenFB() {

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fullFB1));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    /**
     * The null checks cover a banner whose setup threw before the AdView was assigned.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
