/*
 * Shows a list of cards found by a search and lets the user page through it, open any card, and
 * switch how the rows are shown. The search parameters come from the "searchParams" intent extra,
 * or from saved instance state after the activity is recreated. refresh() builds the result set,
 * and the adapter then reads each row's card from the shared card database when the row is drawn.
 * A spinner whose choice is stored in shared preferences picks unique or all results and whether
 * rows show collection quantities. Collection-change callbacks redraw or re-run the search while a
 * collection mode is on.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.SearchCardParams;
import com.prilaren.decked.SearchCardResults;
import com.prilaren.prilaren.ui.CardRow;
import com.prilaren.prilaren.ui.DbNavActivity;

public class SearchListActivity extends DbNavActivity implements CollectionManager.CollectionManagerListener
{
    /**
     * Search parameters, including the current page; set in onCreate and saved in
     * onSaveInstanceState.
     */
    SearchCardParams mParams;
    /**
     * Result set of the latest refresh(); the adapter, the paging menu and the pager launch all
     * read it.
     */
    SearchCardResults mResults;

    private int getUniqSpinnerSelPref() {
        // The getter and the setter must use the same preferences file and key, or the spinner
        // choice is lost between launches.
        SharedPreferences prefs = getSharedPreferences("searchListFragment", Context.MODE_PRIVATE);
        return prefs.getInt("uniqSpinnerSel", 0);
    }

    private void setUniqSpinnerSelPref(int sel) {
        SharedPreferences.Editor editor = getSharedPreferences("searchListFragment", Context.MODE_PRIVATE).edit();
        editor.putInt("uniqSpinnerSel", sel);
        // commit() writes synchronously, so the choice is on disk before the next read.
        editor.commit();
    }

    boolean isCollSelected() {
        // Spinner positions 2 and 3 are the collection modes and position 3 is the foil one, so
        // position 3 makes both checks true, position 2 only this one, and positions 0 and 1
        // neither.
        return (getSpinner().getSelectedItemPosition() >= 2);
    }
    boolean isCollFoilSelected() {
        return (getSpinner().getSelectedItemPosition() == 3);

    }

    private Spinner getSpinner() {
        return (Spinner)findViewById(R.id.uniqSpinner);
    }

    SearchListFragmentAdapter mAdapter;

    void refresh()
    {
        if(mParams != null)
        {
            // Position 0 is the only unique mode, so position 1 (and the collection modes 2 and 3)
            // search with unique off.
            if(getSpinner().getSelectedItemPosition() != 0) {
                mParams.setUnique(false);
            }
            else {
                mParams.setUnique(true);
            }

            CardDatabase cardDb = getCardDb();

            // A new result object on each refresh keeps the previous page's mvids from being kept.
            mResults = new SearchCardResults();
            // Locking the database instance serializes this search with the adapter's getCard,
            // which locks the same object.
            synchronized(cardDb) {
                cardDb.searchCards(mParams, mResults);
            }
        }
        else
        {
            // With no parameters, the results are the "mvids" int array extra, kept in the given
            // order.
            mResults = new SearchCardResults();
            int[] mvidArr = getIntent().getExtras().getIntArray("mvids");
            for(int i = 0; i < mvidArr.length; i++)
                mResults.addMvid(mvidArr[i]);
        }
        // Redraws the rows and then shows the count, for example "42 cards" for 42 results.
        mAdapter.notifyDataSetChanged();
        DeckedUtils.setTextViewText(this, R.id.countText, mResults.count() + " cards");
    }

    private CardDatabase getCardDb() {
        return DeckedApp.instance(this).getCardDb(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            case R.id.menuitem_prev:
                // The page only moves when a previous page exists, but the list is still refreshed
                // and scrolled to the top.
                if(mResults.hasPrevPage())
                    mParams.setPage(mParams.getPage() - 1);
                refresh();
                scrollListViewToTop();
                return true;
            case R.id.menuitem_next:
                if(mResults.hasNextPage())
                    mParams.setPage(mParams.getPage() + 1);
                refresh();
                scrollListViewToTop();
                return true;
            case R.id.menuitem_first_page:
                // The page is zero-based, so 0 is the first page.
                if(mParams != null)
                    mParams.setPage(0);
                refresh();
                scrollListViewToTop();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void scrollListViewToTop() {
        final ListView listView = getListView();
        // Posting waits until the list has taken in the new data, so the selection is applied to
        // the refreshed rows.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mParams = new SearchCardParams();

        // Saved state comes before the intent extra, so after recreation the search restarts on
        // the page it had reached; with neither, default parameters are used.
        if(savedInstanceState != null) {
            mParams.deserialize(savedInstanceState.getString("searchParams"));
        }
        else
        {
            String sParams = getIntent().getStringExtra("searchParams");
            if(sParams != null)
                mParams.deserialize(sParams);
        }

        ListView listView = (ListView)findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view, int index, long id)
            {
                // All current results are passed on, so the pager can move through the whole page
                // of results, starting at the tapped index.
                int[] mvidArr = new int[mResults.count()];
                for(int i = 0; i < mResults.count(); i++)
                    mvidArr[i] = mResults.getMvid(i);
                Intent myIntent = new Intent(SearchListActivity.this, CardPagerActivity_Search.class);
                myIntent.putExtra("firstIndex", index);
                myIntent.putExtra("mvids", mvidArr);
                startActivity(myIntent);
            }
        });

        Spinner spinner = (Spinner)findViewById(R.id.uniqSpinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.array_search_list_uniq, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, final View view, int position, long id) {
                // The rebuild is posted so it runs after this callback returns; a fresh adapter
                // drops rows recycled from the previous display mode.
                if(view != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            setupListAdapter();
                            refresh();
                        }
                    });
                }
                // Stored even when no view was given, so the next launch restores this choice.
                setUniqSpinnerSelPref(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        // Restoring the stored choice fires the listener above, which refreshes again in that
        // mode.
        spinner.setSelection(getUniqSpinnerSelPref());

        // Paired with removeListener in onDestroy, so the manager stops calling this activity once
        // it is gone.
        CollectionManager.instance(this).addListener(this);

        // The adapter must exist before refresh(), which calls notifyDataSetChanged on it.
        setupListAdapter();
        refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_list;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the parameters, including the page, so the same page comes back after recreation.
        savedInstanceState.putString("searchParams", mParams.serialize());
    }

    @Override
    protected void onDestroy()
    {
        CollectionManager.instance(this).removeListener(this);

        super.onDestroy();
    }

    private void setupListAdapter()
    {
        ListView listView = getListView();
        if(listView == null) return;
        mAdapter = new SearchListFragmentAdapter();
        listView.setAdapter(mAdapter);
    }

    private ListView getListView() {
        return (ListView)findViewById(R.id.listView);
    }

    @Override
    public void collectionChanged(CollectionManager collMgr, CollectionManager.CollChangeReason reason) {
        // Collection changes only matter when rows show quantities; a quantity-only change just
        // redraws the rows, and any other reason re-runs the search because the result set may
        // differ.
        if(isCollSelected())
        {
            if(reason == CollectionManager.CollChangeReason.COLLCHANGE_QTY) {
                mAdapter.notifyDataSetChanged();
            }
            else {
                refresh();
            }
        }
    }

    /**
     * Card rows are read on demand from mResults, so the adapter keeps no copy of its own.
     */
    class SearchListFragmentAdapter extends BaseAdapter
    {
        @Override
        public int getCount() {
            if(mResults == null) return 0;
            return mResults.count();
        }

        public Card getCard(int index) {
            // A new Card is filled on each call, so callers never share an instance.
            Card card = new Card();

            CardDatabase cardDb = DeckedApp.instance(SearchListActivity.this).getCardDb(SearchListActivity.this);
            synchronized(cardDb) {
                mResults.getCard(cardDb, index, card);
            }
            return card;
        }

        @Override
        public Object getItem(int index) {
            return getCard(index);
        }

        @Override
        public long getItemId(int index) {
            // The row id is the card's mvid, not its position.
            return mResults.getMvid(index);
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            Card card = getCard(position);
            // Collection mode uses the collection row layout, which gets the foil flag from
            // spinner position 3.
            if(isCollSelected()) {
                return CardRow.setupCollCardRow(SearchListActivity.this, convertView, card, isCollFoilSelected());
            }
            else {
                return CardRow.setupCardRow(SearchListActivity.this, convertView, card, false);
            }
        }
    }
}
