package com.syvatro.postermaker.storymaker.storycreator;

import android.content.Context;
import android.graphics.Bitmap;

public class ResizeImage {
    private final Context context;

    public ResizeImage(Context context) {
        this.context = context;
    }

    // SKELETON: to be written
    public Bitmap getBitmap(String path, int size) {
        return null;
    }
}
