/*
 * Lets the user preview and apply lands that an AddLandsCalculator proposes for the current deck.
 * onCreate asks the calculator to guess its settings from the deck, sets the radio buttons,
 * checkbox and slider to match, and attaches listeners that each call refresh. refresh feeds the
 * control values to the calculator, recalculates, and shows the resulting lands in a single
 * section. apply commits the result to the deck, saves it and closes the screen.
 */
package com.prilaren.prilaren;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.prilaren.decked.AddLandsCalculator;
import com.prilaren.decked.Card;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardList;
import com.prilaren.decked.Deck;
import com.prilaren.prilaren.ui.CardListAdapter;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.SectionListAdapter;

public class AddLandsActivity extends DbNavActivity {

    /**
     * Created in onCreate before any listener exists, since each listener ends up calling refresh,
     * which uses it.
     */
    AddLandsCalculator mCalc;
    private SectionListAdapter mAdapter;

    /**
     * The slider maps to a ratio of 0.2 plus progress/100; with a maximum of 30 that runs from 0.2
     * to 0.5, so progress 17 gives 0.37.
     */
    void refresh() {
        final CardDatabase cardDb = DeckedApp.instance(this).getCardDb(this);
        final Deck deck = DeckManager.instance(this).getDeck();
        boolean replace = getRadio(R.id.replaceRadio).isChecked();
        mCalc.setReplace(replace);
        mCalc.setReplaceBasic(getReplaceBasicCheck().isChecked());
        mCalc.calculate(cardDb, deck, 0.2 + getSlider().getProgress() / 100d);

        DeckedUtils.setTextViewText(findViewById(android.R.id.content), R.id.sliderText,
                mCalc.getHeading());

        // A fresh Card is made for each index because getLand fills the card it is given; reusing
        // one would leave every list entry pointing at the same object.
        final CardList landCards = new CardList();
        for (int x = 0; x < mCalc.getLandCount(); x++) {
            final Card card = new Card();
            mCalc.getLand(x, card);
            landCards.addCard(card);
        }
        // The section title follows the radio choice read above, so it always matches the mode
        // passed to the calculator.
        final String title = replace ? "Replacing" : "Adding";
        mAdapter.setSections(new SectionListAdapter.Section[]{mAdapter.createSection(title,
                new CardListAdapter(this, landCards, true)
        )});
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The deck is changed in place, then saved and its listeners told before the screen closes.
     */
    void apply() {
        final Deck deck = DeckManager.instance(this).getDeck();
        mCalc.apply(deck);
        DeckManager.instance(this).save(this);
        DeckManager.instance(this).notifyListeners();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCalc = new AddLandsCalculator();
        final Deck deck = DeckManager.instance(this).getDeck();
        // guessSettings also sets the calculator's replace flags, which the controls below copy;
        // its return value is the starting ratio for the slider.
        double guess = mCalc.guessSettings(deck);
        // Initial values are set before any listener is attached, so setting them does not call
        // refresh while mAdapter is still null.
        getRadio(mCalc.isReplace() ? R.id.replaceRadio : R.id.addRadio).setChecked(true);
        // Both radio buttons get the same listener, so switching from one to the other can call
        // refresh twice, once for each button.
        getRadio(R.id.addRadio)
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        refresh();
                    }
                });
        getRadio(R.id.replaceRadio)
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        refresh();
                    }
                });
        getReplaceBasicCheck().setChecked(mCalc.isReplaceBasic());
        getReplaceBasicCheck().setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        refresh();
                    }
                });
        getSlider().setMax(30);
        // Inverse of the mapping in refresh; the int cast truncates, so any fraction of a percent
        // in the guess is dropped.
        getSlider().setProgress((int) ((guess - 0.2d) * 100d));
        getSlider().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                refresh();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        DeckedUtils.findButton(findViewById(android.R.id.content), R.id.applyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                apply();
            }
        });
        mAdapter = new SectionListAdapter(this, R.layout.section_header, R.id.textView);
        mAdapter.setSimpleViewType(true);
        // The adapter is attached before the first refresh, which only swaps its sections and
        // tells it the data changed.
        getListView().setAdapter(mAdapter);

        refresh();
    }

    private ListView getListView() {
        return (ListView) findViewById(R.id.listView);
    }

    private CheckBox getReplaceBasicCheck() {
        return (CheckBox) findViewById(R.id.replaceBasicCheck);
    }

    private RadioButton getRadio(int id) {
        return (RadioButton) findViewById(id);
    }

    private SeekBar getSlider() {
        return (SeekBar) findViewById(R.id.slider);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_lands;
    }
}
