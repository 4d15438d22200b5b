// Stand-in for the Audience Network ads SDK, which no registry here serves: no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports that no ad could be had. */
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError("No ads are served"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Nothing loads, so there is nothing to show. */
    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        adListener = null;
    }
}
