/*
 * Draws a row of mana symbol images scaled to fit the view. A mana string is either split into
 * symbols by ManaSymbols or taken whole as one symbol. Each symbol becomes a bitmap through a
 * shared cache, and onDraw lays the bitmaps out left to right, vertically centered, at one common
 * scale that never enlarges them.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.prilaren.decked.ManaSymbols;
import com.prilaren.prilaren.DbDir;

import java.util.HashMap;
import java.util.Map;

/**
 * Displays one or more mana symbols in a string
 */
public class ManaView extends View {

    /**
     * One bitmap per symbol, replaced as a whole by setMana or setSingleMana; while it is null
     * nothing is drawn.
     */
    Bitmap[] bms;

    public ManaView(Context c, AttributeSet a, int s) {
        super(c, a, s);
    }
    public ManaView(Context c, AttributeSet a) {
        super(c, a);
    }
    public ManaView(Context c) {
        super(c);
    }

    /**
     * Passes the whole string to the cache as one symbol name, without parsing braces.
     */
    public void setSingleMana(String manaString) {
        bms = new Bitmap[1];
        bms[0] = ManaSymbolCache.instance().loadSym(getContext(), manaString);

        invalidate();
    }

    /*
     * Create from a standard mana string, like {1}{2}. 
     */
    public void setMana(String manaString) {
        ManaSymbols symbs = new ManaSymbols(manaString);

        bms = new Bitmap[symbs.count()];
        for(int i=0; i<bms.length; i++) {
            bms[i] = ManaSymbolCache.instance().loadSym(getContext(), symbs.get(i));
        }

        invalidate();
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

        // One scale for all bitmaps: the smaller of the width fit and the height fit, capped at 1.
        // Example: a 50x20 view with two 32x32 symbols gives 50/64=0.78 and 20/32=0.625, so the
        // ratio is 0.625 and each symbol is drawn 19x19.
        float widthRatio = (float)getWidth() / (float)totalWidth;
        float heightRatio = (float)getHeight() / (float)maxHeight;
        float ratio = Math.min(widthRatio, heightRatio);
        if(ratio > 1)
            ratio = 1;

        int x = 0;

        for(Bitmap bm : bms) {
            int height = getHeight();
            // Each image is one pixel narrower and shorter than its scaled size, and x advances by
            // that reduced width, so the images sit edge to edge.
            int drawW = (int)(bm.getWidth() * ratio) - 1;
            int drawH = (int)(bm.getHeight() * ratio) - 1;
            int drawY = (height - drawH)/2;
            canvas.drawBitmap(bm, null, new Rect(x, drawY, x + drawW, drawY + drawH), paint);
            x += drawW;
        }
    }

    /*
     * Mana symbols are loaded on demand from graphics, and held in memory as long as this object
     * exists.
     */
    static class ManaSymbolCache {
        static ManaSymbolCache Instance = new ManaSymbolCache();
        Map<String, Bitmap> mCache = new HashMap<String, Bitmap>();

        /**
         * Looks up by the name as given, but loads from DbDir under a lowercased file name.
         * Otherwise it falls back to a drawable named the same way or, if there is none,
         * mana_slash. The fallback is cached too, so the warning is logged once per name.
         */
        public Bitmap loadSym(Context context, String symName) {
            Bitmap cached = mCache.get(symName);
            if(cached != null)
                return cached;

            String path = "mana/mana_" + symName.toLowerCase() + ".png";
            Bitmap bm = DbDir.getInstance().loadBitmap(context, path);
            if(bm != null) {
                mCache.put(symName, bm);
                return bm;
            }

            Log.w(ManaSymbolCache.class.getName(), "Unable to find " + path);
            // Fall back to a bundled drawable, or the slash symbol if none exists
            Resources res = context.getResources();
            int id = res.getIdentifier("mana_" + symName.toLowerCase(), "drawable", context.getPackageName());
            if(id <= 0)
                id = res.getIdentifier("mana_slash", "drawable", context.getPackageName());
            bm = BitmapFactory.decodeResource(res, id);
            mCache.put(symName, bm);
            return bm;
        }

        public static ManaSymbolCache instance() { return Instance; }
    }
}
