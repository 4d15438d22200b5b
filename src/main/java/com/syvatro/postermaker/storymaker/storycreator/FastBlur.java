package com.syvatro.postermaker.storymaker.storycreator;

import android.graphics.Bitmap;

public class FastBlur {
    // SKELETON: to be written
    public Bitmap fastblur(Bitmap sentBitmap, int radius) {
        return sentBitmap;
    }
}
