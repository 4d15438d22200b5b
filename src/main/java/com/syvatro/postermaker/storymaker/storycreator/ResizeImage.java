package com.syvatro.postermaker.storymaker.storycreator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo at about the width the editor needs, without loading it at full size.
 */
public class ResizeImage {
    private final Context context;

    public ResizeImage(Context context) {
        this.context = context;
    }

    /**
     * Decodes the image at path (a plain file path, or a file:// or content:// Uri string) scaled
     * down to size pixels wide, keeping its proportions; null when it can't be read as an image.
     * For example, a 4000x3000 photo at size 720 is decoded at 1000x750, then scaled to 720x540.
     */
    public Bitmap getBitmap(String path, int size) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open(path)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            // The largest power of two that still leaves the image at least size wide.
            int sample = 1;
            while (options.outWidth / (sample * 2) >= size) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = open(path)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null || bitmap.getWidth() <= size) {
                return bitmap;
            }
            int height = Math.max(1, Math.round(bitmap.getHeight() * (float) size / bitmap.getWidth()));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, height, true);
            bitmap.recycle();
            return scaled;
        } catch (IOException e) {
            return null;
        }
    }

    private InputStream open(String path) throws IOException {
        if (path.startsWith("content://") || path.startsWith("file://")) {
            return context.getContentResolver().openInputStream(Uri.parse(path));
        }
        return new FileInputStream(path);
    }
}
