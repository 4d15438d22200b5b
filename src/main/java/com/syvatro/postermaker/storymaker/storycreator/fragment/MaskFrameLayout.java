package com.syvatro.postermaker.storymaker.storycreator.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children show only where its mask drawable is opaque. The mask is
 * stretched to the layout's size.
 */
public class MaskFrameLayout extends FrameLayout {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Drawable mDrawableMask;
    private Bitmap maskBitmap;

    public MaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setmDrawableMask(Drawable drawable) {
        mDrawableMask = drawable;
        maskBitmap = null;
        invalidate();
    }

    /**
     * The mask drawn at the layout's size, so a pixel of it lies under the same point of a child
     * that fills the layout; null without a mask or before the layout has a size.
     */
    public Bitmap getMaskBitmap() {
        int w = getWidth();
        int h = getHeight();
        if (mDrawableMask == null || w <= 0 || h <= 0) {
            return null;
        }
        if (maskBitmap == null || maskBitmap.getWidth() != w || maskBitmap.getHeight() != h) {
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mDrawableMask.setBounds(0, 0, w, h);
            mDrawableMask.draw(new Canvas(maskBitmap));
        }
        return maskBitmap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Bitmap mask = getMaskBitmap();
        if (mask == null) {
            super.dispatchDraw(canvas);
            return;
        }
        // The children are drawn on an offscreen layer, which the mask then cuts to its shape.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        canvas.restoreToCount(saved);
    }
}
