/*
 * Lists saved image files by path in a grid-style BaseAdapter, with a Glide thumbnail, a share
 * button and a delete button for each row. A delete tap records the row in the static
 * Constants.deleteSelectedPos. If an interstitial ad is already loaded, the ad is shown and the
 * delete runs when it is dismissed; otherwise the delete runs at once. A delete removes the file,
 * drops its path from the list, asks the media scanner to rescan that file and refreshes the
 * adapter. Every getView call also initialises the ad network and builds and loads a fresh
 * interstitial.
 */
package com.syvatro.postermaker.storymaker.storycreator.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.syvatro.postermaker.storymaker.storycreator.R;
import com.syvatro.postermaker.storymaker.storycreator.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public class MyGalleryAdapter extends BaseAdapter {
    private static LayoutInflater inflater;
    private Activity activity;
    /**
     * The last position acted on; share and delete set it before they read it.
     */
    private int selectedPos = 0;
    /**
     * Replaced by the constructor argument, so removing an entry on delete also changes the
     * caller's list.
     */
    ArrayList<String> imagegallary = new ArrayList<>();
    MediaMetadataRetriever metaRetriever;
    SparseBooleanArray mSparseBooleanArray;
    /**
     * Replaced on every getView call through fullscreenFB, so a delete tap checks whichever ad was
     * built most recently, not one tied to that row.
     */
    InterstitialAd interstitialAd;
    View vi;

    public MyGalleryAdapter(Activity activity, ArrayList<String> imagegallary) {
        this.activity = activity;
        this.imagegallary = imagegallary;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());
    }

    @Override
    public int getCount() {
        return imagegallary.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the stored path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        ImageView imgIcon;
        ImageView img_share;
        ImageView img_delete;

        public ViewHolder(View view) {
            imgIcon = (ImageView) view.findViewById(R.id.txt_layer);
            img_delete = (ImageView) view.findViewById(R.id.img_delete);
            img_share = (ImageView) view.findViewById(R.id.img_share);
        }
    }


    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new view gets its holder stored as the tag; a recycled view gets its holder back from
        // that tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_save_data, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);

        } else {

            holder = (ViewHolder) view.getTag();
        }


        // Runs on every row bind; each call builds a new interstitial and starts a new load.
        AudienceNetworkAds.initialize(activity);
        fullscreenFB();

        // Listeners are set again on every bind so that a recycled view captures the position of
        // the row it now shows.
        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPos = position;
                shareWithAll(selectedPos);
            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stored in a static field because the dismiss callback reads it later; a second
                // delete tap before dismissal overwrites it.
                Constants.deleteSelectedPos = position;

                // With a loaded ad, the delete runs once the ad is dismissed
                if (interstitialAd.isAdLoaded()) {

                    interstitialAd.show();
                } else {
                    selectedPos = position;

                    deleteSeletedImage(selectedPos);
                }
            }

        });

        holder.imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedPos = position;
            }

        });

        // Glide loads the path string into the view asynchronously.
        Glide.with(activity).load(imagegallary.get(position)).into(holder.imgIcon);

        System.gc();
        return view;
    }

    private void shareWithAll(int selectedPos) {
        this.selectedPos = selectedPos;
        Constants.shareFile(new File(imagegallary.get(this.selectedPos)).getAbsolutePath(), activity, "");
    }

    private void deleteSeletedImage(int selectedPos) {
        this.selectedPos = selectedPos;
        // The File is built before the list entry is removed, so the same path is still available
        // for the scan broadcast afterwards.
        File file = new File(imagegallary.get(this.selectedPos));
        if (file.exists()) {
            file.delete();
        }
        // remove(int) removes by index and shifts later paths down; with [a, b, c], deleting index
        // 1 leaves [a, c] with c at index 1, and notifyDataSetChanged then rebinds so the
        // listeners capture the new positions.
        imagegallary.remove(this.selectedPos);

        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file)));
        notifyDataSetChanged();

        // The toast appears only after the last image has been removed.
        if (imagegallary.size() == 0)
            Toast.makeText(activity, "No Image Found..", Toast.LENGTH_SHORT).show();
    }

    void fullscreenFB() {

        interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.fullFB2));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Takes the position from the static field rather than a captured one.
                selectedPos = Constants.deleteSelectedPos;

                deleteSeletedImage(selectedPos);
            }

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
        });
        // Loading is asynchronous; isAdLoaded stays false until it completes, so an early delete
        // tap skips the ad and deletes at once.
        interstitialAd.loadAd();
    }
}
