// Stand-in for the Audience Network ads SDK, which no registry here serves: no ad ever loads.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
