/*
 * Shows the option rows of one search category from SearchActivity in a sectioned, checkable list,
 * and lets the user toggle them. onCreateDialog inflates the view, picks the category by the "pos"
 * argument, and wires a text watcher and a click listener. The first load and every text edit go
 * through refreshSets, which rebuilds the whole adapter. Empty search text shows the category's
 * own sections; any other text shows one section of filtered rows. Clicking a row writes its new
 * checked state into the activity's search state through Decked.apply and asks the activity to
 * refresh its list.
 */
package com.prilaren.prilaren;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.decked.Decked;
import com.prilaren.decked.SearchOptionCategory;
import com.prilaren.decked.SearchOptionFilter;
import com.prilaren.decked.SearchOptionRow;
import com.prilaren.decked.SearchOptionSection;
import com.prilaren.prilaren.ui.SectionListAdapter;
import com.prilaren.prilaren.ui.SetImageView;

public class SelectSearchSetDialog extends DialogFragment {
    /**
     * Rebuilt on every refreshSets call; the click listener reads it to map a list position back
     * to its row.
     */
    SectionListAdapter mSectionAdapter;
    /**
     * Category chosen in onCreateDialog; it must be set before refreshSets runs.
     */
    SearchOptionCategory mCat;
    /**
     * Inflated layout holding the search box and the list. The view getters look up children in
     * it, so they only work after onCreateDialog has set it.
     */
    View mMainView;

    SearchActivity getSearchActivity() {
        return (SearchActivity) getActivity();
    }

    EditText getSearchText() {
        return (EditText) mMainView.findViewById(R.id.search_src_text);
    }

    ListView getListView() {
        return (ListView) mMainView.findViewById(R.id.list_view);
    }

    /**
     * Copies the section's rows into an array in index order so they can back an ArrayAdapter; a
     * section with zero rows gives an empty array.
     */
    static SearchOptionRow[] getRows(SearchOptionSection searchOpts) {
        SearchOptionRow ret[] = new SearchOptionRow[searchOpts.getRowCount()];
        for (int i=0; i<ret.length; i++)
            ret[i] = searchOpts.getRow(i);
        return ret;
    }

    /**
     * Same copy as the section overload, for the rows that a text filter returned.
     */
    static SearchOptionRow[] getRows(SearchOptionFilter searchOpts) {
        SearchOptionRow ret[] = new SearchOptionRow[searchOpts.getRowCount()];
        for (int i=0; i<ret.length; i++)
            ret[i] = searchOpts.getRow(i);
        return ret;
    }

    ArrayAdapter<SearchOptionRow> createArrayAdapter(SearchOptionRow[] optionRows) {
        return new ArrayAdapter<SearchOptionRow>(getActivity(), R.layout.search_set_option_entry, R.id.entry_name, optionRows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter inflates or recycles the entry layout; the fields below are
                // then overwritten for this row.
                View ret = super.getView(position, convertView, parent);
                TextView txt = (TextView)ret.findViewById(R.id.entry_name);
                SearchOptionRow row = getItem(position);
                txt.setText(row.getTitle());

                SetImageView image = (SetImageView)ret.findViewById(R.id.entry_image);
                image.setExpansion(row.getId(), "Common");
                image.setVisibility(View.VISIBLE);

                CheckBox check = (CheckBox) ret.findViewById(R.id.entry_checkbox);
                // The check state is read from the activity's search state on each bind, so
                // recycled views and rebuilt adapters show what has been applied.
                boolean isChecked = Decked.isApplied(getSearchActivity().getSearchState(), row);
                check.setChecked(isChecked);

                return ret;
            }
        };
    }

    void refreshSets() {
        mSectionAdapter = new SectionListAdapter(getActivity(), R.layout.section_header, R.id.textView);
        mSectionAdapter.setSimpleViewType(true);
        SectionListAdapter.Section sections[];

        // Trimmed, so text made only of spaces counts as empty and shows the full sections.
        String txt = getSearchText().getText().toString().trim();
        if (txt.length() > 0) {
            // Any non-blank text switches to a single "Search Results" section built from the
            // category's filter.
            SearchOptionFilter filterOpts = mCat.filter(txt);
            sections = new SectionListAdapter.Section[1];
            ArrayAdapter<SearchOptionRow> arrayAdapter = createArrayAdapter(getRows(filterOpts));
            sections[0] = mSectionAdapter.createSection("Search Results", arrayAdapter);
            mSectionAdapter.setSections(sections);
        } else {
            // One list section per category section, in the category's order, each titled with
            // that section's title.
            sections = new SectionListAdapter.Section[mCat.getSectionCount()];
            for (int i = 0; i < mCat.getSectionCount(); i++) {
                SearchOptionSection section = mCat.getSection(i);
                ArrayAdapter<SearchOptionRow> arrayAdapter = createArrayAdapter(getRows(section));
                sections[i] = mSectionAdapter.createSection(section.getTitle(), arrayAdapter);
            }
            mSectionAdapter.setSections(sections);
        }
        // The freshly built adapter replaces the one set on the previous refresh.
        getListView().setAdapter(mSectionAdapter);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must come first: the search box, the list and refreshSets all look up views in this
        // layout.
        mMainView = LayoutInflater.from(getActivity()).inflate(R.layout.select_set, null);
        int pos = getArguments().getInt("pos");
        // The "pos" argument indexes the activity's category array, so the caller must supply it.
        mCat = getSearchActivity().mCategories[pos];

        getSearchText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rebuilds the list from scratch with the current text.
                refreshSets();
            }
        });

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter gives no object for positions without a row, and those clicks are
                // ignored.
                Object obj = mSectionAdapter.getItemObject(position);
                if (obj == null)
                    return;

                CheckBox check = (CheckBox) view.findViewById(R.id.entry_checkbox);
                // The box is flipped first and its new state is what gets applied, so the visible
                // check and the search state change together.
                check.setChecked(!check.isChecked());
                SearchOptionRow row = (SearchOptionRow) obj;
                Decked.apply(getSearchActivity().getSearchState(), row, check.isChecked());
                // Lets the activity redo its own results with the changed search state.
                getSearchActivity().refreshListView();
            }
        });
        // First fill of the list, before the dialog is built.
        refreshSets();

        return new AlertDialog.Builder(getActivity())
                .setTitle(mCat.getTitle())
                .setView(mMainView)
                .create();
    }

}
