package com.syvatro.postermaker.storymaker.storycreator;

import android.graphics.Bitmap;

/**
 * A box blur: every pixel becomes the average of the (2 * radius + 1) pixels around it, first
 * along the rows, then along the columns; past the edges the edge pixel repeats.
 */
public class FastBlur {

    /** Returns a blurred copy of sentBitmap; sentBitmap itself is left as it is. */
    public Bitmap fastblur(Bitmap sentBitmap, int radius) {
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] rows = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        blur(pixels, rows, w, h, 1, w, radius);
        blur(rows, pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs lines lines of length pixels each; pixel i of line l is at l * lineStep + i * step.
     */
    private static void blur(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | b / div;
                int gone = in[base + clamp(i - radius, length) * step];
                int next = in[base + clamp(i + radius + 1, length) * step];
                a += (next >>> 24) - (gone >>> 24);
                r += ((next >> 16) & 0xff) - ((gone >> 16) & 0xff);
                g += ((next >> 8) & 0xff) - ((gone >> 8) & 0xff);
                b += (next & 0xff) - (gone & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
