/*
 * Shows one card image at a time, tracking the card's mvid in mShowMvid, where -1 marks no card.
 * loadCard cancels any previous LoadCardImageAsyncTask, starts a new one, and passes every bitmap
 * it reports, as progress or final result, to setupBitmap. setupBitmap swaps the image in,
 * recycles the bitmap it replaces and notifies the listener. A failed synchronous load falls back
 * to a card-back drawable. Detaching cancels the task, recycles the bitmap and resets mShowMvid.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prilaren.prilaren.data.LoadCardImageAsyncTask;
import com.prilaren.prilaren.data.LoadCardImageParams;
import com.prilaren.prilaren.data.LoadCardImageResults;

public class CardImageView extends ImageView {
    public interface CardImageViewListener {
        void onCardImageLoaded(boolean isDefault);
    }

    int mShowMvid;
    LoadCardImageAsyncTask imageTask;
    /**
     * Bitmap this view owns and recycles when it is replaced or the view detaches; null while a
     * drawable resource is shown.
     */
    Bitmap mBitmap;
    CardImageViewListener mListener;

    public CardImageView(Context context) {
        super(context);
        mShowMvid = -1;
    }

    public CardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShowMvid = -1;
    }

    public CardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShowMvid = -1;
    }

    public CardImageViewListener getListener() {
        return mListener;
    }

    public void setListener(CardImageViewListener mListener) {
        this.mListener = mListener;
    }

    void setupBitmap(Bitmap bitmap, boolean isThumb) {
        // Null selects the card-back drawable, the small one for thumbnails; getIdentifier returns
        // 0 when no such drawable exists, and the current image is then left as is.
        if (bitmap == null) {
            // TODO: Use an image showing that the card image could not be downloaded for a non-blocking reason.
            String name = isThumb ? "card_back_small" : "card_back";
            int imageResource = getContext().getResources()
                    .getIdentifier(name, "drawable", getContext().getPackageName());
            if (imageResource != 0) {
                setImageResource(imageResource);
            }
            if (mBitmap != null) {
                // if not null, it is not resource
                mBitmap.recycle();
            }
            mBitmap = null;
            if (mListener != null) {
                mListener.onCardImageLoaded(true);
            }
        } else {
            setImageBitmap(bitmap);
            // The old bitmap is recycled only after the new one is set, so the view is not left
            // pointing at a recycled bitmap.
            if (mBitmap != null) {
                mBitmap.recycle();
            }
            mBitmap = bitmap;
            if (mListener != null) {
                mListener.onCardImageLoaded(false);
            }
        }

    }

    // Returns true if the card is already shown or its image could not be
    // loaded (the card back is shown instead); otherwise false.
    public boolean loadCard(final LoadCardImageParams params) {
        if (params.getCard().mvid() == mShowMvid) {
            return true;
        }
        cancelImageTask();
        imageTask = new LoadCardImageAsyncTask() {
            @Override
            protected void onProgressUpdate(LoadCardImageResults... values) {
                // Each progress value is shown at once through the same path as the final result.
                onPostExecute(values[0]);
            }

            @Override
            protected void onPostExecute(LoadCardImageResults result) {
                // A result without a bitmap keeps whatever is currently shown.
                if (result == null || result.getBitmap() == null) {
                    return;
                }
                setupBitmap(result.getBitmap(), params.isThumbnail());
            }
        };

        // Set before loading so a repeat call for the same card returns early while its image is
        // still loading.
        mShowMvid = params.getCard().mvid();

        // A false return shows the card back immediately and reports true to the caller.
        boolean good = imageTask.loadCardImageSynchronous(params);
        if (!good) {
            // TODO: Use "No Image Available" text instead?
            setupBitmap(null, params.isThumbnail());
            return true;
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelImageTask();
        setImageBitmap(null);
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        // The drawable is gone and any load cancelled, so the same card loads again once
        // reattached.
        mShowMvid = -1;
    }

    private void cancelImageTask() {
        if (imageTask != null) {
            imageTask.cancel(true);
            imageTask = null;
        }
    }
}
