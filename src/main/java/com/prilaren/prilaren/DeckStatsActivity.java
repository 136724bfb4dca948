/*
 * Shows statistics for the current deck as one scrolling list. onCreate compiles DeckStats once
 * from DeckManager's deck, builds RowAdapter rows in display order (mana curve chart, average
 * cost, one row per mana symbol, one row per card type), and attaches them to the list view of the
 * layout given by getLayoutId. The symbol and type sections, headers included, are left out when
 * their aggregate has no factors.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.prilaren.decked.DeckStats;
import com.prilaren.decked.DeckStatsAggregate;
import com.prilaren.prilaren.ui.ChartView;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.ManaView;
import com.prilaren.prilaren.ui.RowAdapter;

import java.util.ArrayList;
import java.util.List;

public class DeckStatsActivity extends DbNavActivity {


	/**
	 * Compiled once in onCreate and no deck listener is registered here, so it reflects the deck
	 * as it was when the screen opened.
	 */
	DeckStats mStats;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStats = new DeckStats();
		mStats.compile(DeckManager.instance(this).getDeck());
		
		List<RowAdapter.Row> rows = new ArrayList<RowAdapter.Row>();
		rows.add(new RowAdapter.TextRow(R.layout.section_header, R.id.textView, "Mana Curve"));
		
		// setupView runs when the adapter binds this row; it copies the curve aggregate into
		// parallel arrays indexed by factor.
		rows.add(new RowAdapter.Row(R.layout.deck_stat_header) {

			@Override
			public void setupView(Context context, View rootView) {
				DeckStatsAggregate agg = mStats.manaCurve();
				int values[] = new int[agg.totalFactors()];
				String labels[] = new String[agg.totalFactors()];
				for (int i = 0; i < agg.totalFactors(); i++) {
					labels[i] = agg.factorTitle(i);
					values[i] = agg.factorTotal(i);
				}
				ChartView curve = (ChartView) rootView.findViewById(R.id.mana_chart);
				curve.setupCurve(values, labels);
				
			}
		});
		
		// "%.2f" rounds to two decimals, e.g. 2.5 shows as "2.50", using the default locale's
		// decimal mark.
		rows.add(new RowAdapter.TextRow(R.layout.list_mana_symbols, R.id.textView, "Avg. Mana Cost: " + String.format("%.2f", mStats.avgCastingCost())));

		{
			DeckStatsAggregate manaSymbols = mStats.manaSymbols();
			if (manaSymbols.totalFactors() > 0) {
				rows.add(new RowAdapter.TextRow(R.layout.section_header, R.id.textView, "Mana Symbols"));
				for (int i = 0; i < manaSymbols.totalFactors(); i++){
					// A final copy of the index is needed for the anonymous row to capture it.
					final int rowidx = i;
					rows.add(new RowAdapter.Row(R.layout.list_mana_symbols) {

						@Override
						public void setupView(Context context, View rootView) {
							ManaView mv = (ManaView) rootView.findViewById(R.id.manaView);
							// Reads mStats.manaSymbols() again at bind time rather than using the
							// local aggregate.
							mv.setSingleMana(mStats.manaSymbols().factorTitle(rowidx));
							mv.setVisibility(View.VISIBLE);
							DeckedUtils.setTextViewText(rootView, R.id.textView, String.format("%d total", mStats.manaSymbols().factorTotal(rowidx)));
						}
					});
				}
			}
			
		}

		{
			DeckStatsAggregate typeStats = mStats.cardTypes();
			if (typeStats.totalFactors() > 0) {
				rows.add(new RowAdapter.TextRow(R.layout.section_header, R.id.textView, "Card Types"));
				for (int i = 0; i < typeStats.totalFactors(); i++){
					// Adding 0.5 before the int cast rounds to nearest: a fraction of 0.125 gives
					// 12.5 + 0.5 = 13, so it shows "13%"; "%%" prints a literal percent sign.
					rows.add(new RowAdapter.TextRow(R.layout.list_mana_symbols, R.id.textView,  String.format("%s : %d cards (%d%%)", typeStats.factorTitle(i), typeStats.factorTotal(i), (int) (100 * typeStats.factorPercentage(i) + 0.5))));
				}
			}
			
		}
		RowAdapter ra = new RowAdapter(this, rows);

		ListView lv = (ListView) findViewById(R.id.list_view);
		lv.setAdapter(ra);
		
	}
	
	
	
	@Override
	protected int getLayoutId() {
		// This layout must contain R.id.list_view, which onCreate looks up.
		return R.layout.simple_list;
	}

	

}
