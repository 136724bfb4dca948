package com.prilaren.prilaren.data;

import android.graphics.Bitmap;

/**
 * A loaded card image; params is the request it answers.
 */
public class LoadCardImageResults {

    Bitmap bitmap;

    public LoadCardImageResults(LoadCardImageParams params, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
