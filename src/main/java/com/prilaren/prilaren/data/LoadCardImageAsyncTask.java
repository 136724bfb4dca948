/*
 * Loads a card's picture as a Bitmap, reading it from an on-disk cache when present and otherwise
 * downloading it, then caching the raw download and a rounded thumbnail cut from it. Callers
 * either use loadCardImageSynchronous, which tries only the cache on the calling thread and then
 * hands the params to execute, or run the task directly so doInBackground does the work. Both
 * paths go through load, which resolves file names with imageFile under basePath and, when
 * fetching, uses fetchByteArray, writeToFile and saveBitmap. When both SD and HD are wanted, an SD
 * result is published as progress first and the HD result is the final one.
 */
package com.prilaren.prilaren.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.prilaren.decked.Card;
import com.prilaren.prilaren.DeckedUtils;
import com.prilaren.prilaren.ui.ImageHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

public class LoadCardImageAsyncTask extends PooledAsyncTask<LoadCardImageParams, LoadCardImageResults, LoadCardImageResults> {

    /**
     * Reads the user setting that limits HD downloads to Wi-Fi; it is false when the key was never
     * stored.
     */
    public static boolean PrefUseWifiOnly(Context ctx)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        return pref.getBoolean("pref_download_wifi_only", false);
    }

    public static boolean IsOnWifi(Context ctx)
    {
        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nw = cm.getActiveNetworkInfo();
        // False when there is no active network, so a wifi-only HD download is also skipped while
        // offline.
        return nw != null && nw.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void setBasePath(Context ctx, File path)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // apply writes the preference asynchronously; basePath reads it back from the same key.
        pref.edit().putString("pref_data_dir", path.getAbsolutePath()).apply();
    }

    public static File basePath(Context ctx)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        String path = pref.getString("pref_data_dir", null);
        File ret;
        // With no stored directory the default is image_cache under the app's external files
        // directory.
        if (path == null)
            ret = new File(ctx.getExternalFilesDir(null), "/image_cache/");
        else
            ret = new File(path);

        // mkdirs runs on every call so the cache directory exists before any file in it is read or
        // written; its result is ignored.
        ret.mkdirs();
        return ret;
    }

    /**
     * Stores the default cache directory only when none is set yet, using commit so the value is
     * written before returning, unlike the apply in setBasePath.
     */
    public static void SetupPrefs(Context ctx)
    {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        String path = pref.getString("pref_data_dir", null);
        if (path == null) {
            File dir = new File(ctx.getExternalFilesDir(null), "/image_cache/");
            pref.edit().putString("pref_data_dir", dir.getAbsolutePath()).commit();
        }
    }

    /**
     * Maps a card to its cache file by mvid: with mvid 123 a thumbnail is tn-123.jpg whatever hd
     * says, an HD image is hd-123.jpg and an SD image is 123.jpg.
     */
    public static File imageFile(LoadCardImageParams params, boolean hd, boolean thumb)
    {
        int mvid = params.getCard().mvid();
        File base = basePath(params.getContext());
        if (thumb)
            return new File(base, "tn-" + mvid + ".jpg");
        else
            return new File(base, ((hd? "hd-" : "") + mvid + ".jpg"));
    }

    private Bitmap generateThumbnail(Bitmap full)
    {
        int width = full.getWidth();
        int height = full.getHeight();

        // Crops one rectangle whose offset and size are fixed fractions of the source width and
        // height, so the cut scales with the image resolution.
        return Bitmap.createBitmap(full, (int)(width * 0.089686096f), (int)(height * 0.12258065f),
                (int)(width * 0.8206278f), (int)(height * 0.42903227f));
    }

    private Bitmap generateSplitThumbnail(Bitmap full)
    {
        // Rotating by 90 degrees swaps width and height, so the crop fractions below are taken of
        // the rotated size.
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        full = Bitmap.createBitmap(full, 0, 0, full.getWidth(), full.getHeight(), matrix, true);

        int width = full.getWidth();
        int height = full.getHeight();

        return Bitmap.createBitmap(full, (int)(13*width/310f), (int)(13*height/223f),
                (int)(286*width/310f), (int)(207*height/233f));
    }

    Bitmap generateRoundedThumbnail(LoadCardImageParams params, Bitmap full)
    {
        Bitmap thumbnail;
        // Card names containing " // " take the rotated crop; all others take the plain one.
        if (params.card.name().contains(" // ")) {
            thumbnail = generateSplitThumbnail(full);
        } else {
            thumbnail = generateThumbnail(full);
        }

        Bitmap rc = ImageHelper.getRoundedCornerBitmap(params.getContext(), thumbnail, 10);
        // The cropped bitmap is recycled once ImageHelper has produced the rounded result, which
        // is what gets returned.
        thumbnail.recycle();
        return rc;
    }

    private byte[] readByteArray(InputStream is) throws IOException {

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len = 0;
        while ((len = is.read(buffer, 0, buffer.length)) != -1) {
            // Cancellation is checked after each 8 KB chunk; returning null makes fetchByteArray,
            // and so load, report no image.
            if (isCancelled()) {
                return null;
            }
            out.write(buffer, 0, len);
        }
        out.flush();
        return out.toByteArray();
    }

    private byte[] fetchByteArray(String url) {
        InputStream is = null;
        try {
            Log.i(getClass().getName(), "Fetching " + url);

            is = new URL(url).openStream();
            return readByteArray(is);
        } catch (IOException e) {
            Log.w(getClass().getName(), "Error fetching " + url, e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private void writeToFile(byte[] bytes, File file) throws IOException {
        BufferedOutputStream bw = null;
        try {
            FileOutputStream fout = new FileOutputStream(file);
            bw = new BufferedOutputStream(fout, 8192);
            bw.write(bytes);
        } finally {
            // Closing the buffered stream flushes it and closes the underlying file stream; an
            // IOException from close is swallowed.
            try {
                if (bw != null)
                    bw.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns the image at one quality, first from the cache file, then, only when fetch is true,
     * by download; hd picks HD over SD, and params.isThumbnail() decides whether the cached file
     * read and the bitmap returned is the thumbnail. Null means not cached and not fetched,
     * skipped for Wi-Fi, or a download or decode error.
     */
    private LoadCardImageResults load(LoadCardImageParams params, boolean hd, boolean fetch)
    {
        File fin = imageFile(params, hd, params.isThumbnail());
        if (fin.exists()) {
            try {
                Bitmap b = BitmapFactory.decodeFile(fin.getAbsolutePath());
                return new LoadCardImageResults(params, b);
            } catch (Exception e) {
                Log.e(getClass().getName(), "Error loading bitmap file", e);
            }
        }

        // With fetch false only the cache is consulted; loadCardImageSynchronous and
        // doInBackground use this for a quick first try.
        if (!fetch)
            return null;

        // Only HD downloads honour the wifi-only setting; SD downloads go ahead on any network.
        if (hd && PrefUseWifiOnly(params.getContext()) && !IsOnWifi(params.getContext()))
            return null;

        Card c = params.getCard();

        try {
            // The set name becomes a URL path segment: colons are dropped, URLEncoder form-encodes
            // it and '+' becomes %20, so "Set: Two" turns into "Set Two", then "Set+Two", then
            // "Set%20Two".
            String expansion = c.expansion().replace(":", "");
            expansion = URLEncoder.encode(expansion, "UTF-8");
            expansion = expansion.replace("+", "%20");
            int mvid = c.mvid();
            byte[] bytes = fetchByteArray(hd? String.format("http://images.cardart.example/hdart/%s/%d.jpg", expansion, mvid) : String.format("http://images.cardart.example/sdart/%s/%d.jpg", expansion, mvid));
            if (bytes == null)
                return null;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inPurgeable lets the system reclaim the decoded pixels under memory pressure.
            opts.inPurgeable = true;
            Bitmap b;
            b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
            // Bytes that are no image are not cached, so a later load fetches again.
            if (b == null)
                return null;

            {
                // The raw downloaded bytes, not a re-encoded bitmap, are cached under the HD or SD
                // name, never the thumbnail name.
                File f = imageFile(params, hd, false);
                saveFile(params.getContext(), bytes, f);
            }

            // HD downloads skip thumbnail generation; only SD downloads refresh the thumbnail
            // file.
            if (hd)
                return new LoadCardImageResults(params, b);

            // The thumbnail is built and saved on every SD download, even when the full image was
            // asked for, so a later thumbnail request finds it cached.
            Bitmap thumb = generateRoundedThumbnail(params, b);
            File f = imageFile(params, false, true);
            saveBitmap(params.getContext(), thumb, f);

            // Whichever bitmap is not returned is recycled here, so the caller gets the one in the
            // result.
            if (params.isThumbnail()) {
                b.recycle();
                return new LoadCardImageResults(params, thumb);
            }
            else {
                thumb.recycle();
                return new LoadCardImageResults(params, b);
            }
        } catch (Exception e) {
            // Any other failure, such as an unsupported encoding or a bitmap error, also ends as
            // null.
            Log.e("db", "Error loading bitmap", e);
            return null;
        }
    }

    private void saveFile(Context ctx, byte[] bytes, final File file)
    {
        try {
            Log.i(getClass().getName(), "Writing " + file.getAbsolutePath());
            writeToFile(bytes, file);
        } catch (IOException e) {
            // Write errors are shown to the user but not rethrown, so load still returns the
            // decoded bitmap.
            DeckedUtils.showError(ctx, "Error writing bitmap to " + file.getAbsolutePath(), e);
        }
    }

    private void saveBitmap(Context ctx, final Bitmap bm, final File saveFile)
    {
        try {
            Log.i(getClass().getName(), "Writing " + saveFile.getAbsolutePath());
            // OutputStreamHelper is given the stream factory and the writer; IOExceptions it
            // raises land in the catch below.
            new OutputStreamHelper() {
                @Override
                public OutputStream createStream() throws IOException {
                    return new FileOutputStream(saveFile);
                }

                @Override
                public void run(OutputStream os) throws IOException {
                    // PNG is lossless, so Bitmap.compress ignores the quality value 80.
                    bm.compress(Bitmap.CompressFormat.PNG, 80, os);
                }
            }.execute();
        } catch (IOException e) {
            DeckedUtils.showError(ctx, "Error saving bitmap to " + saveFile.getAbsolutePath(), e);
        }
    }

    /**
     * Tries the cache on the calling thread and delivers a hit through onPostExecute or
     * onProgressUpdate directly. An HD or single-quality hit ends the work and returns true; an SD
     * hit while HD is wanted is shown, returns true and still calls execute; a miss calls execute
     * and returns false.
     */
    public boolean loadCardImageSynchronous(LoadCardImageParams params)
    {
        boolean retry = false;

        if (params.isHd() && params.isSd()) {
            LoadCardImageResults ret;
            ret = load(params, true, false);
            if (ret != null) {
                Log.d(getClass().getName(), "Loaded sync HD final " + params.getCard().name());
                onPostExecute(ret);
                return true;
            }

            ret = load(params, false, false);
            if (ret != null) {
                Log.d(getClass().getName(), "Loaded sync SD cont " + params.getCard().name());
                onProgressUpdate(ret);
                // Clearing sd stops doInBackground from loading SD again, so it only looks for HD.
                params.setSd(false);
                retry = true;
            }
        } else {
            LoadCardImageResults ret = load(params, params.isHd(), false);
            if (ret != null) {
                Log.d(getClass().getName(), "Loaded sync " + (params.isHd() ? "HD" : "SD") + "-only final " + params.getCard().name());
                onPostExecute(ret);
                return true;
            }
        }

        execute(params);
        return retry;
    }

    @Override
    protected LoadCardImageResults doInBackground(LoadCardImageParams... paramArray) {
        LoadCardImageParams p = paramArray[0];
        LoadCardImageResults sd = null;
        if (p.isHd()) {
            LoadCardImageResults ret = load(p, true, false);
            if (ret != null)
                return ret;
        }

        if (p.isSd()) {
            sd = load(p, false, false);
            if (sd == null)
                sd = load(p, false, true);

            if (!p.isHd())
                return sd;

            publishProgress(sd);
        }

        // load checks the HD cache again before downloading, so a file written since the first
        // check is used.
        return load(p, true, true);
    }
}
