/*
 * The category rows come from the app's SearchOptions and show each title with Decked.getText for
 * the current state, or "Any". Editing the text, or returning from a category checklist, calls
 * refreshListView, which runs one search page and shows the count. The expansion category uses a
 * dialog, while the other categories round-trip the serialized state through
 * SearchListCheckActivity. startSearch turns the state and the trimmed text into SearchCardParams
 * and passes them serialized to SearchListActivity.
 */
package com.prilaren.prilaren;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.Decked;
import com.prilaren.decked.SearchCardParams;
import com.prilaren.decked.SearchCardResults;
import com.prilaren.decked.SearchOptionCategory;
import com.prilaren.decked.SearchOptions;
import com.prilaren.decked.SearchOptionsState;
import com.prilaren.decked.Searcher;
import com.prilaren.prilaren.ui.DbNavActivity;

/**
 * The search screen: a name or text query, one row per option category with the options chosen
 * in it, and a live count of the matching cards. Search opens the results in SearchListActivity.
 * The option state lives in SearchViewModel.
 */
public class SearchActivity extends DbNavActivity {
    /**
     * Results per page, passed to Decked.apply when the search starts.
     */
    static final int PAGE_SIZE = 50;
    /**
     * Request code that onActivityResult matches to accept the edited state back.
     */
    static final int CATEGORY_REQUEST = 1;

    /**
     * The order here fixes the row positions, and openCategory indexes this array by the clicked
     * position.
     */
    SearchOptionCategory[] mCategories;
    ArrayAdapter<SearchOptionCategory> mAdapter;

    /**
     * Looked up on each call; the ViewModel returns the same state for this activity and keeps it
     * across configuration changes.
     */
    public SearchOptionsState getSearchState() {
        return ViewModelProviders.of(this).get(SearchViewModel.class).getState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search;
    }

    EditText getSearchText() {
        return (EditText) findViewById(R.id.search_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SearchOptions opts = DeckedApp.instance(this).getSearchOptions(this);
        mCategories = new SearchOptionCategory[] {
                opts.getColorCategory(), opts.getProducesColorCategory(), opts.getCardTypeCategory(),
                opts.getCmcCategory(), opts.getPowerCategory(), opts.getToughnessCategory(),
                opts.getExpansionCategory(), opts.getCategory("rarity"), opts.getCategory("format"),
                opts.getCategory(SearchOptions.CollChoiceId()), opts.getCategory(SearchOptions.SortChoiceId())
        };

        mAdapter = new ArrayAdapter<SearchOptionCategory>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mCategories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View ret = super.getView(position, convertView, parent);
                SearchOptionCategory cat = getItem(position);
                DeckedUtils.setTextViewText(ret, android.R.id.text1, cat.getTitle());
                String text = Decked.getText(cat, getSearchState());
                // An empty text means nothing is chosen in that category, so the row shows "Any".
                DeckedUtils.setTextViewText(ret, android.R.id.text2, text.length() > 0 ? text : "Any");
                return ret;
            }
        };
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openCategory(position);
            }
        });

        getSearchText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-runs the count query against the database.
                refreshListView();
            }
        });
        getSearchText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action starts the search, and returning true consumes it.
                startSearch();
                return true;
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });

        // Shows the initial count before any edit.
        refreshListView();
    }

    /**
     * The expansion category opens the set dialog over this screen; the others open their
     * checklist, which hands the edited state back in onActivityResult.
     */
    void openCategory(int pos) {
        SearchOptionCategory cat = mCategories[pos];
        if (Decked.isExpansionCategory(cat.getId())) {
            SelectSearchSetDialog dlg = new SelectSearchSetDialog();
            Bundle args = new Bundle();
            // The dialog gets the row position so the row it belongs to can be found again.
            args.putInt("pos", pos);
            dlg.setArguments(args);
            dlg.show(getSupportFragmentManager(), "selectSet");
        } else {
            Intent intent = new Intent(this, SearchListCheckActivity.class);
            intent.putExtra("category", cat.getId());
            // The checklist receives the whole state serialized and returns the edited state in
            // the same "searchState" extra.
            intent.putExtra("searchState", Decked.serialize(getSearchState()));
            startActivityForResult(intent, CATEGORY_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled checklist, or one that returns no data, leaves the state unchanged.
        if (requestCode == CATEGORY_REQUEST && resultCode == RESULT_OK && data != null) {
            // Deserializes into the existing state object, so the ViewModel keeps the same
            // instance.
            Decked.deserialize(getSearchState(), data.getStringExtra("searchState"));
            refreshListView();
        }
    }

    /**
     * The collection the collection choice searches: the loaded one, else none (0).
     */
    int getCollId() {
        CardCollection coll = CollectionManager.instance(this).getColl();
        return coll == null ? 0 : coll.getDbCollId();
    }

    /**
     * Redraws the category rows and counts the matching cards (one page of unique names).
     */
    void refreshListView() {
        mAdapter.notifyDataSetChanged();

        SearchOptionsState state = getSearchState();
        // The collection id matters only when the collection choice is active; otherwise 0 is
        // passed.
        int collId = Decked.isSearchingColl(state) ? getCollId() : 0;
        Searcher searcher = new Searcher(state, getSearchText().getText().toString().trim(), true, collId);
        CardDatabase db = DeckedApp.instance(this).getCardDb(this);
        // Holds the database lock while fetching, as the other users of the card database do.
        synchronized (db) {
            // Only the first page is fetched, so the count covers at most that page; when
            // fetchNext returns null, nothing is added.
            SearchCardResults page = Decked.fetchNext(searcher, db);
            if (page != null)
                Decked.addNext(searcher, page);
        }
        int count = Decked.getTotalCount(searcher);
        String text;
        // For example, 0 gives "No cards match", 1 gives "1 card" and 7 gives "7 cards"; when more
        // pages follow, the text reads "More than" the counted total.
        if (count == 0)
            text = "No cards match";
        else if (Decked.hasNext(searcher))
            text = "More than " + count + " cards";
        else
            text = count + (count == 1 ? " card" : " cards");
        DeckedUtils.setTextViewText(this, R.id.countText, text);
        // Frees the native searcher at once instead of waiting for finalization.
        searcher.delete();
    }

    /**
     * Opens the first page of results for the query and the chosen options.
     */
    void startSearch() {
        SearchOptionsState state = getSearchState();
        SearchCardParams params = new SearchCardParams();
        Decked.apply(params, state, PAGE_SIZE);
        // The text is trimmed here just as in refreshListView, so the count and the results match.
        params.setSearchText(getSearchText().getText().toString().trim());
        // apply() sets the collection choice; the collection to search is only known here.
        if (Decked.isSearchingColl(state)) {
            int collId = getCollId();
            int row = Decked.getSelectedRow(DeckedApp.instance(this).getSearchOptions(this).getCollSection(), state);
            // The foil choice takes precedence. Otherwise selected row 2 searches the cards
            // without quantity, and any other row searches by quantity; for example, row 2 with
            // foils off calls searchCollNoQty.
            if (Decked.isSearchingCollFoils(state))
                params.searchCollFoilQty(collId);
            else if (row == 2)
                params.searchCollNoQty(collId);
            else
                params.searchCollQty(collId);
        }

        Intent intent = new Intent(this, SearchListActivity.class);
        // The results screen reads the parameters back from the "searchParams" extra.
        intent.putExtra("searchParams", params.serialize());
        startActivity(intent);
    }
}
