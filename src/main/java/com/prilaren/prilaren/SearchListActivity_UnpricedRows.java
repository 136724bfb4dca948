/*
 * Shows a fixed list of cards, given as an "mvids" int array extra, with each row's quantity taken
 * from the user's collection. A two-entry spinner chooses whether the regular or the foil quantity
 * is shown. There is no search or paging: the result set is built once in onCreate, and refresh()
 * only redraws it. Each row reads its card from the database and then overwrites the card's
 * quantity from the collection manager, so the rows follow the spinner each time they are drawn.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.SearchCardResults;
import com.prilaren.prilaren.ui.CardRow;
import com.prilaren.prilaren.ui.DbNavActivity;

public class SearchListActivity_UnpricedRows extends DbNavActivity {
    SearchCardResults mResults;

    boolean isCollFoilSelected() {
        // Position 1 is "Foil" in the spinner array built in onCreate; any other position means
        // regular.
        return (getSpinner().getSelectedItemPosition() == 1);
    }

    private Spinner getSpinner() {
        return (Spinner) findViewById(R.id.regfoilSpinner);
    }

    SearchListFragmentAdapter mAdapter;

    void refresh() {
        // The results never change after onCreate, so refreshing is only a redraw.
        mAdapter.notifyDataSetChanged();
    }

    private CardDatabase getCardDb() {
        return DeckedApp.instance(this).getCardDb(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mResults = new SearchCardResults();
        // The extra must be present: the loop reads its length without a check.
        int[] mvidArr = getIntent().getIntArrayExtra("mvids");
        for (int i = 0; i < mvidArr.length; i++)
            mResults.addMvid(mvidArr[i]);

        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
                // Tapping a row opens the pager over all listed mvids, starting at the tapped
                // index, as in SearchListActivity.
                int[] mvidArr = new int[mResults.count()];
                for (int i = 0; i < mResults.count(); i++)
                    mvidArr[i] = mResults.getMvid(i);
                Intent myIntent = new Intent(SearchListActivity_UnpricedRows.this, CardPagerActivity_Search.class);
                myIntent.putExtra("firstIndex", index);
                myIntent.putExtra("mvids", mvidArr);
                startActivity(myIntent);
            }
        });

        // The order of this array fixes the meaning of the positions that isCollFoilSelected
        // tests.
        String[] strArr = new String[]{"Regular", "Foil"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strArr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        getSpinner().setAdapter(adapter);

        getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, final View view, int position, long id) {
                if (view != null) {
                    // Rebuilding the adapter after the selection changes makes every row be
                    // rebuilt with the newly chosen quantity.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            setupListAdapter();
                            refresh();
                        }
                    });
                }
           }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // The adapter must exist before refresh(), which calls notifyDataSetChanged on it.
        setupListAdapter();
        refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_list_unpriced;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupListAdapter() {
        ListView listView = getListView();
        if (listView == null) return;
        mAdapter = new SearchListFragmentAdapter();
        listView.setAdapter(mAdapter);
    }

    private ListView getListView() {
        return (ListView) findViewById(R.id.listView);
    }

    /**
     * Builds each row from mResults, with the quantity taken from the collection rather than from
     * the database.
     */
    class SearchListFragmentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mResults == null) return 0;
            return mResults.count();
        }

        public Card getCard(int index) {
            Card card = new Card();

            // getContext() returns this activity, so both lookups use the same context as the
            // outer class.
            CardDatabase cardDb = DeckedApp.instance(getContext()).getCardDb(SearchListActivity_UnpricedRows.this);

            CardCollection coll = CollectionManager.instance(getContext()).getColl();

            synchronized (cardDb) {
                mResults.getCard(cardDb, index, card);
            }

            // Replaces the quantity the database gave the card; for example, with "Foil" selected
            // the row shows the collection item's foil count for that mvid.
            card.setQty(
                    isCollFoilSelected() ?
                            coll.item(card.mvid()).getFoilQty() :
                            coll.item(card.mvid()).getRegularQty()
            );

            return card;
        }

        @Override
        public Object getItem(int index) {
            return getCard(index);
        }

        @Override
        public long getItemId(int index) {
            // The row id is the card's mvid.
            return mResults.getMvid(index);
        }

        Context getContext() {
            return SearchListActivity_UnpricedRows.this;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            Card card = getCard(position);

            // Always uses the plain row layout, with the last flag set to true where
            // SearchListActivity passes false.
            return CardRow.setupCardRow(SearchListActivity_UnpricedRows.this, convertView, card, true);
        }
    }
}
