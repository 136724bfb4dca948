/*
 * Fetches a card's price from a CardPriceSource on the background path, backed by a
 * CardPriceCache. loadPrice or loadBkgPrice must be used to start it because they set mCache
 * before calling execute; doInBackground then returns a fresh cached price, or publishes a stale
 * one and downloads, parses and caches a new one. On any failure it returns what the cache holds,
 * which may be only the source id.
 */
package com.prilaren.prilaren.data;

import android.content.Context;
import android.util.Log;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardPrice;
import com.prilaren.decked.CardPriceCache;
import com.prilaren.decked.CardPriceSource;
import com.prilaren.prilaren.DeckedApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class LoadCardPriceAsyncTask extends PooledAsyncTask<LoadCardPriceAsyncTask.LoadParams, CardPrice, CardPrice> {

	public static class LoadParams
	{
        public LoadParams(CardPriceSource source, Card card) {
            mSource = source;
            mCard = card;
        }

        CardPriceSource mSource;

        public CardPriceSource getSource() {
            return mSource;
        }

        public Card getCard() {
            return mCard;
        }

        Card mCard;
	}

    CardPriceCache mCache;

	@Override
	protected CardPrice doInBackground(LoadParams... params) {
		CardPrice ret = new CardPrice();
        LoadParams param = params[0];
        Log.i(getClass().getName(), "Fetching " + param.getCard().name());

        Card card = param.getCard();
        String sourceId = param.getSource().id();
        int mvid = card.mvid();

        try {

            // Check the cache first.
            if (mCache.getPrice(sourceId, mvid, ret))
            {
                if (!ret.isStale())
                    return ret;

                // Set the cached copy first.
                publishProgress(ret);
            }

            final String url = param.getSource().url(card);

            String str = new InputStreamHelper() {
                @Override
                public InputStream createStream() throws IOException {
                    Log.i(getClass().getName(), "Opening " + url);
                    URLConnection con = new URL(url).openConnection();
                    con.setRequestProperty("User-Agent", "Mozilla/4.0");
                    return con.getInputStream();
                }

                @Override
                public void run(InputStream stream) throws IOException {
                    // The text read here becomes the value of executeWithReturn, turned into a
                    // String by the toString call below.
                    setReturn(readString(stream));
                }
            }.executeWithReturn().toString();

            // parse fills ret from the response; a false result is raised as an IOException so the
            // cache fallback in the catch runs.
            if (!param.getSource().parse(str, ret, mvid))
                throw new IOException("Unable to parse return");

            // mvid and source are set after parsing so the saved entry carries the same source and
            // mvid used for the lookup above.
            ret.setMvid(mvid);
            ret.setSource(sourceId);
            mCache.savePrice(ret);
            return ret;
        } catch (Exception e) {
            Log.e(getClass().getName(), "Error fetching price", e);
            ret = new CardPrice(sourceId);
            // A stale cached price stays rather than none.
            mCache.getPrice(sourceId, mvid, ret);
            return ret;
        }
	}

    public void loadPrice(Context ctx, CardPriceSource source, Card card)
    {
        final LoadParams params = new LoadParams(source, card);
        mCache = DeckedApp.instance(ctx).getPriceCache(ctx);
        // Publishes a CardPrice holding only the source id before the fetch starts; loadBkgPrice
        // skips this step.
        publishProgress(new CardPrice(source.id()));
        execute(params);
    }

    public void loadBkgPrice(Context ctx, CardPriceSource source, Card card)
    {
        mCache = DeckedApp.instance(ctx).getPriceCache(ctx);
        execute(new LoadParams(source, card));
    }

}
