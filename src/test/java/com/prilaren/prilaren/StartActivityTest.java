/*
 * Checks the launcher start-up path twice against the same external files folder. The first time,
 * dbdirs/dbdir-112 is absent: the start screen shows its dlg panel, unpacks cards.sqlite,
 * setlist.xml and pricing.yml, then starts SearchActivity, which lists its options and a card
 * count. The second time, the files are still there: the panel stays hidden and cards.sqlite keeps
 * its backdated time.
 */
package com.prilaren.prilaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void firstStartUnpacksCardDbAndSecondStartFindsIt() throws Exception {
        Application app = AppTestSupport.freshApp();
        File dbDir = new File(app.getExternalFilesDir(null), "dbdirs/dbdir-112");
        File cards = new File(dbDir, "cards.sqlite");
        // The folder must be absent here, so the first launch is the one that creates every file
        // checked below.
        assertFalse(dbDir.exists());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, StartActivity.class);

        Activity first = AppTestSupport.launch(launcher);
        assertEquals(View.VISIBLE, first.findViewById(R.id.dlg).getVisibility());
        // The intent of the next activity started, or null if none came within the wait;
        // assertStartsSearch fails with "no activity started" on null.
        Intent next = AppTestSupport.awaitStartedActivity(10000);
        assertStartsSearch(next);
        // The search screen opens fully: its option rows, the search button and a count of the cards.
        Activity search = AppTestSupport.launch(next);
        List<String> texts = new ArrayList<>();
        AppTestSupport.visibleTexts(search.findViewById(android.R.id.content), texts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Color", "Produces Color", "Any", "Search")));
        // matches() must cover the whole text, so "250 cards" passes and "250 cards found" fails;
        // any count passes, 0 included.
        assertTrue(AppTestSupport.text(search, R.id.countText).matches("\\d+ cards"));
        // File.length() is 0 for a missing file, so this also proves that cards.sqlite exists.
        assertTrue(cards.length() > 0);
        assertTrue(new File(dbDir, "setlist.xml").isFile());
        assertTrue(new File(dbDir, "pricing.yml").isFile());

        // A new process with the database in place: no install panel, nothing unpacked again.
        long stamp = cards.lastModified() - 3600000;
        // Backdating by 3600000 ms (one hour) means any rewrite of cards.sqlite on the second
        // start would change lastModified and fail the last check; setLastModified returns false
        // if the time cannot be set.
        assertTrue(cards.setLastModified(stamp));
        // The returned app is ignored: app, launcher and dbDir are kept from the first run, so the
        // same files are checked.
        AppTestSupport.freshApp();
        Activity second = AppTestSupport.launch(launcher);
        assertEquals(View.GONE, second.findViewById(R.id.dlg).getVisibility());
        assertStartsSearch(AppTestSupport.awaitStartedActivity(10000));
        assertEquals(stamp, cards.lastModified());
    }

    private static void assertStartsSearch(Intent next) {
        assertNotNull("no activity started", next);
        // Only the component's class name is compared, so next must be an explicit intent with a
        // component set.
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
    }
}
