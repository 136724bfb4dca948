/*
 * Draws the bitmap scaled to cover its bounds without distortion, cropping the overhang equally
 * from both ends of the axis that overflows.
 */
package com.prilaren.prilaren.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

public class FillBitmapDrawable extends BitmapDrawable {
    public FillBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        float bmWidth = getBitmap().getWidth();
        float bmHeight = getBitmap().getHeight();
        float width = getBounds().width();
        float height = getBounds().height();

        float wScale = width/bmWidth;
        float hScale = height/bmHeight;
        // The larger of the two scales makes the bitmap cover both dimensions, and the other axis
        // then overflows.
        float scale = wScale>hScale ? wScale : hScale;

        // The overhang on each side, in bitmap pixels: 100x100 in 200x100 gives topY 25.
        float leftX = (bmWidth*scale-width)/2/scale;
        float topY = (bmHeight*scale-height)/2/scale;
        // The source rectangle keeps the central part; a 100x100 bitmap in 200x100 bounds gives
        // the source 0,25 to 100,75.
        Rect bounds = new Rect((int)leftX, (int)topY, (int)(leftX+(bmWidth-leftX*2)), (int)(topY+(bmHeight-topY*2)));

        canvas.drawBitmap(getBitmap(), bounds, getBounds(), getPaint());
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 reports no intrinsic size, so the drawable takes whatever bounds it is given.
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }
}
