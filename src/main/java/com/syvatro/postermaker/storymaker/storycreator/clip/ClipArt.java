package com.syvatro.postermaker.storymaker.storycreator.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

// SKELETON: to be written
public class ClipArt extends RelativeLayout {
    public ClipArt(Context context) {
        super(context);
    }

    public ClipArt(Context context, Bitmap bitmap, int width, int height) {
        super(context);
    }

    public void disableAll() {
    }

    public void checkadVisibility(boolean visible) {
    }
}
