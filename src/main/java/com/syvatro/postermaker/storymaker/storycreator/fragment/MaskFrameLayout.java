package com.syvatro.postermaker.storymaker.storycreator.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// SKELETON: to be written
public class MaskFrameLayout extends FrameLayout {
    public MaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmDrawableMask(Drawable drawable) {
    }

    public Bitmap getMaskBitmap() {
        return null;
    }
}
