/*
 * Lets the user pick a card expansion from a dialog, with a search box that filters expansions by
 * title. refreshSets builds a new SectionListAdapter from the app's CardExpansionList each time
 * the search text changes. With no filter there is one section per block, last block first. With a
 * filter there is a single section of matching titles. Tapping an expansion dismisses the dialog
 * and passes the choice to the host activity through SetOptionDialogReturn. onCreateDialog must
 * inflate mMainView before refreshSets or either view getter runs.
 */
package com.prilaren.prilaren.cardcam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.decked.CardBlock;
import com.prilaren.decked.CardExpansion;
import com.prilaren.decked.CardExpansionList;
import com.prilaren.prilaren.DeckedApp;
import com.prilaren.prilaren.R;
import com.prilaren.prilaren.ui.SectionListAdapter;
import com.prilaren.prilaren.ui.SetImageView;

import java.util.ArrayList;
import java.util.List;

public class SetOptionDialog extends DialogFragment {

    /**
     * Root of the inflated select_set layout. It stays null until onCreateDialog runs, and both
     * view getters depend on it.
     */
    View mMainView;
    /**
     * Replaced on every refresh. The click listener always reads the current adapter, so positions
     * match what is on screen.
     */
    SectionListAdapter mSectionAdapter;

    EditText getSearchText() {
        return (EditText)mMainView.findViewById(R.id.search_src_text);
    }

    ListView getListView() {
        return (ListView)mMainView.findViewById(R.id.list_view);
    }

    void refreshSets() {
        Activity ctx = getActivity();

        CardExpansionList setList = DeckedApp.instance(ctx).getSetList(ctx);

        mSectionAdapter = new SectionListAdapter(getActivity(), R.layout.section_header, R.id.textView);
        mSectionAdapter.setSimpleViewType(true);

        // The filter is lowercased and trimmed, so input of only spaces counts as empty and shows
        // the full block listing.
        String filter = getSearchText().getText().toString().toLowerCase().trim();

        // Search mode puts matches from every block into one "Search Results" section, in block
        // order and then expansion order. If nothing matches, the section is empty.
        if (filter.length() > 0) {
            SectionListAdapter.Section[] sections = new SectionListAdapter.Section[1];

            List<CardExpansion> expList = new ArrayList<CardExpansion>();

            for (int iB = 0; iB < setList.getBlockCount(); ++iB) {
                CardBlock block = setList.getBlock(iB);
                for (int iE = 0; iE < block.getExpansionCount(); ++iE) {
                    CardExpansion exp = block.getExpansion(iE);
                    // The match is a case-insensitive substring test, so the filter "ore" matches
                    // any title containing "Ore" or "ORE".
                    if (exp.getTitle().toLowerCase().contains(filter)) {
                        expList.add(exp);
                    }
                }
            }

            ArrayAdapter<CardExpansion> adapter = getCardExpansionArrayAdapter(expList.toArray(new CardExpansion[expList.size()]));
            sections[0] = mSectionAdapter.createSection("Search Results", adapter);
            mSectionAdapter.setSections(sections);
        } else {
            SectionListAdapter.Section[] sections = new SectionListAdapter.Section[setList.getBlockCount()];

            for (int iB = 0; iB < setList.getBlockCount(); ++iB) {
                CardBlock block = setList.getBlock(iB);

                CardExpansion[] expList = new CardExpansion[block.getExpansionCount()];
                for (int iE = 0; iE < block.getExpansionCount(); ++iE) {
                    expList[iE] = block.getExpansion(iE);
                }

                ArrayAdapter<CardExpansion> adapter = getCardExpansionArrayAdapter(expList);
                // Sections are filled from the end. With 3 blocks, block 0 goes into slot 2 and
                // block 2 into slot 0, so the last block is listed first.
                sections[setList.getBlockCount() - iB - 1] = mSectionAdapter.createSection(block.getTitle(), adapter);
            }

            mSectionAdapter.setSections(sections);
        }

        getListView().setAdapter(mSectionAdapter);
    }

    @NonNull
    private ArrayAdapter<CardExpansion> getCardExpansionArrayAdapter(CardExpansion[] expList) {
        // super.getView inflates or recycles a search_set_option_entry row. The override then sets
        // the title, the set image and the checkbox visibility.
        return new ArrayAdapter<CardExpansion>(getActivity(), R.layout.search_set_option_entry, R.id.entry_name, expList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View entryView = super.getView(position, convertView, parent);

                TextView entryName = (TextView)entryView.findViewById(R.id.entry_name);
                CardExpansion exp = getItem(position);
                entryName.setText(exp.getTitle());

                SetImageView imageView = (SetImageView)entryView.findViewById(R.id.entry_image);
                imageView.setExpansion(exp.getId(), "Common");
                imageView.setVisibility(View.VISIBLE);

                // The checkbox is hidden because a tap selects a single expansion directly.
                entryView.findViewById(R.id.entry_checkbox).setVisibility(View.GONE);

                return entryView;
            }
        };
    }

    @Override
    public Dialog onCreateDialog (Bundle savedInstanceState) {
        LayoutInflater ll = LayoutInflater.from(getActivity());
        mMainView = ll.inflate(R.layout.select_set, null);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts rows in the whole section adapter. When getItemObject returns
                // null, the tap is ignored and the dialog stays open.
                CardExpansion exp = (CardExpansion) mSectionAdapter.getItemObject(position);
                if (exp == null) {
                    return;
                }

                dismiss();

                // The cast throws ClassCastException if the host activity does not implement
                // SetOptionDialogReturn.
                SetOptionDialogReturn ret = (SetOptionDialogReturn) getActivity();
                ret.loadOrb(exp);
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
                // Each edit rebuilds every section and sets a fresh adapter on the list.
                refreshSets();
            }
        });

        // Fills the list for the first time, with an empty filter, after mMainView and the
        // listeners are in place.
        refreshSets();

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle("Select Set");
        alertDialogBuilder.setView(mMainView);

        return alertDialogBuilder.create();
    }

    public interface SetOptionDialogReturn {
        void loadOrb(CardExpansion expansion);
    }

}
