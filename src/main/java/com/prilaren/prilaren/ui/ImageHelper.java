package com.prilaren.prilaren.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.prilaren.prilaren.DeckedUtils;

public class ImageHelper {

    /**
     * Returns a new bitmap of the same size with its corners rounded by radius dp (transparent
     * outside). The source bitmap is left untouched; the caller may recycle it.
     */
    public static Bitmap getRoundedCornerBitmap(Context ctx, Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float px = DeckedUtils.dpToPixels(ctx, radius);

        // The rounded rectangle is the mask; the bitmap is drawn only where the mask is.
        canvas.drawRoundRect(new RectF(rect), px, px, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
