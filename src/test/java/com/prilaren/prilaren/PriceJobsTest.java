/*
 * Exercises the price features end to end: the price panel in the card pager, choosing a price
 * source and falling back to the cached price, the compare list, the monthly price chart and the
 * deck price table. setUp gives each test a fresh app with the card database installed. Prices are
 * fetched over HTTP through the proxy set in the http.proxyPort system property, which one test
 * points at a closed port so that no server answers. Loading is asynchronous, so checks poll with
 * await before asserting.
 */
package com.prilaren.prilaren;

import static com.prilaren.prilaren.AppTestSupport.await;
import static com.prilaren.prilaren.AppTestSupport.rows;
import static com.prilaren.prilaren.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.prilaren.ui.PriceChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Arrays;

/** The price jobs end to end: card price in the pager, compare prices, price history, price a deck. */
@RunWith(RobolectricTestRunner.class)
public class PriceJobsTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.freshApp();
        AppTestSupport.installCardDb();
    }

    /**
     * Opens the search pager on a single card, starting at index 0.
     */
    Activity pager(int mvid) throws Exception {
        Intent i = new Intent(app, CardPagerActivity_Search.class).putExtra("mvids", new int[] { mvid }).putExtra("firstIndex", 0);
        return AppTestSupport.launch(i);
    }

    @Test
    public void pagerShowsPriceOfChosenSourceAndCachedPriceWithoutServer() throws Exception {
        Activity a = pager(4018);
        // The regular price of the default source is awaited before the source name and foil price
        // are read; priceStale stays hidden for a fresh price.
        await("CardMart price", () -> "$1.50".equals(text(a, R.id.priceReg)));
        assertEquals("CardMart", text(a, R.id.priceSrc));
        assertEquals("$4.00", text(a, R.id.priceFoil));
        assertEquals(View.GONE, a.findViewById(R.id.priceStale).getVisibility());

        // Price widget -> "Select Pricing Source" -> EuroCards.
        ((View) a.findViewById(R.id.priceReg).getParent()).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppTestSupport.step();
        AlertDialog sources = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 2's text is checked before it is clicked, so a reordered list fails here instead of
        // picking the wrong source.
        assertEquals("EuroCards", ((TextView) sources.getListView().getAdapter().getView(2, null, null)
                .findViewById(R.id.main_text)).getText().toString());
        shadowOf(sources).clickOnItem(2);
        await("EuroCards price", () -> "€1.20".equals(text(a, R.id.priceReg)));
        assertEquals("EuroCards", text(a, R.id.priceSrc));
        // The choice is saved under "sourceId" in the "priceSource" preferences, which the next
        // pager reads.
        assertEquals("eurocards", app.getSharedPreferences("priceSource", Context.MODE_PRIVATE).getString("sourceId", ""));

        // Opened again with the price servers gone: the cached price is shown.
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 yields a free port, which is closed when the try block ends, so
        // connections through it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
        }
        try {
            Activity again = pager(4018);
            // Without the servers, the price saved by the earlier fetch is shown, still with
            // priceStale hidden.
            await("cached price", () -> "€1.20".equals(text(again, R.id.priceReg)));
            assertEquals("€3.50", text(again, R.id.priceFoil));
            assertEquals(View.GONE, again.findViewById(R.id.priceStale).getVisibility());
        } finally {
            // Restored in finally so later tests reach the working proxy.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void comparePricesListsEverySourceCheapestFirst() throws Exception {
        Activity a = AppTestSupport.launch(new Intent(app, ComparePricesActivity.class).putExtra("mvid", 4020));
        assertEquals("Kaela, Ember Warden, EMB Mythic Rare", text(a, R.id.card_name));
        ListView list = a.findViewById(R.id.listView);
        // A row shows "..." while its source is loading, so the list is polled until none remain.
        await("all prices", () -> !String.join("\n", rows(list)).contains("..."));
        // TradeX has no price for this card.
        assertEquals(Arrays.asList("EuroCards | 21,00 €", "CardMart | $24.50", "TradeX | -"), rows(list));
    }

    @Test
    public void priceChartShowsHistoryByMonth() throws Exception {
        Activity a = AppTestSupport.launch(new Intent(app, PriceChartActivity.class).putExtra("mvid", 4011));
        assertEquals("Nightglass Reaper, EMB Mythic Rare", text(a, R.id.card_name));
        PriceChartView chart = a.findViewById(R.id.price_chart);
        // The chart stays hidden until the history arrives.
        await("chart", () -> chart.getVisibility() == View.VISIBLE);
        // The month labels and the first and last prices are read straight from the view's fields.
        assertEquals(Arrays.asList("Jan", "Feb", "Mar", "Apr", "May", "Jun"), Arrays.asList(chart.mLabels));
        assertEquals(12.00f, chart.mPrices[0], 0.001f);
        assertEquals(18.00f, chart.mPrices[5], 0.001f);
        assertEquals(View.GONE, a.findViewById(R.id.waitText).getVisibility());
    }

    @Test
    public void priceDeckGivesCardPricesAndTotals() throws Exception {
        DeckManager decks = DeckManager.instance(app);
        decks.newDeck(app);
        // The boolean puts a card in the main deck (true) or the sideboard (false), as the totals
        // confirm. Main has 4+2+3 = 9 cards at 4×1.50 + 2×18.00 = 42.00, with Ember Lantern
        // unpriced. Sideboard has 2+1 = 3 cards at 2×1.25 + 24.50 = 27.00, giving 12 cards and
        // 69.00 in total.
        decks.addCard(app, DeckedApp.loadCard(app, 4018), true, 4);   // Flashfire Bolt $1.50
        decks.addCard(app, DeckedApp.loadCard(app, 4011), true, 2);   // Nightglass Reaper $18.00
        decks.addCard(app, DeckedApp.loadCard(app, 4016), true, 3);   // Ember Lantern: no price
        decks.addCard(app, DeckedApp.loadCard(app, 3002), false, 2);  // Counterspark $1.25
        decks.addCard(app, DeckedApp.loadCard(app, 4020), false, 1);  // Kaela $24.50

        Activity deck = AppTestSupport.launch(new Intent(app, DeckActivity.class));
        assertTrue(shadowOf(deck).clickMenuItem(R.id.menuitem_price));
        // The price menu item starts a new activity within two seconds, and it is then launched by
        // hand.
        Intent started = AppTestSupport.awaitStartedActivity(2000);
        assertNotNull(started);
        Activity a = AppTestSupport.launch(started);
        assertEquals("CardMart", text(a, R.id.sourceText));
        // The progress bar hides once every card has been priced.
        await("all prices", () -> a.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        // The rows are joined and searched by substring, so each row's content is checked but not
        // their order.
        String table = String.join("\n", rows(a.findViewById(R.id.listView)));
        for (String row : new String[] {
                "4 Flashfire Bolt | EMB  Each: $1.50 | $6.00", "2 Nightglass Reaper | EMB  Each: $18.00 | $36.00",
                "3 Ember Lantern | EMB  Each: - | -", "2 Counterspark | CTD  Each: $1.25 | $2.50",
                "Main | 9 cards | $42.00", "Sideboard | 3 cards | $27.00", "Total | 12 cards | $69.00",
                "Without price | 3 cards" }) {
            assertTrue(row + " in\n" + table, table.contains(row));
        }
    }
}
