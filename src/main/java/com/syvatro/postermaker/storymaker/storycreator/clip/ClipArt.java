package com.syvatro.postermaker.storymaker.storycreator.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvatro.postermaker.storymaker.storycreator.R;

/**
 * A sticker on the poster: the bitmap inside a frame that shows while it is selected. A touch
 * first clicks it (the editors' click listener deselects every sticker), then selects it, and
 * the sticker follows the finger; its centre stays inside the width and height it was given.
 */
public class ClipArt extends RelativeLayout {

    // Shared by every sticker: while the ad overlay is shown, stickers take no touch.
    private static boolean adVisible = false;

    private int width, height;
    private float startRawX, startRawY, startX, startY;

    public ClipArt(Context context) {
        super(context);
    }

    public ClipArt(Context context, Bitmap bitmap, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        int pad = getResources().getDimensionPixelSize(R.dimen.clipart_frame_padding);
        setPadding(pad, pad, pad, pad);
        ImageView image = new ImageView(context);
        image.setImageBitmap(bitmap);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The poster (layMain) is a FrameLayout: a new sticker starts at its centre.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adVisible) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                performClick();
                setBackgroundResource(R.drawable.clipart_frame);
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                startX = getX();
                startY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = startX + event.getRawX() - startRawX;
                float y = startY + event.getRawY() - startRawY;
                // keep the centre on the screen so the sticker can always be taken again
                x = Math.max(-getWidth() / 2f, Math.min(x, width - getWidth() / 2f));
                y = Math.max(-getHeight() / 2f, Math.min(y, height - getHeight() / 2f));
                setX(x);
                setY(y);
                break;
        }
        return true;
    }

    public void disableAll() {
        setBackground(null);
    }

    public void checkadVisibility(boolean visible) {
        adVisible = visible;
    }
}
