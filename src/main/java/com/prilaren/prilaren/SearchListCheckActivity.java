/*
 * Lets the user tick options within one search category and returns the edited selection to the
 * caller. The selection starts from the serialized "searchState" extra, is changed by row taps,
 * and is sent back as the result when the user leaves with back or home. The list mixes section
 * headers and option rows in one adapter and is rebuilt by setupList, either fully with headers or
 * as a flat filtered list. Only the expansion category gets the filter search view and set images.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.prilaren.decked.Decked;
import com.prilaren.decked.SearchOptionCategory;
import com.prilaren.decked.SearchOptionFilter;
import com.prilaren.decked.SearchOptionRow;
import com.prilaren.decked.SearchOptionSection;
import com.prilaren.decked.SearchOptions;
import com.prilaren.decked.SearchOptionsState;
import com.prilaren.prilaren.ui.SetImageView;

import java.util.ArrayList;

public class SearchListCheckActivity extends DbNavListActivity {

        SearchOptions mSearchOptions;
        SearchOptionCategory mSearchCat;

        /**
         * The selected options; each checkbox is drawn from this state and not stored in the row
         * view.
         */
        SearchOptionsState mSearchState = new SearchOptionsState();

        EditText mSearchText;
        /**
         * Set in onCreate from the category id; it turns on set images and the filter menu.
         */
        boolean mIsExpansion = false;

        /**
         * Holds either a section title or an item: the title constructor leaves the item null and
         * the item constructor leaves the title null, so a non-null title marks a header.
         */
        class SectionOrItem<T> {
            String mSectionTitle;
            T mItem;
            public SectionOrItem(String title) {
                mSectionTitle = title;
            }
            public SectionOrItem(T item) {
                mItem = item;
            }
            public String getSection() { return mSectionTitle; }
            public T getItem() { return mItem; }
        }

    abstract class SectionAdapter<T> extends BaseAdapter {

            /**
             * Headers and items are kept in the order they are added, so each header comes before
             * the rows of its section.
             */
            private ArrayList<SectionOrItem<T>> mItems = new ArrayList<SectionOrItem<T>>();

            public void addSection(String title) {
                mItems.add(new SectionOrItem<T>(title));
            }
            public void addItem(T item) {
                mItems.add(new SectionOrItem<T>(item));
            }
            public int getCount() { return mItems.size(); }
            public Object getItem(int index) { return mItems.get(index); }
            public SectionOrItem<T> getItemObject(int index) { return mItems.get(index); }
            public abstract View getItemView(T item);

            public View getView(int pos, View convertView, ViewGroup parent)
            {
                SectionOrItem<T> item = mItems.get(pos);
                if(item.getSection() != null) {
                    // Header and item views are inflated anew on each call and convertView is not
                    // reused.
                    View view = getLayoutInflater().inflate(R.layout.section_header, null);
                    DeckedUtils.setTextViewText(view, R.id.textView, item.getSection());
                    return view;
                }

                return getItemView(item.getItem());
            }

            public long getItemId(int index) {
                // The row id is just the position, since headers have no id of their own.
                return index;
            }
        }

        SectionAdapter<SearchOptionRow> mAdapter;

    void setupList(SearchOptionCategory searchCat, String filter)
    {

        // A new adapter on each call, so a new filter text replaces the whole list rather than
        // adding to it.
        mAdapter = new SectionAdapter<SearchOptionRow>() {

            public View getItemView(SearchOptionRow item) {
                View view = getLayoutInflater().inflate(R.layout.search_set_option_entry, null);

                TextView text = (TextView)view.findViewById(R.id.entry_name);
                text.setText(item.getTitle());

                SetImageView setImg = (SetImageView)view.findViewById(R.id.entry_image);
                // Only the expansion category shows a set image, built from the row's id.
                if(mIsExpansion) {
                    setImg.setExpansion(item.getId(), "Common");
                    setImg.setVisibility(View.VISIBLE);
                }

                CheckBox check = (CheckBox)view.findViewById(R.id.entry_checkbox);
                // The checkbox is read from mSearchState each time the row is drawn, so
                // notifyDataSetChanged is enough to update it.
                check.setChecked(Decked.isApplied(mSearchState, item));

                return view;
            }
        };

        // A non-empty filter gives one flat list of matching rows with no headers.
        if(filter.length() > 0) {
            SearchOptionFilter sectFilter = searchCat.filter(filter);
            for (int j = 0; j < sectFilter.getRowCount(); j++) {
                mAdapter.addItem(sectFilter.getRow(j));
            }
        }
        else {
            for (int i = 0; i < searchCat.getSectionCount(); i++) {
                SearchOptionSection section = searchCat.getSection(i);
                // Headers are added only when there is more than one section; a single section is
                // listed without a header.
                if (searchCat.getSectionCount() > 1) {
                    mAdapter.addSection(section.getTitle());
                }

                for (int j = 0; j < section.getRowCount(); j++) {
                    mAdapter.addItem(section.getRow(j));
                }
            }
        }
        setListAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mSearchOptions = DeckedApp.instance(this).getSearchOptions(this);

        // The state comes from the caller and is returned in setResult.
        Decked.deserialize(mSearchState, getIntent().getStringExtra("searchState"));

        String category = getIntent().getStringExtra("category");
        mSearchCat = mSearchOptions.getCategory(category);
        // Only the category id "expansion" turns on the search view and set images.
        mIsExpansion = mSearchCat.getId().equals("expansion");

        setTitle(mSearchCat.getTitle());
        setupList(mSearchCat, "");

        // Lets focusable children inside the rows, such as the checkboxes, take focus.
        getListView().setItemsCanFocus(true);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
            {
                SectionOrItem<SearchOptionRow> item = mAdapter.getItemObject(position);

                // Taps on headers carry no item and are ignored.
                if(item.getItem() != null)
                {
                    SearchOptionRow row = item.getItem();
                    CheckBox check = (CheckBox)view.findViewById(R.id.entry_checkbox);
                    // Applies the opposite of the checkbox as it is currently shown, then redraws
                    // so the checkbox follows the new state.
                    Decked.apply(mSearchState, row, !check.isChecked());
                    mAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the expansion category gets a search menu; returning true still shows the menu for
        // the others.
        if(mIsExpansion) {
            getMenuInflater().inflate(R.menu.menu_searchview, menu);
            MenuItem searchItem = menu.findItem(R.id.search);
            SearchView searchView = (SearchView)searchItem.getActionView();

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Filtering already happens on each text change, so submit only hides the
                    // keyboard and clears focus.
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        view.clearFocus();
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Each change rebuilds the list; clearing the text brings back the full
                    // sectioned list.
                    setupList(mSearchCat, s);
                    return true;
                }
            });

        }


        return true;
    }

    @Override
    public boolean overrideHome() {

        // The result is set before finish() so the caller receives the edited state.
        setResult();
        finish();
        return true;
    }

    void setResult() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("searchState", Decked.serialize(mSearchState));
        // Always returns RESULT_OK with the current state, even if nothing was changed.
        setResult(Activity.RESULT_OK, resultIntent);

    }


    @Override
    public void onBackPressed() {

        // Set before super.onBackPressed(), which finishes the activity.
        setResult();
        super.onBackPressed();
    }

}
