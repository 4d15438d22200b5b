/*
 * Loads a bitmap from the app's assets, adding the .png extension to the given name.
 */
package com.syvatro.postermaker.storymaker.storycreator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Functions {

    /**
     * Decodes the asset name + ".png"; null when it can't be read.
     */
    public static Bitmap getBitmapFromAsset(Context context, String name) {
        // try-with-resources closes the stream on both paths. decodeStream can also return null
        // for data it cannot decode, so callers must check the result either way.
        try (InputStream stream = context.getAssets().open(name + ".png")) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return null;
        }
    }
}
