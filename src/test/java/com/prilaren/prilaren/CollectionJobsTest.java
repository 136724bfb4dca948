/*
 * Robolectric tests of the collections feature: the purchase gate and help pages, collection
 * files, browse counts, +/- edits, pricing and CSV export. Each test starts through app(paid),
 * which resets the app, unpacks the card database and binds a billing service that may already
 * hold the collections purchase. Screens are reached by launching intents or by following the ones
 * the app starts. Helpers read list rows as text, tap rows by their text, drive the manage dialog
 * and the Save As prompt, and load files from the collections folder. Edits are checked in the
 * open CardCollection, in the file on disk and in what the card database counts.
 */
package com.prilaren.prilaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.SearchCardParams;
import com.prilaren.decked.SearchCardResults;
import com.viewpagerindicator.PageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.billing.StandInBillingService;

/** The collection jobs: the add-on purchase and help, collection files, browsing, +/-, pricing. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

    /** A fresh app with its card database; the stand-in billing service is bound, and paid if asked. */
    static void app(boolean paid) throws Exception {
        // freshApp drops the singletons of an earlier test, so each call starts with no collection
        // open.
        Application app = AppTestSupport.freshApp();
        // Unpacked before any activity is built, so screens can query the card database at once.
        AppTestSupport.installCardDb();
        StandInBillingService billing = new StandInBillingService();
        // The purchase is recorded before binding, so the app finds collections already bought.
        if (paid) billing.recordPurchase(CollectionManager.COLLECTIONS_PURCHASE_PACKAGE);
        // Binding an intent with this action and package now returns the billing object above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(StandInBillingService.BIND_ACTION).setPackage(StandInBillingService.BIND_PACKAGE),
                new ComponentName(StandInBillingService.BIND_PACKAGE, "InAppBillingService"), billing);
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Waits up to 5 s of real time, with no null check, so a timeout fails inside launch.
     */
    static Activity launchNext() throws Exception {
        return AppTestSupport.launch(AppTestSupport.awaitStartedActivity(5000));
    }

    /**
     * Runs the tasks already posted to the main looper without moving its clock, unlike
     * AppTestSupport.step.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of each list row, built through the list's adapter. */
    static List<String> rows(Activity activity) {
        return rows((ListView) activity.findViewById(R.id.listView));
    }

    /**
     * Joins a row's texts with a space, unlike AppTestSupport.rows, which uses " | "; row texts
     * such as "4 Red" below rely on this.
     */
    static List<String> rows(ListView lv) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            AppTestSupport.visibleTexts(lv.getAdapter().getView(i, null, lv), texts);
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    /**
     * A missing row fails with the current rows in the message.
     */
    static void tap(Activity activity, String rowText) throws Exception {
        ListView lv = activity.findViewById(R.id.listView);
        int pos = rows(activity).indexOf(rowText);
        assertTrue(rowText + " not in " + rows(activity), pos >= 0);
        lv.performItemClick(null, pos, pos);
        // step rather than idle, so background work started by the tap also gets real time.
        AppTestSupport.step();
    }

    /** The owned count a browse row shows once counted (0 for "-"). */
    static int count(Activity activity, String title) throws Exception {
        // Browse counts fill in over time, so the rows are re-read for up to 100 steps until one
        // ends with the title. A row reads "count title": "4 Red" gives 4, and "- Green" gives 0.
        for (int tries = 0; tries < 100; tries++, AppTestSupport.step())
            for (String row : rows(activity))
                if (row.endsWith(" " + title)) {
                    String n = row.substring(0, row.length() - title.length() - 1);
                    return n.equals("-") ? 0 : Integer.parseInt(n);
                }
        throw new AssertionError(title + " not counted: " + rows(activity));
    }

    /** Picks an entry of the manage dialog. */
    static void manage(Activity activity, String entry) throws Exception {
        // Entries are read from the dialog's own list, so entry must equal a row's full text.
        shadowOf(activity).clickMenuItem(R.id.menuitem_manage);
        idle();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        int pos = rows(dlg.getListView()).indexOf(entry);
        assertTrue(entry, pos >= 0);
        shadowOf(dlg).clickOnItem(pos);
        idle();
    }

    /** Types name into the "Save As" prompt and confirms it. */
    static void saveAs(String name) {
        // The prompt's view is the EditText itself, and the name is typed without an extension:
        // "mine" loads as mine.coll2.
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dlg).getView()).setText(name);
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The collection screen of a buyer who restores the purchase there (built before the bind, it shows unpaid rows). */
    static CollectionActivity restored() throws Exception {
        app(true);
        // Row 1 showing the create prompt after the restore proves that the purchase was found.
        CollectionActivity coll = (CollectionActivity) AppTestSupport.launch(new Intent(ctx(), CollectionActivity.class));
        tap(coll, "Restore Transactions");
        assertEquals("Tap here to create and load a collection", rows(coll).get(1));
        return coll;
    }

    /** Loads a collection file of the collections folder through the manage dialog. */
    static void load(Activity collAct, String name) throws Exception {
        manage(collAct, "From Internal Storage");
        // The manage entry starts a file-list activity whose adapter is set only after some steps,
        // hence the wait.
        ListView files = launchNext().findViewById(R.id.deck_local_listview);
        AppTestSupport.await("file list", () -> files.getAdapter() != null);
        int pos = -1;
        // Matches rows by their start, and the last match wins.
        for (int i = 0; i < files.getAdapter().getCount(); i++)
            if (rows(files).get(i).startsWith(name)) pos = i;
        files.performItemClick(null, pos, pos);
        idle();
        // Row 1 of the collection screen names the loaded file and where it lives.
        assertEquals("Loaded: " + name + " (local)", rows(collAct).get(1));
    }

    static File collFile(String name, String text) throws Exception {
        // The manager's base folder is the one the manage dialog lists; null text only returns the
        // File, for reading later.
        File file = new File(CollectionManager.instance(ctx()).getBaseDir(ctx()), name);
        if (text != null) Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    /** Opens a .coll2 file with this text from outside (VIEW on StartActivity); returns the screen it starts. */
    static Activity openFromOutside(String name, String text) throws Exception {
        // Written to the cache folder, outside the collections folder, as a file from another app
        // would be.
        File outside = new File(ctx().getCacheDir(), name);
        Files.write(outside.toPath(), text.getBytes("UTF-8"));
        AppTestSupport.launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(outside), ctx(), StartActivity.class));
        // StartActivity must pass the file on to CollectionActivity.
        Intent next = AppTestSupport.awaitStartedActivity(10000);
        assertEquals(CollectionActivity.class.getName(), next.getComponent().getClassName());
        return AppTestSupport.launch(next);
    }

    static CardCollection coll() {
        return CollectionManager.instance(ctx()).getColl();
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** The cards of the open collection that the card database counts. */
    static int counted() {
        // The open collection is attached to the card database under getDbCollId, so summing its
        // held quantities shows what the database counts, independent of the file.
        CardDatabase db = DeckedApp.instance(ctx()).getCardDb(ctx());
        SearchCardParams p = new SearchCardParams();
        p.sumCollQty();
        p.searchCollQty(coll().getDbCollId());
        SearchCardResults res = new SearchCardResults();
        db.searchCards(p, res);
        return res.sum();
    }

    @Test
    public void unpaidCollectionsOfferEnableRestoreHelpAndHelpPages() throws Exception {
        app(false);
        // A .coll2 opened from outside on a cold start loads nothing.
        CollectionActivity coll = (CollectionActivity) openFromOutside("trade.coll2", "#coll2\n4011\t1\t0\t\n");
        assertNull(coll());
        List<String> unpaid = rows(coll);
        // Unpaid, the screen offers only the purchase entries below its header.
        assertEquals("[Collection, Enable Collections, Restore Transactions, What does Collections provide?]",
                unpaid.toString());
        tap(coll, "Enable Collections");
        // In this setup the purchase cannot be launched, and the app reports that as a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error launching purchase"));
        tap(coll, "Restore Transactions");
        // The restore finds no purchase, so the rows stay the same.
        assertEquals(unpaid, rows(coll));
        shadowOf(coll).clickMenuItem(R.id.menuitem_price);
        // The price menu starts nothing while collections are not bought.
        assertNull(shadowOf(coll.getApplication()).getNextStartedActivity());

        tap(coll, "What does Collections provide?");
        // Built through a controller rather than launch, so the activity can be recreated below.
        ActivityController<HelpActivity> helpCtl = Robolectric.buildActivity(HelpActivity.class, AppTestSupport.awaitStartedActivity(5000)).setup();
        HelpActivity help = helpCtl.get();
        ViewPager pager = help.findViewById(R.id.help_viewpager);
        assertEquals(10, pager.getAdapter().getCount());
        ((PageIndicator) help.findViewById(R.id.help_pageindicator)).setCurrentItem(3);
        idle();
        // Moving the page indicator moves the pager with it.
        assertEquals(3, pager.getCurrentItem());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        // Recreated, as on a turn of the device, the pages keep their pictures.
        helpCtl.recreate();
        idle();
        ViewPager again = helpCtl.get().findViewById(R.id.help_viewpager);
        // After recreation the pager is back on page 3 and its pages still have pictures.
        assertEquals(3, again.getCurrentItem());
        assertNotNull(((ImageView) again.getChildAt(0)).getDrawable());
    }

    @Test
    public void newCollectionGetsCardsByPlusMinusInRowsAndPager() throws Exception {
        // A buyer's cold start, the Coll tab first: collections are offered without a tap on Restore.
        app(true);
        // Started as from the launcher; the next screen has a tab bar whose Coll button opens the
        // collection screen.
        AppTestSupport.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(ctx(), StartActivity.class));
        launchNext().findViewById(R.id.tabbar_coll_btn).performClick();
        CollectionActivity collAct = (CollectionActivity) launchNext();
        // Without a tap on Restore, a buyer already sees the create prompt.
        assertEquals("[Collection, Tap here to create and load a collection]", rows(collAct).subList(0, 2).toString());
        // "In Internal Storage" creates a new collection, named in the Save As prompt that
        // follows.
        manage(collAct, "In Internal Storage");
        saveAs("mine");
        assertEquals("Loaded: mine.coll2 (local)", rows(collAct).get(1));

        // The bolts in a search list in collection mode: +, +, -, +, then foil +.
        SearchCardParams params = new SearchCardParams();
        params.setSearchName("Flashfire Bolt");
        // Spinner index 2, stored before the list is built, gives rows with collection +/- buttons
        // for regular copies; index 3, chosen later, makes + add foils.
        ctx().getSharedPreferences("searchListFragment", Context.MODE_PRIVATE).edit().putInt("uniqSpinnerSel", 2).commit();
        Activity list = AppTestSupport.launch(new Intent(ctx(), SearchListActivity.class).putExtra("searchParams", params.serialize()));
        ListView lv = list.findViewById(R.id.listView);
        // The row view is built once and clicked four times: +, +, -, + leaves 2 regular copies.
        View row = lv.getAdapter().getView(0, null, lv);
        int mvid = (int) lv.getAdapter().getItemId(0);
        for (int id : new int[]{R.id.plus_coll_btn, R.id.plus_coll_btn, R.id.minus_coll_btn, R.id.plus_coll_btn})
            row.findViewById(id).performClick();
        // A freshly built row shows the new quantity.
        assertEquals("2", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.qtyText)).getText().toString());
        ((Spinner) list.findViewById(R.id.uniqSpinner)).setSelection(3);
        AppTestSupport.step();
        // Once the spinner has changed, a rebuilt row's + adds a foil instead.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.plus_coll_btn).performClick();
        assertEquals(1, coll().item(mvid).getFoilQty());

        // The card pager in collection mode: Reg +, Foil + twice, Reg -.
        ctx().getSharedPreferences("CardPagerFragment", Context.MODE_PRIVATE).edit().putBoolean("collMode", true).commit();
        // The pager is opened on the same printing.
        Activity pager = AppTestSupport.launch(new Intent(ctx(), CardPagerActivity_Search.class).putExtra("mvids", new int[]{mvid}));
        for (int id : new int[]{R.id.deck_btn_plus, R.id.sb_btn_plus, R.id.sb_btn_plus, R.id.deck_btn_minus})
            pager.findViewById(id).performClick();
        // In collection mode the main buttons count regular copies and the sideboard buttons count
        // foils: 2 + 1 - 1 = 2 regular, 1 + 2 = 3 foil, "C:5" in all.
        assertEquals("2", ((TextView) pager.findViewById(R.id.main_count)).getText().toString());
        assertEquals("3", ((TextView) pager.findViewById(R.id.sb_count)).getText().toString());
        assertEquals("C:5", ((TextView) pager.findViewById(R.id.collText)).getText().toString());

        // The browse rows count all 5 copies as Red and none as Green.
        assertEquals(5, count(collAct, "Red"));
        assertEquals(0, count(collAct, "Green"));

        // Adding the current deck adds its main deck and sideboard.
        com.prilaren.decked.Card whelp = DeckedApp.loadCard(ctx(), 4012);
        // Three copies go to the main deck (true) and one to the sideboard.
        DeckManager.instance(ctx()).addCard(ctx(), whelp, true, 3);
        DeckManager.instance(ctx()).addCard(ctx(), whelp, false, 1);
        shadowOf(collAct).clickMenuItem(R.id.menuitem_add_deck);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Both parts are counted: 3 + 1 = 4.
        assertEquals("This will add 4 cards to your collection. Are you sure?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // 5 bolts plus 4 whelps: 9.
        assertEquals(9, count(collAct, "All Cards (No Filter)"));

        // Each edit reached the file: a new process, where a buyer's stored collection opens without
        // a tap on Restore, finds every quantity.
        String saved = new String(Files.readAllBytes(collFile("mine.coll2", null).toPath()), "UTF-8");
        // Calling app(true) again drops the singletons as a new process would, so the collection
        // must come back from its file.
        app(true);
        CollectionActivity cold = (CollectionActivity) AppTestSupport.launch(new Intent(ctx(), CollectionActivity.class));
        // One step lets a buyer's stored collection load without a tap on Restore.
        AppTestSupport.step();
        assertEquals("Loaded: mine.coll2 (local)", rows(cold).get(1));
        // The reloaded collection serializes to exactly the saved file text.
        assertEquals(saved, coll().serialize());
        assertEquals(2, coll().item(mvid).getRegularQty());
        assertEquals(3, coll().item(mvid).getFoilQty());
        assertEquals(4, coll().item(4012).getRegularQty());
        // Emptied, the saved text is shorter: the file holds it alone.
        CollectionManager.instance(ctx()).deltaQty(ctx(), mvid, false, -2);
        CollectionManager.instance(ctx()).deltaQty(ctx(), mvid, true, -3);
        idle();
        assertEquals("#coll2\n4012\t4\t0\t\n", new String(Files.readAllBytes(collFile("mine.coll2", null).toPath()), "UTF-8"));
    }

    @Test
    public void rowsCountByColourTypeRarityFormatSetAndTapListsThoseCards() throws Exception {
        CollectionActivity collAct = restored();
        // Emberfall: Cinderhorn Whelp, Flashfire Bolt 2+1 foil, Dawnward Sentinel; Cinder Tides:
        // Tidecaller Adept x4.
        collFile("browse.coll2", "#coll2\n4012\t1\t0\t\n4018\t2\t1\t\n4008\t1\t0\t\n3001\t4\t0\t\n");
        load(collAct, "browse.coll2");
        // 1 + 3 + 1 + 4 = 9 cards.
        assertEquals(9, count(collAct, "All Cards (No Filter)"));
        // The whelp and 3 bolts make 4 Red; the whelp, the sentinel and 4 adepts make 6 Creatures;
        // all 9 count for Pauper.
        assertEquals(4, count(collAct, "Red"));
        assertEquals(6, count(collAct, "Creatures"));
        assertEquals(0, count(collAct, "Rare"));
        assertEquals(9, count(collAct, "Pauper"));
        assertEquals(4, count(collAct, "Cinder Tides"));

        // Tapping a count row lists its distinct cards: 2 behind the 4 red copies.
        tap(collAct, "4 Red");
        Activity list = launchNext();
        assertEquals(SearchListActivity_Coll.class, list.getClass());
        assertEquals("2 cards", ((TextView) list.findViewById(R.id.countText)).getText().toString());

        // A long press drills down: Red, then its creatures.
        ListView lv = collAct.findViewById(R.id.listView);
        int red = rows(collAct).indexOf("4 Red");
        // The long-click listener is called directly; it opens the browse screen filtered to Red,
        // without the Colors rows, where 1 creature is held.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, red, red);
        Activity redAct = launchNext();
        assertEquals(4, count(redAct, "Filter: Red"));
        assertFalse(rows(redAct).contains("Colors"));
        assertEquals(1, count(redAct, "Creatures"));
    }

    @Test
    public void coll2FromOutsideBecomesNewCollectionAndSaveLoadKeepsIt() throws Exception {
        // A buyer's cold start: the file opened from outside is the first thing the app does.
        app(true);
        // The notes field holds an escaped tab, "\t" in the file, which is read back as a real
        // tab.
        String text = "#coll2\n1012\t1\t2\tfrom Ann\\tbinder 2\n4011\t1\t0\t\n";
        CollectionActivity collAct = (CollectionActivity) openFromOutside("traded.coll2", text);
        // A buyer's open loads the file at once, as both the toast and row 1 show.
        assertEquals("Loaded collection traded.coll2", ShadowToast.getTextOfLatestToast());
        assertEquals("Loaded: traded.coll2 (local)", rows(collAct).get(1));
        assertEquals("from Ann\tbinder 2", coll().item(1012).getNotes());

        // Saved as a copy, the copy edited; loading the original back finds it unchanged.
        manage(collAct, "To Internal Storage");
        // Save As makes the copy the open collection, so the edit that follows goes to copy.coll2
        // only.
        saveAs("copy");
        assertEquals("Loaded: copy.coll2 (local)", rows(collAct).get(1));
        CollectionManager.instance(ctx()).deltaQty(ctx(), 4011, false, 1);
        load(collAct, "traded.coll2");
        // The original reloads unchanged, while the copy holds 4011 at 2.
        assertEquals(text, coll().serialize());
        assertEquals(text.replace("4011\t1", "4011\t2"), new String(Files.readAllBytes(collFile("copy.coll2", null).toPath()), "UTF-8"));

        // In delete mode the loaded collection offers no delete; another one does.
        manage(collAct, "From Internal Storage");
        Activity loadAct = launchNext();
        // Delete mode is switched on before the rows are read; each row's delete panel is hidden
        // only for the loaded traded file.
        shadowOf(loadAct).clickMenuItem(R.id.menuitem_delete);
        ListView files = loadAct.findViewById(R.id.deck_local_listview);
        AppTestSupport.await("file list", () -> files.getAdapter() != null);
        for (int i = 0; i < files.getAdapter().getCount(); i++)
            assertEquals(rows(files).get(i), rows(files).get(i).startsWith("traded") ? View.GONE : View.VISIBLE,
                    files.getAdapter().getView(i, null, files).findViewById(R.id.deletePanel).getVisibility());
    }

    @Test
    public void editsOutlastAFailedWriteAndAFailedOpenAndGiveWayToAnImportOverTheirFile() throws Exception {
        restored();
        CollectionManager mgr = CollectionManager.instance(ctx());
        File kept = collFile("kept.coll2", "#coll2\n4011\t1\t0\t\n");
        // kept becomes the open collection's file.
        mgr.loadColl(ctx(), Uri.fromFile(kept));
        // The file cannot be written (a folder stands in its place): the edit waits to be saved.
        assertTrue(kept.delete() && kept.mkdir());
        // The edit raises 4011 to 2 but the write fails, as the toast shows; the folder is then
        // removed so a later save can succeed.
        mgr.deltaQty(ctx(), 4011, false, 1);
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error saving collection"));
        assertTrue(kept.delete());

        // A file that cannot be read is not opened. The open collection is saved first, and stays
        // open with its cards counted.
        try {
            mgr.loadColl(ctx(), Uri.fromFile(collFile("missing.coll2", null)));
            fail("a missing file opened");
        } catch (IOException expected) {
        }
        // The pending edit (4011 at 2) reached kept when the failed load saved first.
        assertEquals("#coll2\n4011\t2\t0\t\n", read(kept));
        // The database still counts 2 copies, so the collection stayed attached.
        assertEquals(2, counted());

        // Data written over the open collection's file opens, though an edit was still unsaved.
        mgr.deltaQty(ctx(), 4011, false, 1);
        mgr.loadColl(ctx(), Uri.fromFile(kept), "#coll2\n4012\t1\t0\t\n");
        idle();
        assertEquals("#coll2\n4012\t1\t0\t\n", coll().serialize());
        assertEquals("#coll2\n4012\t1\t0\t\n", read(kept));
    }

    @Test
    public void pricingSumsEachSectionListsUnpricedAndCsvHasPrices() throws Exception {
        CollectionActivity collAct = restored();
        // Flashfire Bolt 2 + 1 foil, Cinderhorn Whelp, Ember Lantern (no price anywhere).
        collFile("priced.coll2", "#coll2\n4018\t2\t1\t\n4012\t1\t0\t\n4016\t1\t0\t\n");
        load(collAct, "priced.coll2");
        // The price menu opens the pricing screen.
        shadowOf(collAct).clickMenuItem(R.id.menuitem_price);
        Activity pricing = launchNext();
        // cardmart: bolt $1.50 (foil $4.00), whelp $0.25.
        String all = "All Cards Reg: $3.25 (4 cards)  Foil: $4.00 (1 cards) $7.25";
        // Prices arrive in the background, so the rows are re-read for up to 200 steps. Regular: 2
        // bolts at $1.50, the whelp at $0.25 and the lantern at nothing make $3.25 over 4 cards; 1
        // foil bolt at $4.00 brings the total to $7.25.
        for (int tries = 0; tries < 200 && !rows(pricing).contains(all); tries++)
            AppTestSupport.step();
        // All three cards are from EMB, so the set row shows the same sums.
        assertTrue(rows(pricing).toString(), rows(pricing).contains("EMB Reg: $3.25 (4 cards)  Foil: $4.00 (1 cards) $7.25"));

        // The row right after the All Cards total opens the list of cards without a price.
        tap(pricing, rows(pricing).get(rows(pricing).indexOf(all) + 1));
        Activity unpriced = launchNext();
        assertEquals(SearchListActivity_UnpricedRows.class, unpriced.getClass());
        List<String> texts = new ArrayList<>();
        AppTestSupport.visibleTexts(unpriced.findViewById(R.id.listView), texts);
        assertTrue(texts.toString(), texts.contains("Ember Lantern") && !texts.contains("Flashfire Bolt"));

        manage(collAct, "Export CSV");
        // The CSV is named after the collection and written to the export folder.
        String csv = new String(Files.readAllBytes(new File(DeckedUtils.getExportDir(), "priced.csv").toPath()), "UTF-8");
        // Each card line holds name, set, rarity, regular and foil quantity, regular and foil
        // price (empty when none), mvid and notes; Ember Lantern comes before Flashfire Bolt.
        assertTrue(csv, csv.endsWith("Ember Lantern,EMB,Common,1,0,,,4016,\nFlashfire Bolt,EMB,Common,2,1,1.50,4.00,4018,\n"));
        // split drops the trailing empty piece, so 4 means the three card lines plus one other
        // line.
        assertEquals(4, csv.split("\n").length);
    }
}
