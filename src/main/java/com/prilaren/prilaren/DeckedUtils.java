/*
 * Static helpers shared across the app for logging, moving card lists to and from multiverse-id
 * arrays, turning names into file-safe slugs, loading bitmaps from resources or assets, updating
 * views, showing dialogs and working out file names and the export folder. loadCardList and
 * toIntArray are the two halves of one round trip: a deck becomes an int array and is rebuilt by
 * looking each id up in the shared card database. The dialog helpers post their work to the main
 * thread, so they can be called from worker threads.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardList;
import com.prilaren.prilaren.data.InputStreamHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DeckedUtils {
    /**
     * Tags the log entry with the runtime class name of the first argument, so callers usually
     * pass this; the message is the second argument's toString.
     */
    public static void logd(Object o1, Object o2) {
        Log.d(o1.getClass().getName(), o2.toString());
    }

    public static void logi(Object o1, Object o2) {
        Log.i(o1.getClass().getName(), o2.toString());
    }

    public static void loge(Object o1, Object o2, Exception e) {
        Log.e(o1.getClass().getName(), o2.toString(), e);
    }

    /**
     * Keeps deck order, so index i of the array is card i of the list; loadCardList reverses this
     * mapping.
     */
    public static int[] toIntArray (CardList deck) {
        int[] mvids = new int[deck.count()];
        for (int i = 0; i < deck.count(); i++) {
            mvids[i] = deck.card(i).mvid();
        }
        return mvids;
    }

    /**
     * Each lookup locks the shared database object so concurrent readers don't interleave. Ids
     * that findCard can't resolve are skipped, so the result can be shorter than the input, and an
     * empty array gives an empty list.
     */
    public static CardList loadCardList(Context context, int [] mvids) {
        CardList cardList = new CardList();
        for (int i = 0; i < mvids.length; i++) {
            // A fresh Card is needed each time because findCard fills it in and addCard keeps it.
            Card c = new Card();
            CardDatabase db = DeckedApp.instance(context).getCardDb(context);

            synchronized (db) {
                if (db.findCard(mvids[i], c)) {
                    cardList.addCard(c);
                }
            }
        }
        return cardList;
    }


    /**
     * Keeps the length: every char that isn't a letter or digit becomes an underscore. Example:
     * "Lightning Bolt!" gives "lightning_bolt_".
     */
    public static String slugify (String s) {
        StringBuilder sb = new StringBuilder(s.length());

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                sb.append(Character.toLowerCase(c));
            }
            else {
                sb.append("_");
            }
        }
        return sb.toString();
    }

    /**
     * Unlike slugify, only spaces become underscores, hyphens are kept and other punctuation is
     * dropped. Example: "Jace, the Mind-Sculptor" gives "jace_the_mind-sculptor".
     */
    public static String slugify2 (String s) {
        StringBuilder sb = new StringBuilder(s.length());

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                sb.append(Character.toLowerCase(c));
            }
            else if (c == ' ') {
                sb.append('_');
            }
            else if (c == '-') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static Bitmap loadBitmap(Context context, String filename) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPurgeable = true;
        
        // getIdentifier returns 0 when no drawable has this name, which the check below turns into
        // a null result.
        int id = context.getResources().getIdentifier(filename, "drawable", context.getPackageName());
        if (id > 0) {
            return BitmapFactory.decodeResource(context.getResources(), id, opts);
        }
        return null;
    }

    /**
     * Does nothing when the activity is null or holds no view with this id.
     */
    public static void setTextViewText (Activity activity, int id, String text) {
        if (activity == null)
            return;
        TextView tv = (TextView)activity.findViewById(id);
        if (tv != null)
            tv.setText(text);
    }

    public static void setTextViewText (@Nullable View parent, int id, String text) {
        if (parent == null)
            return;
        TextView tv = (TextView)parent.findViewById(id);
        if (tv != null)
            tv.setText(text);
    }

    public static Button findButton(View root, int id) {
        return (Button)root.findViewById(id);
    }

    /**
     * Takes the context's main looper so the dialog is always built and shown on the UI thread,
     * whatever thread calls this.
     */
    public static void showMessage(final Context ctx, final String title, final String s) {
        new Handler(ctx.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(ctx);
                    dlg.setTitle(title).setMessage(s).show();
                }
                catch (Exception e) {
                    // failures to show the dialog are ignored
                }
            }
        });
    }

    public static void showMessage(Context ctx, String s) {
        showMessage(ctx, "Decked Builder", s);
    }

    /**
     * Logs with the full stack trace, but the user sees only the message, a colon and the
     * exception's toString.
     */
    public static void showError(Context ctx, String msg, Exception e) {
        Log.e(DeckedUtils.class.getName(), msg, e);
        showMessage(ctx, msg + ":" + e);
    }

    public static int dpToPixels(Context ctx, int dp) {
        // The float from applyDimension is truncated, not rounded: at density 1.5, 5dp is 7.5 and
        // returns 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources().getDisplayMetrics());
    }

    /**
     * The anonymous helper opens the asset in createStream, decodes it in run, and
     * executeWithReturn hands back the value given to setReturn. Returns null when the asset can't
     * be opened.
     */
    public static Bitmap loadAssetBitmap(final Context ctx, final String filename) {
        try {
            return (Bitmap) new InputStreamHelper() {
                @Override
                public InputStream createStream() throws IOException {
                    return ctx.getAssets().open(filename);
                }

                @Override
                public void run(InputStream is) throws IOException {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPurgeable = true;

                    // decodeStream gives null for data it can't decode, so callers must handle a
                    // null bitmap either way.
                    setReturn(BitmapFactory.decodeStream(is, null, opts));
                }
            }.executeWithReturn();
        } catch (IOException e) {
            return null;
        }
    }

    public static String filenameFromUri(Context ctx, Uri uri, String suffix, boolean addSuffix) {
        // The last path segment is the fallback when the resolver returns no row or no display
        // name.
        String originalName = uri.getLastPathSegment();
        Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                originalName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                if (originalName == null) {
                    originalName = uri.getLastPathSegment();
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // With addSuffix the suffix is appended only if it's missing; without it, a trailing
        // suffix is removed. Example: "deck.dec" with ".dec" and addSuffix false gives "deck".
        if (suffix != null) {
            if (addSuffix && !originalName.endsWith(suffix)) {
                originalName += suffix;
            }
            else if (!addSuffix && originalName.endsWith(suffix)) {
                originalName = originalName.substring(0, originalName.length() - suffix.length());
            }
        }
        return originalName;
    }

    /**
     * A named subfolder of the public Downloads directory. The mkdirs result is ignored, so the
     * folder is returned whether it already existed or was just made.
     */
    public static File getExportDir() {
        File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File f = new File(downloadDir, "Decked Builder Exports");
        f.mkdirs();
        return f;
    }
}
