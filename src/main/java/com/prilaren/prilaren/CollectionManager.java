/*
 * Keeps one shared card collection open for the app and remembers where it lives as a URI string
 * in the "collManager" preferences. The first call to instance() reopens that URI. If the file
 * cannot be read, the stored path is cleared instead. loadColl reads a file through the content
 * resolver, builds a CardCollection from it, ties that collection to the card database and tells
 * listeners. Each edit (addDeck, deltaQty) changes the collection while holding the card database
 * lock, marks it dirty, posts a save to the handler and notifies listeners. save() then writes the
 * serialized collection back to the stored URI.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.Deck;
import com.prilaren.decked.SearchCardParams;
import com.prilaren.decked.SearchCardResults;
import com.prilaren.prilaren.data.InputStreamHelper;
import com.prilaren.prilaren.data.OutputStreamHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CollectionManager {

    public static final String COLLECTIONS_PURCHASE_PACKAGE = "prilaren.addon.collections";

    /**
     * Set once by instance() and never cleared; resetColl only drops the collection inside it.
     */
    static CollectionManager instance;

    Context mAppContext;
    CardDatabase mCardDb;
    CardCollection mColl;
    /**
     * Set by every edit and cleared only after save() writes the file without error; save() does
     * nothing while it is false.
     */
    boolean mDirty;
    /**
     * Created with new Handler(), so it runs mSaver on the looper of the thread that first called
     * instance(), and that thread must have a looper.
     */
    Handler mFilerHandler;
    // Each edit has the collection saved on mFilerHandler, as the deck side saves each edit.
    final Runnable mSaver = new Runnable() {
        @Override
        public void run() {
            save(mAppContext);
        }
    };
    /**
     * Called in the order added, on whichever thread calls notifyListeners.
     */
    List<CollectionManagerListener> mListeners = new ArrayList<CollectionManagerListener>();

    /**
     * Demo builds always pass; other builds pass only once the COLLECTIONS_PURCHASE_PACKAGE
     * purchase is recorded by BillingHelper.
     */
    public boolean isEnabled(Context ctx) {
        // always enabled for demo
        if (DemoHelper.isDemoBuild())
            return true;

        return BillingHelper.instance(ctx).isPurchased(COLLECTIONS_PURCHASE_PACKAGE);
    }

    /**
     * The context is used only on the first call, to reopen the stored path; later calls ignore
     * it. If loading throws, resetColl clears the stored path so the failing file is not retried.
     * If the feature is not enabled, loadColl returns early, leaving mColl null while the path
     * stays stored.
     */
    public static CollectionManager instance(Context context) {
        if (instance == null) {
            instance = new CollectionManager();
            instance.mFilerHandler = new Handler();

            Uri collPath = instance.getPrefCollPath(context);
            if (collPath != null) {
                try {
                    instance.loadColl(context, collPath);
                } catch (Exception ex) {
                    DeckedUtils.loge(context, "Error loading collection", ex);
                    instance.resetColl(context);
                }
            } else {
                instance.resetColl(context);
            }
        }
        return instance;
    }

    /**
     * Returns "local" for a file: URI, "external" for any other scheme, and null when no path is
     * stored.
     */
    public String getCollSource(Context ctx) {
        Uri collPath = getPrefCollPath(ctx);
        if (collPath == null)
            return null;
        if (collPath.getScheme().equals("file"))
            return "local";
        else
            return "external";
    }

    /**
     * Returns null when no path is stored; otherwise the name comes from the URI, with the
     * ".coll2" extension kept or dropped as includeExt says.
     */
    public String getCollName(Context ctx, boolean includeExt) {
        Uri collPath = getPrefCollPath(ctx);
        if (collPath == null)
            return null;
        return DeckedUtils.filenameFromUri(ctx, collPath, ".coll2", includeExt);
    }

    /**
     * Pending edits are not written, because save() returns at once when mColl is null.
     */
    public void resetColl(Context ctx) {
        mColl = null;
        setPrefCollPath(ctx, null);
    }

    /**
     * Stored paths are looked up under this key, so paths saved under any other key are not found.
     */
    public static final String COLL_NAME_PREF_KEY = "collName3";

    /**
     * Null means no collection has been chosen; otherwise the stored string is parsed back into
     * the URI given to setPrefCollPath.
     */
    public Uri getPrefCollPath(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("collManager", Context.MODE_PRIVATE);
        String collName = prefs.getString(COLL_NAME_PREF_KEY, null);
        if (collName == null)
            return null;
        return Uri.parse(collName);
    }

    private void setPrefCollPath(Context ctx, Uri uri) {
        SharedPreferences prefs = ctx.getSharedPreferences("collManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        String name = (uri == null) ? null : uri.toString();
        // Putting null removes the key, so getPrefCollPath returns null afterwards; commit writes
        // synchronously before returning.
        ed.putString(COLL_NAME_PREF_KEY, name);
        ed.commit();
    }

    public CardCollection getColl() {
        return mColl;
    }

    /**
     * Tries a collections folder on external storage, creating it if needed, and falls back to the
     * app's private files directory when that folder cannot be created.
     */
    public File getBaseDir(Context ctx) {
        File dir = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.prilaren/collections");
        dir.mkdirs();
        if (dir.exists())
            return dir;
        return ctx.getFilesDir();
    }

    /**
     * Writes dat to a new file under getBaseDir and then opens it with loadColl. When the feature
     * is disabled, the file is still written but not opened.
     */
    public File saveNewCollection(Context ctx, final String dat, String name) throws IOException {

        final File f = findFreeFile(ctx, name, "coll2");
        new OutputStreamHelper() {
            @Override
            public OutputStream createStream() throws IOException {
                return new FileOutputStream(f);
            }

            @Override
            public void run(OutputStream os) throws IOException {
                os.write(dat.getBytes());
            }
        }.execute();

        loadColl(ctx, Uri.fromFile(f));

        return f;
    }

    /**
     * Checks base.ext first, then base-1.ext, base-2.ext and so on; for example, with "Main.coll2"
     * and "Main-1.coll2" present, base "Main" gets "Main-2.coll2".
     */
    private File findFreeFile(Context ctx, String base, String ext) {
        File dir = getBaseDir(ctx);
        for(int i = 0; ; i++) {
            File f;
            if (i == 0)
                f = new File(dir, base + "." + ext);
            else
                f = new File(dir, base + "-" + i + "." + ext);
            if (!f.exists())
                return f;
        }
    }

    /**
     * Does nothing unless the collections feature is enabled. Order matters: pending edits are
     * saved and the old collection is detached from the card database while the preference still
     * points at the old URI. Otherwise save() would write the old data to the new target. The old
     * collection is detached only once the new file has been read, so a file that cannot be read
     * leaves it open as it was.
     */
    public void loadColl(final Context ctx, final Uri f) throws IOException {
        if (!isEnabled(ctx))
            return;

        save(ctx);

        String dat = new InputStreamHelper() {
            @Override
            public InputStream createStream() throws IOException {
                return ctx.getContentResolver().openInputStream(f);
            }

            @Override
            public void run(InputStream is) throws IOException {
                setReturn(InputStreamHelper.readString(is));
            }
        }.executeWithReturn().toString();

        if (mColl != null) {
            DeckedApp.instance(ctx).getCardDb(ctx).detachColl(mColl.getDbCollId());
        }

        // The application context is kept because mSaver runs later, when the calling activity may
        // be gone.
        mAppContext = ctx.getApplicationContext();
        mCardDb = DeckedApp.instance(ctx).getCardDb(ctx);
        mColl = new CardCollection();
        mColl.deserialize(dat);
        // The collection is tied to the card database before its path is stored and listeners run,
        // so listeners already see it in database searches.
        mColl.synchronize(mCardDb);
        setPrefCollPath(ctx, f);
        notifyListeners(CollChangeReason.COLLCHANGE_NEWCOLL);
    }

    /**
     * Overwrites the target URI with data, then opens it like any other collection. Pending edits
     * are saved first, so that they cannot overwrite data when the target is the open collection.
     */
    public void loadColl(final Context ctx, final Uri f, final String data) throws IOException {
        save(ctx);
        new OutputStreamHelper() {
            @Override
            public OutputStream createStream() throws IOException {
                // Mode "wt" truncates the target, so shorter data leaves none of the old bytes
                // behind.
                return ctx.getContentResolver().openOutputStream(f, "wt");
            }

            @Override
            public void run(OutputStream out) throws IOException {
                out.write(data.getBytes());
            }
        }.execute();

        loadColl(ctx, f);
    }

    /**
     * NEWCOLL is sent when a collection is opened; QTY is sent after any edit, including addDeck.
     */
    public enum CollChangeReason {
        COLLCHANGE_NEWCOLL, COLLCHANGE_QTY
    }

    public interface CollectionManagerListener {
        public void collectionChanged(CollectionManager mgr, CollChangeReason reason);
    }

    public void addListener(CollectionManagerListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(CollectionManagerListener listener) {
        mListeners.remove(listener);
    }

    public void notifyListeners(CollChangeReason reason) {
        for(CollectionManagerListener listener : mListeners) {
            listener.collectionChanged(this, reason);
        }
    }

    /**
     * No-op without an open collection. Edits run under the card database lock, and each edit sets
     * mDirty and posts a save() that writes the file.
     */
    public void addDeck(Context ctx, Deck deck) {
        if (mColl == null)
            return;

        CardDatabase dat = DeckedApp.instance(ctx).getCardDb(ctx);
        synchronized (dat) {
            mColl.addDeck(dat, deck);
        }
        mDirty = true;
        // If several edits come before the handler runs, mSaver is posted several times. The first
        // run writes and clears mDirty, and the later runs stop at the mDirty check.
        mFilerHandler.post(mSaver);
        notifyListeners(CollChangeReason.COLLCHANGE_QTY);
    }

    /**
     * With no open collection, negative deltas, or a non-demo build, the answer is always true. In
     * a demo build, the collection's summed quantity plus delta may not exceed 100. For example,
     * 95 plus 5 is allowed, but 95 plus 10 gives 105 and is refused.
     */
    public boolean isAddAllowed(Context ctx, int delta) {
        if (mColl == null)
            return true;

        // full version allows all additions
        if (delta >= 0 && DemoHelper.isDemoBuild()) {
            CardDatabase dat = DeckedApp.instance(ctx).getCardDb(ctx);
            int totalQty;
            synchronized (dat) {
                // The search asks for the sum of quantities in this collection only, selected by
                // its database id.
                SearchCardParams p = new SearchCardParams();
                p.sumCollQty();
                p.searchCollQty(mColl.getDbCollId());
                SearchCardResults res = new SearchCardResults();
                dat.searchCards(p, res);
                totalQty = res.sum();
            }

            Log.i(getClass().getName(), "totalQty="+totalQty);
            if (totalQty + delta > 100)
                return false;
        }

        return true;
    }

    private void deltaRegularQty(Context ctx, int mvid, int delta) {
        if (mColl == null)
            return;
        CardDatabase dat = DeckedApp.instance(ctx).getCardDb(ctx);
        synchronized (dat) {
            // The new count is clamped at zero; for example, 2 plus -5 gives 0 rather than -3.
            int qty = Math.max(0, mColl.item(mvid).getRegularQty() + delta);
            mColl.setRegularQty(dat, mvid, qty);
        }
        mDirty = true;
        mFilerHandler.post(mSaver);
        notifyListeners(CollChangeReason.COLLCHANGE_QTY);
    }

    private void deltaFoilQty(Context ctx, int mvid, int delta) {
        if (mColl == null)
            return;
        CardDatabase dat = DeckedApp.instance(ctx).getCardDb(ctx);
        synchronized (dat) {
            // Same clamping as for regular copies, applied to the foil count.
            int qty = Math.max(0, mColl.item(mvid).getFoilQty() + delta);
            mColl.setFoilQty(dat, mvid, qty);
        }
        mDirty = true;
        mFilerHandler.post(mSaver);
        notifyListeners(CollChangeReason.COLLCHANGE_QTY);
    }


    /**
     * delta is a signed change, not an absolute count.
     */
    public void deltaQty(Context context, int mvid, boolean foil, int delta) {
        if (foil)
            deltaFoilQty(context, mvid, delta);
        else
            deltaRegularQty(context, mvid, delta);
    }

    /**
     * Writes only when a collection is open, has unsaved edits and has a stored path. Write errors
     * are logged and shown as a toast instead of thrown, and the edits stay unsaved for the next
     * save.
     */
    public void save(final Context ctx) {
        if (mColl == null)
            return;

        if (!mDirty)
            return;

        final Uri f = getPrefCollPath(ctx);
        if (f == null)
            return;

        Log.i(getClass().getName(), "Saving collection");
        try {
            new OutputStreamHelper() {
                @Override
                public OutputStream createStream() throws IOException {
                    // Truncating here keeps a shrunken collection from leaving stale bytes at the
                    // end of the file.
                    return ctx.getContentResolver().openOutputStream(f, "wt");
                }

                @Override
                public void run(OutputStream out) throws IOException {
                    out.write(mColl.serialize().getBytes());
                }
            }.execute();
            mDirty = false;
        } catch (Exception ex) {
            Log.e(getClass().getName(), "Error saving collection", ex);
            // When mSaver runs, ctx is the stored application context, so the toast does not
            // depend on an activity.
            Toast.makeText(ctx, "Error saving collection: " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
