package com.prilaren.prilaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prilaren.decked.CardCollection;
import com.prilaren.decked.SearchCardParams;
import com.viewpagerindicator.PageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.billing.StandInBillingService;

/** The collection jobs: the add-on purchase and help, collection files, browsing, +/-, pricing. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest {

    /** A fresh app with its card database and the stand-in billing service bound, unpaid. */
    static StandInBillingService billingApp() throws Exception {
        Application app = AppTestSupport.freshApp();
        AppTestSupport.installCardDb();
        StandInBillingService billing = new StandInBillingService();
        Intent bind = new Intent(StandInBillingService.BIND_ACTION).setPackage(StandInBillingService.BIND_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(StandInBillingService.BIND_PACKAGE, "InAppBillingService"), billing);
        return billing;
    }

    static CollectionActivity collections() throws Exception {
        return (CollectionActivity) AppTestSupport.launch(new Intent(ctx(), CollectionActivity.class));
    }

    static Context ctx() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** The texts of each list row, as the list shows them (built through its adapter). */
    static List<String> rows(Activity activity) {
        return rows((ListView) activity.findViewById(R.id.listView));
    }

    static List<String> rows(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            AppTestSupport.visibleTexts(adapter.getView(i, null, lv), texts);
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    static int position(Activity activity, String rowText) {
        int pos = rows(activity).indexOf(rowText);
        assertTrue(rowText + " not in " + rows(activity), pos >= 0);
        return pos;
    }

    static void tap(Activity activity, String rowText) throws Exception {
        ListView lv = activity.findViewById(R.id.listView);
        int pos = position(activity, rowText);
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        AppTestSupport.step();
    }

    /** The owned count a browse row shows once counted (0 for "-"). */
    static int count(Activity activity, String title) throws Exception {
        for (int tries = 0; tries < 100; tries++) {
            for (String row : rows(activity)) {
                if (row.endsWith(" " + title)) {
                    String n = row.substring(0, row.length() - title.length() - 1);
                    return n.equals("-") ? 0 : Integer.parseInt(n);
                }
            }
            AppTestSupport.step();
        }
        throw new AssertionError(title + " not counted: " + rows(activity));
    }

    /** Picks an entry of the manage dialog (positions count the section headers). */
    static void manage(CollectionActivity activity, String entry) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menuitem_manage);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = dlg.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            AppTestSupport.visibleTexts(items.getView(i, null, dlg.getListView()), texts);
            if (texts.contains(entry)) {
                shadowOf(dlg).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + entry);
    }

    /** Types name into the "Save As" prompt and confirms it. */
    static void saveAs(String name) {
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dlg).getView()).setText(name);
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Restores the purchase through the collection screen, as a user who bought it does. */
    static CollectionActivity restored() throws Exception {
        CollectionActivity coll = collections();
        tap(coll, "Restore Transactions");
        assertEquals("Tap here to create and load a collection", rows(coll).get(1));
        return coll;
    }

    static CardCollection coll() {
        return CollectionManager.instance(ctx()).getColl();
    }

    @Test
    public void unpaidCollectionsOfferEnableRestoreHelpAndHelpPages() throws Exception {
        billingApp();
        CollectionActivity coll = collections();
        List<String> unpaid = rows(coll);
        assertEquals("[Collection, Enable Collections, Restore Transactions, What does Collections provide?]",
                unpaid.toString());

        tap(coll, "Enable Collections");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Error launching purchase"));
        tap(coll, "Restore Transactions");
        assertEquals(unpaid, rows(coll));
        shadowOf(coll).clickMenuItem(R.id.menuitem_price);
        assertEquals(null, shadowOf(coll.getApplication()).getNextStartedActivity());

        tap(coll, "What does Collections provide?");
        Intent help = AppTestSupport.awaitStartedActivity(2000);
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity helpActivity = (HelpActivity) AppTestSupport.launch(help);
        ViewPager pager = helpActivity.findViewById(R.id.help_viewpager);
        assertEquals(10, pager.getAdapter().getCount());
        PageIndicator indicator = helpActivity.findViewById(R.id.help_pageindicator);
        indicator.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(pager.getChildCount() > 0);
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
    }

    @Test
    public void newCollectionGetsCardsByPlusMinusInRowsAndPager() throws Exception {
        billingApp().recordPurchase(CollectionManager.COLLECTIONS_PURCHASE_PACKAGE);
        CollectionActivity collAct = restored();
        tap(collAct, "Tap here to create and load a collection");
        shadowOf(Looper.getMainLooper()).idle();
        manage(collAct, "In Internal Storage");
        saveAs("mine");
        assertEquals("Saved mine.coll2", ShadowToast.getTextOfLatestToast());
        assertEquals("Loaded: mine.coll2 (local)", rows(collAct).get(1));

        // A search for the bolts, in collection mode: + twice on the first row, then a foil +.
        SearchCardParams params = new SearchCardParams();
        params.setSearchName("Flashfire Bolt");
        ctx().getSharedPreferences("searchListFragment", Context.MODE_PRIVATE).edit().putInt("uniqSpinnerSel", 2).commit();
        SearchListActivity list = (SearchListActivity) AppTestSupport.launch(
                new Intent(ctx(), SearchListActivity.class).putExtra("searchParams", params.serialize()));
        ListView lv = list.findViewById(R.id.listView);
        View row = lv.getAdapter().getView(0, null, lv);
        int mvid = (int) lv.getAdapter().getItemId(0);
        row.findViewById(R.id.plus_coll_btn).performClick();
        row.findViewById(R.id.plus_coll_btn).performClick();
        row.findViewById(R.id.minus_coll_btn).performClick();
        row.findViewById(R.id.plus_coll_btn).performClick();
        assertEquals("2", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.qtyText)).getText().toString());
        ((Spinner) list.findViewById(R.id.uniqSpinner)).setSelection(3);
        AppTestSupport.step();
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.plus_coll_btn).performClick();
        assertEquals(2, coll().item(mvid).getRegularQty());
        assertEquals(1, coll().item(mvid).getFoilQty());

        // The card pager in collection mode: Reg + and Foil +, then Reg -.
        ctx().getSharedPreferences("CardPagerFragment", Context.MODE_PRIVATE).edit().putBoolean("collMode", true).commit();
        Activity pager = AppTestSupport.launch(new Intent(ctx(), CardPagerActivity_Search.class)
                .putExtra("mvids", new int[]{mvid}).putExtra("firstIndex", 0));
        pager.findViewById(R.id.deck_btn_plus).performClick();
        pager.findViewById(R.id.sb_btn_plus).performClick();
        pager.findViewById(R.id.sb_btn_plus).performClick();
        pager.findViewById(R.id.deck_btn_minus).performClick();
        assertEquals("2", ((TextView) pager.findViewById(R.id.main_count)).getText().toString());
        assertEquals("3", ((TextView) pager.findViewById(R.id.sb_count)).getText().toString());
        assertEquals("C:5", ((TextView) pager.findViewById(R.id.collText)).getText().toString());

        // The rows count them; the file holds them once saved.
        assertEquals(5, count(collAct, "All Cards (No Filter)"));
        assertEquals(5, count(collAct, "Red"));
        assertEquals(0, count(collAct, "Green"));
        CollectionManager.instance(ctx()).save(ctx());
        File file = new File(CollectionManager.instance(ctx()).getBaseDir(ctx()), "mine.coll2");
        assertEquals("#coll2\n" + mvid + "\t2\t3\t\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void rowsCountByColourTypeRarityFormatSetAndTapListsThoseCards() throws Exception {
        billingApp().recordPurchase(CollectionManager.COLLECTIONS_PURCHASE_PACKAGE);
        CollectionActivity collAct = restored();
        File file = new File(CollectionManager.instance(ctx()).getBaseDir(ctx()), "browse.coll2");
        // Cinderhorn Whelp, Flashfire Bolt 2+1 foil, Dawnward Sentinel (Emberfall); Tidecaller Adept x4
        // (Cinder Tides).
        Files.write(file.toPath(), "#coll2\n4012\t1\t0\t\n4018\t2\t1\t\n4008\t1\t0\t\n3001\t4\t0\t\n".getBytes("UTF-8"));
        manage(collAct, "From Internal Storage");
        Activity load = AppTestSupport.launch(AppTestSupport.awaitStartedActivity(2000));
        ListView files = load.findViewById(R.id.deck_local_listview);
        AppTestSupport.step();
        files.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Loaded: browse.coll2 (local)", rows(collAct).get(1));

        assertEquals(9, count(collAct, "All Cards (No Filter)"));
        assertEquals(4, count(collAct, "Red"));
        assertEquals(4, count(collAct, "Blue"));
        assertEquals(6, count(collAct, "Creatures"));
        assertEquals(3, count(collAct, "Instants"));
        assertEquals(9, count(collAct, "Common"));
        assertEquals(0, count(collAct, "Rare"));
        assertEquals(9, count(collAct, "Pauper"));
        assertEquals(5, count(collAct, "Emberfall"));
        assertEquals(4, count(collAct, "Cinder Tides"));

        // A tap lists just those cards, by name.
        tap(collAct, "4 Red");
        Intent listIntent = AppTestSupport.awaitStartedActivity(2000);
        assertEquals(SearchListActivity_Coll.class.getName(), listIntent.getComponent().getClassName());
        Activity list = AppTestSupport.launch(listIntent);
        assertEquals("2 cards", ((TextView) list.findViewById(R.id.countText)).getText().toString());

        // A long press drills down: Red, then its creatures.
        ListView lv = collAct.findViewById(R.id.listView);
        int red = position(collAct, "4 Red");
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, red, red);
        Activity redAct = AppTestSupport.launch(AppTestSupport.awaitStartedActivity(2000));
        assertEquals(4, count(redAct, "Filter: Red"));
        assertFalse(rows(redAct).contains("Colors"));
        assertEquals(1, count(redAct, "Creatures"));
        assertEquals(4, count(redAct, "Emberfall"));

        // Adding the current deck adds its cards, main and sideboard.
        com.prilaren.decked.Card whelp = DeckedApp.loadCard(ctx(), 4012);
        DeckManager.instance(ctx()).addCard(ctx(), whelp, true, 3);
        DeckManager.instance(ctx()).addCard(ctx(), whelp, false, 1);
        shadowOf(collAct).clickMenuItem(R.id.menuitem_add_deck);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This will add 4 cards to your collection. Are you sure?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, coll().item(4012).getRegularQty());
        assertEquals(13, count(collAct, "All Cards (No Filter)"));
    }

    @Test
    public void coll2FromOutsideBecomesNewCollectionAndSaveLoadKeepsIt() throws Exception {
        billingApp().recordPurchase(CollectionManager.COLLECTIONS_PURCHASE_PACKAGE);
        CollectionActivity collAct = restored();
        File outside = new File(ctx().getCacheDir(), "traded.coll2");
        String text = "#coll2\n1012\t1\t2\tfrom Ann\\tbinder 2\n4011\t1\t0\t\n";
        Files.write(outside.toPath(), text.getBytes("UTF-8"));

        Activity start = AppTestSupport.launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(outside), ctx(), StartActivity.class));
        Intent next = AppTestSupport.awaitStartedActivity(10000);
        assertEquals(CollectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Loaded collection traded.coll2", ShadowToast.getTextOfLatestToast());
        assertEquals("from Ann\tbinder 2", coll().item(1012).getNotes());
        assertEquals(4, coll().totalQty());
        start.finish();

        // Save to internal storage as a copy, edit the copy, load the original back.
        manage(collAct, "To Internal Storage");
        saveAs("copy");
        assertEquals("Loaded: copy.coll2 (local)", rows(collAct).get(1));
        CollectionManager.instance(ctx()).deltaQty(ctx(), 4011, false, 1);
        manage(collAct, "From Internal Storage");
        Activity load = AppTestSupport.launch(AppTestSupport.awaitStartedActivity(2000));
        ListView files = load.findViewById(R.id.deck_local_listview);
        // The loaded collection cannot be deleted; another one can.
        shadowOf(load).clickMenuItem(R.id.menuitem_delete);
        AppTestSupport.step();
        List<String> names = rows(files);
        int copyPos = -1, tradedPos = -1;
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).startsWith("copy.coll2")) copyPos = i;
            if (names.get(i).startsWith("traded.coll2")) tradedPos = i;
        }
        assertEquals(View.GONE, files.getAdapter().getView(copyPos, null, files).findViewById(R.id.deletePanel).getVisibility());
        assertEquals(View.VISIBLE, files.getAdapter().getView(tradedPos, null, files).findViewById(R.id.deletePanel).getVisibility());
        shadowOf(load).clickMenuItem(R.id.menuitem_delete);
        AppTestSupport.step();
        files.performItemClick(null, tradedPos, tradedPos);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Loaded: traded.coll2 (local)", rows(collAct).get(1));
        assertEquals(text, coll().serialize());
        File copy = new File(CollectionManager.instance(ctx()).getBaseDir(ctx()), "copy.coll2");
        assertEquals(text.replace("4011\t1", "4011\t2"), new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
    }

    @Test
    public void pricingSumsEachSectionListsUnpricedAndCsvHasPrices() throws Exception {
        billingApp().recordPurchase(CollectionManager.COLLECTIONS_PURCHASE_PACKAGE);
        CollectionActivity collAct = restored();
        File file = new File(CollectionManager.instance(ctx()).getBaseDir(ctx()), "priced.coll2");
        // Flashfire Bolt 2 + 1 foil, Cinderhorn Whelp, Ember Lantern (no price anywhere).
        Files.write(file.toPath(), "#coll2\n4018\t2\t1\t\n4012\t1\t0\t\n4016\t1\t0\t\n".getBytes("UTF-8"));
        manage(collAct, "From Internal Storage");
        Activity load = AppTestSupport.launch(AppTestSupport.awaitStartedActivity(2000));
        AppTestSupport.step();
        ((ListView) load.findViewById(R.id.deck_local_listview)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(collAct).clickMenuItem(R.id.menuitem_price);
        CollectionPricingActivity pricing = (CollectionPricingActivity) AppTestSupport.launch(AppTestSupport.awaitStartedActivity(2000));
        String all = null;
        for (int tries = 0; tries < 200 && (all == null || !all.contains("Foil: $4.00")); tries++) {
            AppTestSupport.step();
            for (String row : rows(pricing))
                if (row.startsWith("All Cards")) all = row;
        }
        // cardmart: bolt $1.50 (foil $4.00), whelp $0.25.
        assertEquals("All Cards Reg: $3.25 (4 cards)  Foil: $4.00 (1 cards) $7.25", all);
        List<String> rows = rows(pricing);
        assertTrue(rows.toString(), rows.contains("EMB Reg: $3.25 (4 cards)  Foil: $4.00 (1 cards) $7.25"));

        tap(pricing, rows.get(position(pricing, "Collection") + 2));
        Intent unpricedIntent = AppTestSupport.awaitStartedActivity(2000);
        assertEquals(SearchListActivity_UnpricedRows.class.getName(), unpricedIntent.getComponent().getClassName());
        Activity unpriced = AppTestSupport.launch(unpricedIntent);
        List<String> unpricedRows = new ArrayList<>();
        AppTestSupport.visibleTexts(unpriced.findViewById(R.id.listView), unpricedRows);
        assertTrue(unpricedRows.toString(), unpricedRows.contains("Ember Lantern"));
        assertFalse(unpricedRows.toString(), unpricedRows.contains("Flashfire Bolt"));

        manage(collAct, "Export CSV");
        File csv = new File(DeckedUtils.getExportDir(), "priced.csv");
        String[] lines = new String(Files.readAllBytes(csv.toPath()), "UTF-8").split("\n");
        assertEquals(4, lines.length);
        assertEquals("Flashfire Bolt,EMB,Common,2,1,1.50,4.00,4018,", lines[3]);
        assertEquals("Ember Lantern,EMB,Common,1,0,,,4016,", lines[2]);
    }
}
