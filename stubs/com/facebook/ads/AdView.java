// Stand-in for the Audience Network ads SDK, which no registry here serves: no ad ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad is ever shown, so the view takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /** Reports that no ad could be had. */
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError("No ads are served"));
        }
    }

    @Override
    public void destroy() {
        adListener = null;
    }
}
