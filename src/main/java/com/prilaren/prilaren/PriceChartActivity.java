/*
 * Shows a price history chart for one card, chosen by the mvid intent extra. onCreate looks the
 * card up and starts FetchChartAsyncTask. The task downloads the card's price data in the
 * background, parses it into mGraph and hands either the graph or the exception to onPostExecute.
 * There, setupPriceChartView turns mGraph into prices and month labels, or the wait text shows the
 * error.
 */
package com.prilaren.prilaren;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.PriceGraph;
import com.prilaren.decked.PriceGraphPoint;
import com.prilaren.prilaren.data.InputStreamHelper;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.PriceChartView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class PriceChartActivity extends DbNavActivity {
	PriceGraph mGraph;

	public class FetchChartAsyncTask extends AsyncTask<Card, Object, Object> {
		@Override
		protected Object doInBackground(Card... cards) {
			// Only the first card passed to execute is used.
			final String url = PriceGraph.cardSharkUrl(cards[0]);
			// The local helper opens the connection with a fixed User-Agent header. It reads the
			// whole response into the value that executeWithReturn returns.
			class GraphInputStreamHelper extends InputStreamHelper {
				public InputStream createStream() throws IOException {
					Log.i(getClass().getName(), "Opening " + url);
					URLConnection cx = new URL(url).openConnection();
					cx.setRequestProperty("User-Agent", "Mozilla/4.0");
					return cx.getInputStream();
				}
				public void run(InputStream is) throws IOException {
					setReturn(InputStreamHelper.readString(is));
				}
			}
			try {
				String raw = new GraphInputStreamHelper().executeWithReturn().toString();
				mGraph = new PriceGraph();
				mGraph.parse(raw);
				return mGraph;
			} catch (IOException e) {
				Log.w(getClass().getName(), "Error fetching graph", e);
				// Returning the exception lets onPostExecute, on the UI thread, show its message
				// in the wait text.
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result instanceof Exception) {
				Exception e = (Exception)result;
				DeckedUtils.setTextViewText(PriceChartActivity.this, R.id.waitText, e.getMessage());
			} else if (result instanceof PriceGraph) {
				setupPriceChartView();
			}
		}
	}

	void setupPriceChartView() {
		PriceGraph graph = mGraph;
		float[] pricePoints = new float[graph.numPoints()];
		String[] labels = new String[graph.numPoints()];
		SimpleDateFormat sdf = new SimpleDateFormat("MMM");
		Calendar calendar = new GregorianCalendar();
		// On the 1st, setting a shorter month cannot roll the date into the next month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		for (int i = 0; i < graph.numPoints(); i++) {
			PriceGraphPoint point = graph.pointAt(i);
			pricePoints[i] = (float)point.price();
			// Calendar months start at 0, so a dateMonth of 3 sets MONTH to 2. That formats as the
			// locale's short name for March, such as Mar.
			calendar.set(Calendar.MONTH, point.dateMonth() - 1);
			labels[i] = sdf.format(calendar.getTime());
		}
		PriceChartView priceChartView = (PriceChartView)findViewById(R.id.price_chart);
		priceChartView.setVisibility(View.VISIBLE);
		priceChartView.setupCurve(pricePoints, labels);

		// The wait text is hidden once the chart is shown.
		findViewById(R.id.waitText).setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int mvid = getIntent().getIntExtra("mvid", 0);
		CardDatabase cardDb = DeckedApp.instance(this).getCardDb(this);
		Card card = new Card();
		// The lookup on the shared card database is made while holding its lock.
		synchronized (cardDb) {
			cardDb.findCard(mvid, card);
		}
		DeckedUtils.setTextViewText(this, R.id.card_name, card.name() + ", " + card.expansion() + " " + card.rarity());

		// A graph already held in mGraph is drawn at once; otherwise it is fetched.
		if (mGraph != null) {
			setupPriceChartView();
		} else {
			new FetchChartAsyncTask().execute(card);
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.price_chart;
	}
}
