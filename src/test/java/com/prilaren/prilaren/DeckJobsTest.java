/*
 * Robolectric tests that drive each deck feature through its real activities, menus and dialogs,
 * then check both the rows shown on screen and the deck state, files or intents behind them. Each
 * test builds a deck with add or redDeck on the DeckManager from setUp, launches DeckActivity, and
 * reaches the other screens through menu items, reading the next started intent and launching it
 * with started. Helpers that click or type call AppTestSupport.step afterwards, so posted work and
 * dialogs settle before the next assertion. The MediaScanner shadow lets export and share go on
 * without a real scanner.
 */
package com.prilaren.prilaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.prilaren.prilaren.AppTestSupport.rows;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prilaren.decked.CardList;
import com.prilaren.decked.Deck;
import com.prilaren.decked.DeckLoader;
import com.prilaren.prilaren.ui.ChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The deck jobs end to end: build, save and load, export and share, open from outside, stats, test draw, add lands. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeckJobsTest.MediaScanner.class)
public class DeckJobsTest {
    /** The device's media scanner: answers each scanned file with its URI. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        /**
         * Replaces the static scanFile for every test in this class; context and mimeTypes are
         * ignored.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // Each path is reported scanned during the scanFile call itself, so code waiting on
            // the callback goes on at once, with a file: URI built from the path.
            for (String path : paths) callback.onScanCompleted(path, Uri.fromFile(new File(path)));
        }
    }

    /**
     * Set anew in setUp before every test.
     */
    Application app;
    DeckManager decks;

    @Before
    public void setUp() throws Exception {
        // Order matters: a fresh app first, then the card database, then the DeckManager singleton
        // for that app.
        app = AppTestSupport.freshApp();
        AppTestSupport.installCardDb();
        decks = DeckManager.instance(app);
    }

    /**
     * Loads the card by its mvid and adds qty copies, to the main deck when main is true, to the
     * sideboard otherwise.
     */
    void add(int mvid, boolean main, int qty) {
        decks.addCard(app, DeckedApp.loadCard(app, mvid), main, qty);
    }

    /** 4 Flashfire Bolt, 3 Cinderhorn Whelp, 2 Scorchvine Shaman, 10 Mountain; 2 Counterspark in the sideboard. */
    void redDeck() {
        // Totals 4+3+2+10 = 19 main cards and 2 sideboard cards; the stats, test draw and export
        // tests below rely on these counts.
        add(4018, true, 4);
        add(4012, true, 3);
        add(4013, true, 2);
        add(4004, true, 10);
        add(3002, false, 2);
    }

    /**
     * Card ids in list order, so library order can be compared before and after a fling.
     */
    static List<Integer> mvids(CardList list) {
        List<Integer> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.count(); i++) out.add(list.card(i).mvid());
        return out;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window through its decor view.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Waits up to 5000 ms for the next startActivity intent, fails if none came, and launches it
     * so the test can drive that screen.
     */
    Activity started() throws Exception {
        Intent next = AppTestSupport.awaitStartedActivity(5000);
        assertNotNull("no activity started", next);
        return AppTestSupport.launch(next);
    }

    /**
     * clickMenuItem is true only when the activity handled the item; the step lets the dialog
     * show, and the latest dialog shown is returned.
     */
    static AlertDialog menuDialog(Activity a, int menuId) throws InterruptedException {
        assertTrue(shadowOf(a).clickMenuItem(menuId));
        AppTestSupport.step();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types into the dialog's text field and presses its positive button. */
    static void answer(AlertDialog dialog, String typed) throws InterruptedException {
        ((EditText) shadowOf(dialog).getView()).setText(typed);
        // The step after the click lets the button's handler, and any dialog it opens, run before
        // the caller checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.step();
    }

    /**
     * Reads the whole file as UTF-8, matching how the deck text is compared.
     */
    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void cardsAddedInThePagerShowInDeckSections() throws Exception {
        CollectionJobsTest.app(true);   // a buyer, whose collection screen binds the billing service
        AppTestSupport.launch(new Intent(app, CollectionActivity.class));
        // Fetched again after the collection screen starts, so the add calls below and the checks
        // use the manager now current.
        decks = DeckManager.instance(app);
        Activity pager = AppTestSupport.launch(new Intent(app, CardPagerActivity_Deck.class)
                .putExtra("mvids", new int[] { 4018, 3002 }).putExtra("firstIndex", 0));
        // Four plus presses then one minus leave 3 main copies of the first card, 4018.
        for (int i = 0; i < 4; i++) pager.findViewById(R.id.deck_btn_plus).performClick();
        pager.findViewById(R.id.deck_btn_minus).performClick();
        assertEquals("3", text(pager, R.id.main_count));
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        AppTestSupport.step();
        pager.findViewById(R.id.sb_btn_plus).performClick();
        pager.findViewById(R.id.sb_btn_plus).performClick();
        assertEquals("2", text(pager, R.id.sb_count));
        // With 3 Bolts, 3 Whelps and 10 Mountains the main deck holds 16 cards, as the header row
        // asserts.
        add(4012, true, 3);
        add(4004, true, 10);

        Activity deck = AppTestSupport.launch(new Intent(app, DeckActivity.class));
        ListView list = deck.findViewById(R.id.listView);
        assertEquals(".unsaved.dec (local) | 16 Main  2 Sideboard", rows(list).get(0));
        String shown = String.join("\n", rows(list));
        // Grouped by type: Creatures holds the 3 Whelps, Instants the 3 Bolts.
        for (String row : new String[] { "Creatures: 3", "3 | Cinderhorn Whelp", "Instants: 3", "3 | Flashfire Bolt",
                "Lands: 10", "Sideboard: 2", "2 | Counterspark" }) {
            assertTrue(row + " in\n" + shown, shown.contains(row));
        }
        // A tap opens the pager over the whole deck at that card.
        shadowOf(list).performItemClick(rows(list).indexOf("3 | Flashfire Bolt | Instant"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(1, opened.getIntExtra("firstIndex", -1));
        assertEquals("[4012, 4018, 4004, 3002]", Arrays.toString(opened.getIntArrayExtra("mvids")));
        // Sort by mana cost from the sort dialog.
        AlertDialog sort = menuDialog(deck, R.id.menuitem_sort);
        // Item 2 sorts by mana cost: Bolts fall under 1 Mana, Whelps under 2 Mana, lands stay
        // grouped, and type headers go.
        shadowOf(sort).clickOnItem(2);
        shown = String.join("\n", rows(list));
        assertTrue(shown, shown.indexOf("1 Mana: 3") < shown.indexOf("2 Mana: 3") && shown.contains("Lands: 10"));
        assertFalse(shown, shown.contains("Creatures:"));

        // Sorted by collection, the groups follow the collection loaded since.
        File coll = new File(app.getFilesDir(), "held.coll2");
        // A collection holding 4 copies of Bolt (4018) only.
        Files.write(coll.toPath(), "#coll2\n4018\t4\t0\t\n".getBytes(StandardCharsets.UTF_8));
        CollectionManager.instance(app).loadColl(app, Uri.fromFile(coll));
        // Item 15 groups by collection; the 3 Bolts in the deck count as held.
        shadowOf(menuDialog(deck, R.id.menuitem_sort)).clickOnItem(15);
        assertTrue(String.join("\n", rows(list)), rows(list).contains("In Collection: 3"));
        // Reloading with only 1 Whelp (4012) regroups the open list without choosing the sort
        // again, giving In Collection: 1.
        CollectionManager.instance(app).loadColl(app, Uri.fromFile(coll), "#coll2\n4012\t1\t0\t\n");
        assertTrue(String.join("\n", rows(list)), rows(list).contains("In Collection: 1"));
    }

    @Test
    public void deckSavedStartedAnewAndLoadedBack() throws Exception {
        // Flashfire Bolt in printings other than the first: Thornwake's in the main deck, Cinder Tides' in the sideboard.
        add(1012, true, 4);
        // Main 4+3+2+10 = 19; sideboard 2+1 = 3, matching the counts checked after the load.
        add(4012, true, 3);
        add(4013, true, 2);
        add(4004, true, 10);
        add(3002, false, 2);
        add(3008, false, 1);
        Activity deck = AppTestSupport.launch(new Intent(app, DeckActivity.class));
        answer(menuDialog(deck, R.id.menuitem_notes), "Burn first\nthen side in Counterspark");
        // An empty name is refused, and no file is written.
        shadowOf(menuDialog(deck, R.id.menuitem_manage)).clickOnItem(7);   // To Internal Storage
        AppTestSupport.step();
        answer(ShadowAlertDialog.getLatestAlertDialog(), "");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Filename cannot be blank"));
        assertFalse(new File(decks.getBaseDir(app), ".dec").exists());
        shadowOf(menuDialog(deck, R.id.menuitem_manage)).clickOnItem(7);
        AppTestSupport.step();
        answer(ShadowAlertDialog.getLatestAlertDialog(), "burn");
        assertTrue(new File(decks.getBaseDir(app), "burn.dec").isFile());
        // Item 1 starts a new empty deck, leaving burn.dec on disk for the load below.
        shadowOf(menuDialog(deck, R.id.menuitem_manage)).clickOnItem(1);   // New Deck
        assertEquals(".unsaved.dec (local)", text(deck, R.id.deckNameText));
        assertEquals("0 cards", text(deck, R.id.deckCountText));

        // A new start, then Load Deck from internal storage.
        AppTestSupport.freshApp();
        deck = AppTestSupport.launch(new Intent(app, DeckActivity.class));
        shadowOf(menuDialog(deck, R.id.menuitem_manage)).clickOnItem(3);
        Activity load = started();
        ListView files = load.findViewById(R.id.deck_local_listview);
        // The file list fills in the background, so up to 50 steps are taken until its adapter is
        // set.
        for (int i = 0; i < 50 && files.getAdapter() == null; i++) AppTestSupport.step();
        List<String> names = rows(files);
        int burn = -1;
        // Rows carry more text after the name, hence the prefix match; the last match wins.
        for (int i = 0; i < names.size(); i++) if (names.get(i).startsWith("burn.dec")) burn = i;
        assertTrue(names.toString(), burn >= 0);
        shadowOf(files).performItemClick(burn);
        // Picking a file loads it and closes the picker.
        assertTrue(load.isFinishing());

        Deck loaded = DeckManager.instance(app).getDeck();
        assertEquals(4, loaded.main().cardQty("Flashfire Bolt"));
        assertEquals(10, loaded.main().cardQty("Mountain"));
        assertEquals(19, loaded.main().totalQty());
        assertEquals(2, loaded.sb().cardQty("Counterspark"));
        assertEquals("Burn first\nthen side in Counterspark", loaded.notes());
        assertEquals("burn.dec (local)", text(deck, R.id.deckNameText));
        assertEquals("19 Main  3 Sideboard", text(deck, R.id.deckCountText));
        // Each bolt keeps its printing, and its price.
        assertTrue(shadowOf(deck).clickMenuItem(R.id.menuitem_price));
        Activity prices = started();
        AppTestSupport.await("prices", () -> prices.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        String table = String.join("\n", rows(prices.findViewById(R.id.listView)));
        // 4 Thornwake Bolts at $2.75 each make $11.00; the Cinder Tides Bolt keeps its own set,
        // and the 3 sideboard cards total $3.45.
        assertTrue(table, table.contains("4 Flashfire Bolt | THW  Each: $2.75 | $11.00")
                && table.contains("1 Flashfire Bolt | CTD") && table.contains("Sideboard | 3 cards | $3.45"));
    }

    @Test
    public void exportAndSendDeckFile() throws Exception {
        redDeck();
        Activity deck = AppTestSupport.launch(new Intent(app, DeckActivity.class));
        // Item 9 is Export; it sends a SEND intent whose stream URI points at the written file.
        shadowOf(menuDialog(deck, R.id.menuitem_manage)).clickOnItem(9);   // Export
        Intent export = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, export.getAction());
        File exported = new File(export.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
        assertEquals(decks.serializeDeck(), read(exported));
        // Each line reads quantity, set code in brackets, then card name.
        assertTrue(read(exported).contains("4 [EMB] Flashfire Bolt\n"));

        shadowOf(menuDialog(deck, R.id.menuitem_share)).clickOnItem(1);    // Send Deck File
        // Send Deck File starts a chooser; the real SEND intent is wrapped in its EXTRA_INTENT.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File sent = new File(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath());
        // An unsaved deck is sent under the name .unsaved.dec.
        assertEquals(".unsaved.dec", sent.getName());
        assertEquals(decks.serializeDeck(), read(sent));
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text body starts with the file name, then lists cards under type headers with their
        // counts, such as Instants (4).
        assertTrue(body, body.startsWith(".unsaved.dec\n") && body.contains("Instants (4)\n4 Flashfire Bolt\n"));
        assertTrue(send.getStringExtra(Intent.EXTRA_HTML_TEXT).contains("<li>2 Counterspark</li>"));
    }

    @Test
    public void deckSharedOnlineIsFetchedBackAndOpensFromItsUrl() throws Exception {
        redDeck();
        // A name with a non-ASCII letter checks the URL encoding: Ł becomes its UTF-8 bytes,
        // %C5%81, at the URL's end.
        decks.saveAs(app, "\u0141uk.dec");
        String dec = decks.serializeDeck();
        Activity deck = AppTestSupport.launch(new Intent(app, DeckActivity.class));
        shadowOf(menuDialog(deck, R.id.menuitem_share)).clickOnItem(0);    // Share Deck Online
        Intent chooser = AppTestSupport.awaitStartedActivity(10000);
        String url = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(url, url.startsWith("http://upload.cardapp.example/") && url.endsWith("/%C5%81uk.dec"));
        // Fetching the shared URL must return exactly the serialized deck.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(dec, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // The link opened from outside (VIEW http) becomes the current deck.
        decks.newDeck(app);
        // A VIEW of the http URL sent to StartActivity must load the deck and then open
        // DeckActivity.
        AppTestSupport.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(app, StartActivity.class));
        Intent next = AppTestSupport.awaitStartedActivity(10000);
        assertEquals(DeckActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(dec, decks.serializeDeck());
    }

    @Test
    public void deckAttachmentOpenedFromOutsideLoadsKnownCardsAndWarnsOfUnknown() throws Exception {
        // A mail attachment (content:) holding one unknown name.
        String text = "4 Flashfire Bolt\r\n3 Glimmering Nonesuch\r\nSB: 2 counterspark\r\n";
        Uri attachment = Uri.parse("content://com.example.mail/attachments/mail.dec");
        // The content resolver returns this text for the attachment URI, standing in for a mail
        // app's provider.
        shadowOf(app.getContentResolver()).registerInputStream(attachment,
                new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        AppTestSupport.launch(new Intent(Intent.ACTION_VIEW, attachment).setClass(app, StartActivity.class));
        Intent next = AppTestSupport.awaitStartedActivity(10000);
        assertEquals(DeckActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Loaded deck mail.dec", ShadowToast.getTextOfLatestToast());
        Deck deck = decks.getDeck();
        // Only the 4 Bolts count in the main deck: the unknown card's line adds nothing.
        assertEquals(4, deck.main().totalQty());
        assertEquals(2, deck.sb().cardQty("Counterspark"));
        // A deck opened from outside counts as unsaved, not as a local file.
        assertTrue(decks.isUnsaved(app));

        // What the loader reports for the same text.
        DeckLoader loader = new DeckLoader(new Deck(), DeckedApp.instance(app).getCardDb(app));
        loader.loadDec(text);
        assertEquals(1, loader.warningsCount());
        assertTrue(loader.warnings(), loader.warnings().contains("Line 2: unknown card \"Glimmering Nonesuch\""));
    }

    @Test
    public void statsShowCurveAverageSymbolsAndTypes() throws Exception {
        redDeck();
        Activity deck = AppTestSupport.launch(new Intent(app, DeckActivity.class));
        assertTrue(shadowOf(deck).clickMenuItem(R.id.menuitem_stats));
        Activity stats = started();
        ListView list = stats.findViewById(R.id.list_view);
        List<String> shown = rows(list);
        // Row 1 is built anew to reach its chart view and read its fields.
        ChartView curve = list.getAdapter().getView(1, null, list).findViewById(R.id.mana_chart);
        assertEquals(Arrays.asList("0", "1", "2", "3", "4", "5", "6+"), Arrays.asList(curve.mLabels));
        // Index is mana cost: 4 Bolts cost 1, 3 Whelps and 2 Shamans cost 2; lands add nothing.
        assertEquals("[0, 4, 5, 0, 0, 0, 0]", Arrays.toString(curve.mManaCurve));
        String all = String.join("\n", shown);
        // Average over the 9 spells: (4×1 + 5×2) / 9 = 1.56; shares are of the 19 main cards, so
        // 5/19 = 26%, 4/19 = 21%, 10/19 = 53%, with the sideboard left out.
        for (String row : new String[] { "Avg. Mana Cost: 1.56", "Mana Symbols", "9 total", "2 total",
                "Creature : 5 cards (26%)", "Instant : 4 cards (21%)", "Land : 10 cards (53%)" }) {
            assertTrue(row + " in\n" + all, all.contains(row));
        }
    }

    @Test
    public void testDrawDealsDrawsMulligansAndMovesCards() throws Exception {
        redDeck();
        Activity deck = AppTestSupport.launch(new Intent(app, DeckActivity.class));
        assertTrue(shadowOf(deck).clickMenuItem(R.id.menuitem_test));
        DeckTestActivity test = (DeckTestActivity) started();
        DeckTestModel model = test.model;
        // The 19 main cards deal as 7 in hand and 12 in the library; the sideboard is not dealt.
        assertEquals(7, model.getCardLoc(DeckTestActivity.LOC_HAND).count());
        assertEquals(12, model.getCardLoc(DeckTestActivity.LOC_LIBRARY).count());
        assertEquals("20", text(test.getSupportActionBar().getCustomView(), R.id.text_life));

        // A mulligan deals one fewer: 6 in hand, 13 in the library.
        assertTrue(shadowOf(test).clickMenuItem(R.id.menu_mulligan));
        assertEquals(6, model.getCardLoc(DeckTestActivity.LOC_HAND).count());
        assertEquals(13, model.getCardLoc(DeckTestActivity.LOC_LIBRARY).count());
        // After a draw the hand is back to 7 and no more mulligans are allowed.
        assertTrue(shadowOf(test).clickMenuItem(R.id.menu_draw));
        assertEquals(7, model.getCardLoc(DeckTestActivity.LOC_HAND).count());
        assertFalse(model.canMulligan());

        // Swipe the first hand card right: a land or creature to the battlefield, a spell to the graveyard.
        boolean spell = model.getCardLoc(DeckTestActivity.LOC_HAND).card(0).isInstant();
        // Position 1 is the first hand card, since row 0 is the Hand header.
        test.handleSwipeRight(1, false);
        assertEquals(6, model.getCardLoc(DeckTestActivity.LOC_HAND).count());
        assertEquals(spell ? 1 : 0, model.getCardLoc(DeckTestActivity.LOC_GRAVEYARD).count());
        assertEquals(spell ? 0 : 1, model.getCardLoc(DeckTestActivity.LOC_BATTLEFIELD).count());
        List<String> shown = rows(test.findViewById(R.id.listView));
        assertEquals("Hand", shown.get(0));
        assertTrue(shown.toString(), shown.contains("Battlefield") && shown.contains("Graveyard"));
        // A one-finger fling left puts a hand card on top of the library, a two-finger one at its bottom.
        ListView list = test.findViewById(R.id.listView);
        // Expected library: the current one with the first hand card on top, index 0 being the
        // top.
        List<Integer> expected = mvids(model.getCardLoc(DeckTestActivity.LOC_LIBRARY));
        expected.add(0, model.getCardLoc(DeckTestActivity.LOC_HAND).card(0).mvid());
        fling(list, 1, 1);
        assertEquals(expected, mvids(model.getCardLoc(DeckTestActivity.LOC_LIBRARY)));
        // The next first hand card is then expected at the bottom, the list's end.
        expected.add(model.getCardLoc(DeckTestActivity.LOC_HAND).card(0).mvid());
        fling(list, 1, 2);
        assertEquals(expected, mvids(model.getCardLoc(DeckTestActivity.LOC_LIBRARY)));

        test.findViewById(R.id.btn_minus_life).performClick();
        assertEquals("19", text(test.getSupportActionBar().getCustomView(), R.id.text_life));
        // Restart deals a new 7-card hand and clears battlefield and graveyard.
        assertTrue(shadowOf(test).clickMenuItem(R.id.menu_restart));
        assertEquals(7, model.getCardLoc(DeckTestActivity.LOC_HAND).count());
        assertEquals(0, model.getCardLoc(DeckTestActivity.LOC_BATTLEFIELD).count() + model.getCardLoc(DeckTestActivity.LOC_GRAVEYARD).count());
    }

    /** Flings list row pos leftwards with one or two fingers, as the touch screen reports it. */
    static void fling(ListView list, int pos, int fingers) {
        // Idling a full second lets earlier scrolling end so the row positions hold.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // the list's own scrolling ends
        list.setSelection(pos);
        // Layout runs here, so getChildAt below sees the selected row.
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible row, not from the adapter start.
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        // Starts at 80% of the width at the row's vertical centre; five steps of 10% end at 30%,
        // half the width in about 57 ms.
        float x = list.getWidth() * 0.8f, y = row.getTop() + row.getHeight() / 2f, step = list.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        List<MotionEvent> events = new java.util.ArrayList<>();
        events.add(touch(t, t, MotionEvent.ACTION_DOWN, x, y, 1));
        // Puts pointer index 1 into the action's index bits, so the down and up events below
        // concern the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (fingers == 2) events.add(touch(t, t + 5, MotionEvent.ACTION_POINTER_DOWN | second, x, y, 2));
        // Each move carries every finger down, 10 ms apart after the optional second-finger down.
        for (int i = 1; i <= 5; i++) events.add(touch(t, t + 5 + 10 * i, MotionEvent.ACTION_MOVE, x - step * i, y, fingers));
        if (fingers == 2) events.add(touch(t, t + 56, MotionEvent.ACTION_POINTER_UP | second, x - step * 5, y, 2));
        // The final up carries one pointer, since the second finger, if any, rose at t+56.
        events.add(touch(t, t + 57, MotionEvent.ACTION_UP, x - step * 5, y, 1));
        for (MotionEvent e : events) list.dispatchTouchEvent(e);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pointer ids run 0 to fingers-1, each further finger 10 px to the right, all at full
     * pressure.
     */
    static MotionEvent touch(long down, long time, int action, float x, float y, int fingers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + 10 * i;
            coords[i].y = y;
            coords[i].pressure = 1;
        }
        // Meta and button state, device, edge flags, source and flags are zero; both precisions
        // are 1.
        return MotionEvent.obtain(down, time, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void addLandsProposesBasicsByColourAndApplies() throws Exception {
        add(4018, true, 4);   // {R}
        add(4012, true, 4);   // {1}{R}
        add(1006, true, 4);   // {2}{G}
        add(4025, true, 4);   // {G}
        // 16 spells and 4 Mountains make 20 cards, 20% of them lands.
        add(4004, true, 4);   // 4 Mountains
        Activity deck = AppTestSupport.launch(new Intent(app, DeckActivity.class));
        assertTrue(shadowOf(deck).clickMenuItem(R.id.menuitem_addlands));
        Activity lands = started();
        // 4 lands in 20 cards: the slider starts at 20%, replacing the basics.
        assertEquals(0, ((SeekBar) lands.findViewById(R.id.slider)).getProgress());
        assertTrue(((android.widget.RadioButton) lands.findViewById(R.id.replaceRadio)).isChecked());

        ((SeekBar) lands.findViewById(R.id.slider)).setProgress(20);   // 40%
        // The 4 Mountains go, 11 basics come in: 16 + 11 = 27 cards, and 11/27 rounds to 41%.
        assertEquals("Replacing 4 lands with 11: 11 lands in 27 cards (41%)", text(lands, R.id.sliderText));
        String shown = String.join("\n", rows(lands.findViewById(R.id.listView)));
        // The 11 basics split between the two colours as 6 Mountain and 5 Forest.
        assertTrue(shown, shown.contains("Replacing") && shown.contains("6 | Mountain") && shown.contains("5 | Forest"));

        // Apply changes the deck, closes the screen and updates the open deck's count.
        lands.findViewById(R.id.applyBtn).performClick();
        assertTrue(lands.isFinishing());
        assertEquals(6, decks.getDeck().main().cardQty("Mountain"));
        assertEquals(5, decks.getDeck().main().cardQty("Forest"));
        assertEquals("27 cards", text(deck, R.id.deckCountText));
        // The change is written to the unsaved deck file as well.
        assertTrue(read(new File(decks.getBaseDir(app), ".unsaved.dec")).contains("5 [EMB] Forest\n"));
    }
}
