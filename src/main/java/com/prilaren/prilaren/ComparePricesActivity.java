/*
 * Shows one card's price at every known price source. Each source starts its own background load
 * as soon as its row item is created. Every partial or final result is stored in that item, after
 * which the whole array is re-sorted and the list redrawn. Tapping a row opens that price's link
 * with an ACTION_VIEW intent.
 */
package com.prilaren.prilaren;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardPrice;
import com.prilaren.decked.CardPriceSource;
import com.prilaren.decked.CardPriceSourceManager;
import com.prilaren.prilaren.data.LoadCardPriceAsyncTask;
import com.prilaren.prilaren.ui.DbNavActivity;

import java.util.Arrays;
import java.util.Comparator;

public class ComparePricesActivity extends DbNavActivity {

    PriceAdapter mAdapter;
    /**
     * Starts empty and is filled once in onCreate. Every sort reorders it in place, so list
     * positions always match the current sort order.
     */
    PriceItem mPrices[] = new PriceItem[0];

    /**
     * Positions come straight from the list, which shows the sorted array. Out-of-range positions
     * and prices with no link do nothing.
     */
    void goShop(final int idx) {
        if (idx < 0 || idx >= mPrices.length)
            return;

        String link = mPrices[idx].getLink();
        if (link == null || link.length() == 0)
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ListView listView = (ListView)findViewById(R.id.listView);
        mAdapter = new PriceAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goShop(position);
            }
        });

        Intent i = getIntent();
        // Without an "mvid" extra this is 0 and the card lookup uses 0.
        int mvid = i.getIntExtra("mvid", 0);
        CardDatabase dat = DeckedApp.instance(getActivity()).getCardDb(getActivity());
        Card card = new Card();
        synchronized(dat) {
            dat.findCard(mvid, card);
        }

        DeckedUtils.setTextViewText(this, R.id.card_name, card.name()+ ", " + card.expansion() + " " + card.rarity());

        // Filled only while still empty, one item per source. Each PriceItem starts its own load
        // in its constructor.
        if (mPrices.length == 0) {
            CardPriceSourceManager mgr = DeckedApp.instance(getActivity()).getPriceManager(getActivity());
            mPrices = new PriceItem[mgr.sourceCount()];
            for(int x = 0; x < mgr.sourceCount(); x++) {
                mPrices[x] = new PriceItem(mgr.getSource(x), card);
            }
        }

        refreshListView();
    }


    public void refreshListView() {

        // Cards with a price sort first, from cheapest to dearest; cards without a price (0 or
        // less) sort last. Equal amounts, such as two unpriced sources, sort by source name. For
        // example, 500, 0 and 300 end up as 300, 500, 0.
        Arrays.sort(mPrices, new Comparator<PriceItem>() {
            @Override
            public int compare(PriceItem p1, PriceItem p2) {
                int c1 = p1.getCents();
                int c2 = p2.getCents();
                if (c1 <= 0 && c2 > 0)
                    return 1;
                if (c1 > 0 && c2 <= 0)
                    return -1;
                if (c1 == c2)
                    return p1.getSrc().name().compareTo(p2.getSrc().name());
                return ((Integer)c1).compareTo(c2);
            }
        });

        mAdapter.notifyDataSetChanged();
    }

    ComparePricesActivity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_compare_prices;
    }

    /**
     * Holds one source's load and its latest price. mPrice is null until the first result or
     * progress update arrives.
     */
    class PriceItem {
        CardPriceSource mSrc;
        LoadCardPriceAsyncTask mTask;
        CardPrice mPrice;

        public PriceItem(CardPriceSource src, Card card) {
            mSrc = src;
            mTask = new LoadCardPriceAsyncTask() {
                @Override
                protected void onPostExecute(CardPrice result) {
                    super.onPostExecute(result);
                    // Both callbacks store the price and re-sort the whole array, so rows can move
                    // as results come in.
                    mPrice = result;
                    refreshListView();
                }

                @Override
                protected void onProgressUpdate(CardPrice... prices) {
                    super.onProgressUpdate(prices);
                    mPrice = prices[0];
                    refreshListView();
                }
            };
            mTask.loadBkgPrice(getActivity(), src, card);
        }


        public CardPriceSource getSrc() {
            return mSrc;
        }

        /**
         * Shows "..." while loading, "-" when the price is not valid, and otherwise the regular
         * price formatted by the source.
         */
        public String getPriceString() {
            if (mPrice == null)
                return "...";
            if (!mPrice.isValid())
                return "-";
            return mSrc.format(mPrice.getRegularPrice().getCents());
        }

        /**
         * Missing and invalid prices both give 0, which the comparator places last.
         */
        public int getCents() {
            if (mPrice == null)
                return 0;
            if (!mPrice.isValid())
                return 0;
            return mPrice.getRegularPrice().getCents();
        }

        /**
         * Null while loading or invalid, so goShop ignores such rows.
         */
        public String getLink() {
            if (mPrice == null)
                return null;
            if (!mPrice.isValid())
                return null;
            return mPrice.getRegularPrice().getLink();
        }
    }

    class PriceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPrices.length;
        }

        @Override
        public Object getItem(int position) {
            return mPrices[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_compare_price_row, null);

            PriceItem item = mPrices[position];

            CardPriceSource src = item.getSrc();

            ImageView iv = (ImageView)convertView.findViewById(R.id.image_view);
            // Each row's icon is loaded from "price_icons/store_" plus the source id and ".png".
            iv.setImageBitmap(DbDir.getInstance().loadBitmap(getActivity(), "price_icons/store_"+src.id()+".png"));

            DeckedUtils.setTextViewText(convertView, R.id.main_text, src.name());

            DeckedUtils.setTextViewText(convertView, R.id.price_text, item.getPriceString());

            return convertView;
        }
    }

}
