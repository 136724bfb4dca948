package com.prilaren.prilaren.data;

import android.graphics.Bitmap;

/**
 * A loaded card image together with the request it answers.
 */
public class LoadCardImageResults {

    LoadCardImageParams params;
    Bitmap bitmap;

    public LoadCardImageResults(LoadCardImageParams params, Bitmap bitmap) {
        this.params = params;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
