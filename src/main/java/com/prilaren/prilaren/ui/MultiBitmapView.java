/*
 * Draws a caller-supplied row of bitmaps, each vertically centered, scaled by one common factor no
 * larger than 1 so the row fits the view. The row starts at the left edge, or is centered
 * horizontally when mHorizCenter is set, and each image is drawn one pixel smaller than its scaled
 * size.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/*
 * Draws a series of bitmaps, side by side, optionally horizontally centered.
 */
public class MultiBitmapView extends View {

    Bitmap[] bms;
    boolean mHorizCenter;

    public MultiBitmapView(Context c, AttributeSet a, int s) {
        super(c, a, s);
    }
    public MultiBitmapView(Context c, AttributeSet a) {
        super(c, a);
    }
    public MultiBitmapView(Context c) {
        super(c);
    }

    /**
     * Holds the given array as is; it is read on every draw, and a null array draws nothing.
     */
    public void setBitmaps(Bitmap[] b) {bms=b;}

    public boolean isHorizCenter() {
        return mHorizCenter;
    }

    public void setHorizCenter(boolean v) {
        mHorizCenter = v;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(bms == null)
            return;

        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        int totalWidth = 0; //total width of all bitmaps
        int maxHeight = 0; //maximum height of all bitmaps
        for(Bitmap bm : bms) {
            totalWidth += bm.getWidth();
            maxHeight = Math.max(bm.getHeight(), maxHeight);
        }

        float widthRatio = (float)getWidth() / (float)totalWidth;
        float heightRatio = (float)getHeight() / (float)maxHeight;
        float ratio = Math.min(widthRatio, heightRatio);
        if(ratio > 1)
            ratio = 1;

        int x;
        if(mHorizCenter) {
            // Sums the same per-image widths the drawing loop advances by, so the offset centers
            // exactly what is drawn. Example: width 100 and two 32px images at ratio 1 give
            // 31+31=62, so x=19.
            int totalDrawWidth = 0;
            for(Bitmap bm : bms) {
                totalDrawWidth += (int)(bm.getWidth() * ratio) - 1;
            }
            x = (getWidth() - totalDrawWidth) / 2;
        } else {
            x = 0;
        }

        for(Bitmap bm : bms) {
            int height = getHeight();
            int drawW = (int)(bm.getWidth() * ratio) - 1;
            int drawH = (int)(bm.getHeight() * ratio) - 1;
            int drawY = (height - drawH)/2;
            canvas.drawBitmap(bm, null, new Rect(x, drawY, x + drawW, drawY + drawH), paint);
            x += drawW;
        }
    }
}
