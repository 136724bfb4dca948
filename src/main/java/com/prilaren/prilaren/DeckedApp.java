/*
 * Process-wide singleton that lazily builds and caches shared resources: the card database, set
 * list, search options, price source manager and price cache. Each getter creates its object on
 * first call from the given Context and returns the same object afterwards. Search options are
 * built on top of the set list, and the selected price source combines a stored preference with
 * the price manager. Card lookups lock on the shared CardDatabase object so queries from different
 * callers run one at a time.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardExpansionList;
import com.prilaren.decked.CardPriceCache;
import com.prilaren.decked.CardPriceSource;
import com.prilaren.decked.CardPriceSourceManager;
import com.prilaren.decked.SearchOptions;

import java.io.File;
import java.io.IOException;

public class DeckedApp
{
    private static DeckedApp Instance = null;

    CardDatabase mDb;
    CardExpansionList mSetList = null;
    SearchOptions mSearchOptions = null;
    CardPriceSourceManager mPriceManager;
    CardPriceCache mPriceCache;

    /**
     * Opens cards.sqlite in DbDir's base directory. A failed open is reported through showError,
     * and the object stays cached, so later calls return it without trying to open it again.
     */
    public CardDatabase getCardDb(Context context)
    {
        if (mDb == null)
        {
            mDb = new CardDatabase();
            File baseDir = DbDir.getInstance().getBaseDir(context);
            final String DB_NAME = "cards.sqlite";
            File dstFile = new File(baseDir, DB_NAME);
            try
            {
                Log.i(getClass().getName(), "Opening database " + dstFile.getAbsolutePath());
                if (!mDb.openReadWrite(dstFile.getAbsolutePath()))
                    throw new IOException("Database openReadWrite() returned false");
            }
            catch (IOException ex)
            {
                DeckedUtils.showError(context, "Error installing database to " + dstFile.getAbsolutePath(), ex);
            }
        }
        return mDb;
    }

    public Card findCardByName(Context context, String name)
    {
        Card card = new Card();
        CardDatabase db = getCardDb(context);
        // Returns null when the name is not found; the lock is held only around the query.
        synchronized (db)
        {
            if (!db.findCardByName(name, card))
                card = null;
        }
        return card;
    }

    public CardExpansionList getSetList(Context context)
    {
        if (mSetList == null)
        {
            mSetList = new CardExpansionList();
            // Parsed once from setlist.xml loaded through DbDir.
            mSetList.parseSetList(DbDir.getInstance().loadText(context, "setlist.xml"));
        }
        return mSetList;
    }

    public SearchOptions getSearchOptions(Context context)
    {
        if (mSearchOptions == null)
        {
            mSearchOptions = new SearchOptions();
            // Attaches the set list before init, fetching it first if no earlier call has loaded
            // it.
            mSearchOptions.setExpansionList(getSetList(context));
            mSearchOptions.init();
        }
        return mSearchOptions;
    }

    public String getSetTitle(Context context, String code)
    {
        return getSetList(context).getExpansionTitle(code);
    }

    public CardPriceSourceManager getPriceManager(Context context)
    {
        if (mPriceManager == null)
        {
            mPriceManager = new CardPriceSourceManager();
            // Sources are read once from pricing.yml loaded through DbDir.
            mPriceManager.loadProps(DbDir.getInstance().loadText(context, "pricing.yml"));
        }
        return mPriceManager;
    }

    File getPriceCacheDir(Context context)
    {
        try
        {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String packageName = info.packageName;

            // The path is on external storage under Android/data/<package>/prices; mkdirs creates
            // any missing parents. Looking up the app's own package name is turned into a
            // RuntimeException if it fails.
            File cacheDir = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + packageName + "/prices/");
            cacheDir.mkdirs();
            return cacheDir;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw new RuntimeException(e);
        }
    }

    public CardPriceCache getPriceCache(Context context)
    {
        if (mPriceCache == null)
        {
            File cacheDir = getPriceCacheDir(context);
            mPriceCache = new CardPriceCache(cacheDir.getAbsolutePath());
        }
        return mPriceCache;
    }

    public CardPriceSource getSelectedPriceSource(Context context)
    {
        SharedPreferences pref = context.getSharedPreferences("priceSource", Context.MODE_PRIVATE);
        // Reads the id saved by selectPriceSource from the private priceSource preferences and
        // resolves it through the price manager.
        String sourceId = pref.getString("sourceId", "");
        return getPriceManager(context).getSourceById(sourceId);
    }

    public void selectPriceSource(Context context, CardPriceSource source)
    {
        SharedPreferences pref = context.getSharedPreferences("priceSource", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEdit = pref.edit();
        prefEdit.putString("sourceId", source.id());
        // commit writes the preference synchronously before returning.
        prefEdit.commit();
    }

    /**
     * Shortcut that looks a card up by mvid through the shared database, returning null when no
     * card matches.
     */
    public static Card loadCard(Context context, int mvid)
    {
        CardDatabase db = instance(context).getCardDb(context);
        Card card = new Card();
        synchronized (db)
        {
            if (db.findCard(mvid, card))
                return card;
            else
                return null;
        }
    }

    public static DeckedApp instance(Context context)
    {
        // The context is not used; the first call creates the single instance.
        if (Instance == null)
            Instance = new DeckedApp();

        return Instance;
    }
}
