/*
 * Tests the search flow: the search screen and its tab bar, filtering by text and category
 * options, the paged results list, the card pager, and the drawable that crops a bitmap to fill
 * its bounds. Most tests begin with openSearch, which resets the app, installs the card database
 * and launches SearchActivity. Started activities are then taken from the shadow application and
 * launched by hand. pickOption and clickRow drive the category lists and idle the main looper so
 * posted work runs before assertions. Expected counts come from querying the card database
 * directly with the params the screen produced.
 */
package com.prilaren.prilaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prilaren.decked.SearchCardParams;
import com.prilaren.decked.SearchCardResults;
import com.prilaren.decked.SearchOptionRow;
import com.prilaren.prilaren.data.LoadCardImageAsyncTask;
import com.prilaren.prilaren.ui.FillBitmapDrawable;
import com.prilaren.prilaren.ui.HelpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Search jobs: the search screen after start, the tab bar, searching, results, the card pager. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Resets the application first, so every caller starts from the same empty state with the
     * database installed.
     */
    static SearchActivity openSearch() throws Exception {
        Application app = AppTestSupport.freshApp();
        AppTestSupport.installCardDb();
        return (SearchActivity) AppTestSupport.launch(new Intent(app, SearchActivity.class));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * This overload is for row or page views: the id is found under that view rather than in the
     * whole activity.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** How many distinct card names the sample data has. */
    static int uniqueNames(Activity a) {
        // Unique mode counts each card name once, so the result is the number of names, not the
        // number of printings.
        SearchCardParams p = new SearchCardParams();
        p.setUnique(true);
        SearchCardResults res = new SearchCardResults();
        DeckedApp.instance(a).getCardDb(a).searchCards(p, res);
        return res.count();
    }

    /** The position of the list row with this entry_name (its view built by the adapter). */
    static int rowOf(ListView list, String title) {
        // Each row is built with no recycled view, so rows that are not laid out on screen are
        // found too; the first match wins, and a missing title fails the test.
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView name = adapter.getView(i, null, list).findViewById(R.id.entry_name);
            if (name != null && name.getText().toString().equals(title)) return i;
        }
        throw new AssertionError("no row " + title);
    }

    static void clickRow(ListView list, int pos) {
        // A freshly built row view is passed in, with the position serving as both position and
        // id. Idling afterwards runs whatever the click posted.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens category pos of the search screen, ticks the row and goes back with the result. */
    static void pickOption(SearchActivity search, int pos, String rowTitle) throws Exception {
        // pos is the category's row on the search screen. Clicking it starts
        // SearchListCheckActivity, whose intent is taken from the shadow application.
        clickRow(search.findViewById(R.id.listView), pos);
        Intent check = shadowOf(app()).getNextStartedActivity();
        assertEquals(SearchListCheckActivity.class.getName(), check.getComponent().getClassName());
        SearchListCheckActivity checklist = (SearchListCheckActivity) AppTestSupport.launch(check);
        ListView rows = checklist.findViewById(R.id.list_view);
        clickRow(rows, rowOf(rows, rowTitle));
        // Back sets the checklist's result, which is then handed to the search activity as if it
        // had returned from it.
        checklist.onBackPressed();
        shadowOf(search).receiveResult(check, shadowOf(checklist).getResultCode(), shadowOf(checklist).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void tabBarOpensEachTopScreen() throws Exception {
        SearchActivity search = openSearch();
        Application app = app();
        // The two arrays run in parallel: tabs[i] must open screens[i].
        int[] tabs = {R.id.tabbar_deck_btn, R.id.tabbar_coll_btn, R.id.tabbar_news_btn, R.id.tabbar_settings_btn};
        Class<?>[] screens = {DeckActivity.class, CollectionActivity.class, SelectNewsActivity.class, SettingsActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            search.findViewById(tabs[i]).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Each tab sets the reorder flag, so a screen that is already open is brought forward
            // instead of stacked again.
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
            Activity screen = AppTestSupport.launch(intent);
            assertFalse(screen.isFinishing());
            // Only the first screen, the deck screen, is used to check the way back to search.
            if (i == 0) {
                // And back to the search screen from another tab.
                screen.findViewById(R.id.tabbar_search_btn).performClick();
                assertEquals(SearchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // The tab of the screen itself does nothing.
        search.findViewById(R.id.tabbar_search_btn).performClick();
        // getNextStartedActivity removes the intents it returns, so null here means this click
        // started nothing new.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The drawer's settings entry opens the settings.
        search.startSettings(null);
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchByNameColourTypeAndExpansion() throws Exception {
        SearchActivity search = openSearch();
        EditText query = search.findViewById(R.id.search_text);
        // "on" matches names that contain it. With Red ticked in category 0 and Creature in
        // category 2, two cards remain.
        query.setText("on");
        pickOption(search, 0, "Red");
        pickOption(search, 2, "Creature");
        // Pyromancer Ascendant (Emberfall) and Stonecleft Brute (Thornwake).
        assertEquals("2 cards", text(search, R.id.countText));
        ListView categories = search.findViewById(R.id.listView);
        // Each category row shows its current choice in text2.
        assertEquals("Red", text(categories.getAdapter().getView(0, null, categories), android.R.id.text2));
        assertEquals("Creature", text(categories.getAdapter().getView(2, null, categories), android.R.id.text2));

        // The expansion dialog narrows it to Thornwake.
        clickRow(categories, 6);
        SelectSearchSetDialog dlg = (SelectSearchSetDialog) search.getSupportFragmentManager().findFragmentByTag("selectSet");
        assertNotNull(dlg);
        ListView sets = dlg.mMainView.findViewById(R.id.list_view);
        int thornwake = -1;
        // Null rows are skipped and the last row titled Thornwake is used; if none matches,
        // thornwake stays -1 and the click fails.
        for (int i = 0; i < sets.getAdapter().getCount(); i++) {
            Object row = dlg.mSectionAdapter.getItemObject(i);
            if (row != null && ((SearchOptionRow) row).getTitle().equals("Thornwake")) thornwake = i;
        }
        clickRow(sets, thornwake);
        assertEquals("1 card", text(search, R.id.countText));
        dlg.dismiss();

        // The search button sends the params serialised in "searchParams". Deserialising them and
        // searching in unique mode gives the screen's single result, mvid 1014.
        search.findViewById(R.id.search_btn).performClick();
        Intent results = shadowOf(app()).getNextStartedActivity();
        assertEquals(SearchListActivity.class.getName(), results.getComponent().getClassName());
        SearchCardParams params = new SearchCardParams();
        params.deserialize(results.getStringExtra("searchParams"));
        params.setUnique(true);
        SearchCardResults res = new SearchCardResults();
        DeckedApp.instance(search).getCardDb(search).searchCards(params, res);
        assertEquals(1, res.count());
        assertEquals(1014, res.getMvid(0));

        // Text that matches nothing switches the count line to "No cards match" straight away.
        query.setText("no card has this");
        assertEquals("No cards match", text(search, R.id.countText));
    }

    @Test
    public void resultPagesAndTapOpensPager() throws Exception {
        SearchActivity search = openSearch();
        // There must be more unique names than one page holds, so a second page exists.
        int names = uniqueNames(search);
        assertTrue(names > SearchActivity.PAGE_SIZE);
        search.findViewById(R.id.search_btn).performClick();
        SearchListActivity list = (SearchListActivity) AppTestSupport.launch(shadowOf(app()).getNextStartedActivity());

        assertEquals(SearchActivity.PAGE_SIZE + " cards", text(list, R.id.countText));
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(SearchActivity.PAGE_SIZE, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("Ash // Ember", text(first, R.id.nameText));
        // Its row on the screen shows the card back (no image is served). Taken off the screen and
        // put back, then bound to the same card again, it shows it again.
        for (int i = 0; i < 10; i++) AppTestSupport.step();
        View row = rows.getChildAt(0);
        ImageView image = row.findViewById(R.id.cardImageView);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        // Removing and re-adding the image view detaches and reattaches it. Binding row 0 again
        // with row as the recycled view must still leave a bitmap in place.
        ViewGroup holder = (ViewGroup) image.getParent();
        int at = holder.indexOfChild(image);
        holder.removeViewAt(at);
        holder.addView(image, at);
        rows.getAdapter().getView(0, row, rows);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

        // The second page holds the rest: with PAGE_SIZE 50 and 70 names, it would show "20
        // cards". Next on the last page and prev on the first change nothing.
        String last = (names - SearchActivity.PAGE_SIZE) + " cards";
        shadowOf(list).clickMenuItem(R.id.menuitem_next);
        assertEquals(last, text(list, R.id.countText));
        shadowOf(list).clickMenuItem(R.id.menuitem_next);
        assertEquals(last, text(list, R.id.countText));
        shadowOf(list).clickMenuItem(R.id.menuitem_prev);
        assertEquals(SearchActivity.PAGE_SIZE + " cards", text(list, R.id.countText));
        shadowOf(list).clickMenuItem(R.id.menuitem_prev);
        assertEquals(SearchActivity.PAGE_SIZE + " cards", text(list, R.id.countText));
        shadowOf(list).clickMenuItem(R.id.menuitem_next);
        // first_page returns from page two to the full first page.
        shadowOf(list).clickMenuItem(R.id.menuitem_first_page);
        assertEquals(SearchActivity.PAGE_SIZE + " cards", text(list, R.id.countText));

        // Tapping row 1 opens the pager at index 1, carrying the ids of the whole current page.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent pager = shadowOf(app()).getNextStartedActivity();
        assertEquals(CardPagerActivity_Search.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra("firstIndex", -1));
        assertEquals(SearchActivity.PAGE_SIZE, pager.getIntArrayExtra("mvids").length);
    }

    @Test
    public void pagerShowsCardImageTextAndSwipes() throws Exception {
        Application app = AppTestSupport.freshApp();
        AppTestSupport.installCardDb();
        // Flashfire Bolt (an image on the stand-in), its Cinder Tides printing (none), Ashen Novice (transforms).
        Intent intent = new Intent(app, CardPagerActivity_Search.class)
                .putExtra("mvids", new int[] {4018, 3008, 4022}).putExtra("firstIndex", 0);
        CardPagerActivity pager = (CardPagerActivity) AppTestSupport.launch(intent);
        File cache = LoadCardImageAsyncTask.basePath(app);
        // Waits up to 100 steps for the full image to reach the cache, then 10 more for it to be
        // shown.
        for (int i = 0; i < 100 && !new File(cache, "4018.jpg").exists(); i++) AppTestSupport.step();
        for (int i = 0; i < 10; i++) AppTestSupport.step();

        // The title is the 1-based position over the card count.
        assertEquals("1/3", pager.getSupportActionBar().getTitle().toString());
        assertTrue(HelpManager.hasShownFirstTimeHelp(pager, "card"));
        ViewPager vp = pager.findViewById(R.id.pager);
        // Each page is a ViewFlipper tagged with its index in the pager.
        ViewFlipper page = vp.findViewWithTag(0);
        assertEquals("Flashfire Bolt", text(page, R.id.nameText));
        assertEquals("EMB Common", text(page, R.id.setText));
        assertEquals("Instant", text(page, R.id.typeText));
        // The private bms array of ManaView is read by reflection; one entry is expected for this
        // card's cost.
        Field bms = Class.forName("com.prilaren.prilaren.ui.ManaView").getDeclaredField("bms");
        bms.setAccessible(true);
        assertEquals(1, ((Object[]) bms.get(page.findViewById(R.id.manaView))).length);
        // The stand-in's image (63 pixels wide) is shown, and a tap flips to the text.
        assertTrue(new File(cache, "tn-4018.jpg").exists());
        assertEquals(0, page.getDisplayedChild());
        BitmapDrawable image = (BitmapDrawable) ((android.widget.ImageView) page.findViewById(R.id.main_card_image_view)).getDrawable();
        assertEquals(63, image.getBitmap().getWidth());
        // Child 0 shows the image; a tap goes straight to child 2, the text.
        page.performClick();
        assertEquals(2, page.getDisplayedChild());

        // Swipe: the next card has no image, so its text shows in place of the card back.
        vp.setCurrentItem(1);
        for (int i = 0; i < 20; i++) AppTestSupport.step();
        assertEquals("2/3", pager.getSupportActionBar().getTitle().toString());
        ViewFlipper second = vp.findViewWithTag(1);
        assertEquals("CTD Common", text(second, R.id.setText));
        // Without an image, the page opens on the text child and no file is cached for it.
        assertEquals(2, second.getDisplayedChild());
        assertFalse(new File(cache, "3008.jpg").exists());

        // A transform card: taps cycle through both faces.
        vp.setCurrentItem(2);
        for (int i = 0; i < 20; i++) AppTestSupport.step();
        ViewFlipper third = vp.findViewWithTag(2);
        // The other face's write-up sits under alt_writeup in the same page.
        assertEquals("Pyromancer Ascendant", text(third.findViewById(R.id.alt_writeup), R.id.nameText));
        int shown = third.getDisplayedChild();
        third.performClick();
        // Each tap moves forward one child and wraps from the last child back to 0.
        assertEquals((shown + 1) % third.getChildCount(), third.getDisplayedChild());
    }

    @Test
    public void fillDrawableCropsTheBitmapEvenlyToFillItsBounds() {
        // A 100×100 bitmap is drawn into bounds of 200×100.
        FillBitmapDrawable fill = new FillBitmapDrawable(app().getResources(), Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        fill.setBounds(0, 0, 200, 100);
        Rect[] src = new Rect[1];
        // This Canvas only records the source rectangle it is given and draws nothing.
        fill.draw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect from, Rect to, Paint paint) {
                src[0] = from;
            }
        });
        // Scaled twice to fill the width, the square keeps its middle half of rows.
        assertEquals(new Rect(0, 25, 100, 75), src[0]);
    }
}
