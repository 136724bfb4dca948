/*
 * Drives the news, settings, card database update and licence screens end to end under
 * Robolectric, each test starting from a fresh application with the card database installed. Tests
 * launch an activity through AppTestSupport, click its views, wait for the next started intent
 * with started() and check its target with assertStarts, then launch that intent to follow a chain
 * of screens. Paths that end the process run through awaitExit, which turns System.exit into an
 * exception carrying the status so the test can assert it and carry on. The update test calls
 * freshApp a second time to model the app after it restarts on the new database.
 */
package com.prilaren.prilaren;

import static com.prilaren.prilaren.AppTestSupport.await;
import static com.prilaren.prilaren.AppTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import com.prilaren.prilaren.data.NetHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.URL;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** News and links, settings, the card database update and the licence check. */
@RunWith(RobolectricTestRunner.class)
public class NewsSettingsUpdateTest {
    /**
     * Set by setUp before each test; the update test calls freshApp again later but keeps using
     * this reference for new intents.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.freshApp();
        AppTestSupport.installCardDb();
    }

    /**
     * Waits up to three seconds and fails with "no activity started" otherwise, so callers never
     * get a null intent.
     */
    Intent started() throws InterruptedException {
        Intent next = AppTestSupport.awaitStartedActivity(3000);
        assertNotNull("no activity started", next);
        return next;
    }

    /**
     * Compares only the explicit component's class name, so it is used just for intents aimed at a
     * class; ACTION_VIEW intents are checked by action and data instead.
     */
    static void assertStarts(Class<?> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
    }

    /** Thrown instead of ending the JVM when the app calls System.exit. */
    static class ExitCalled extends SecurityException {
        /**
         * The status passed to System.exit, which awaitExit reads back.
         */
        final int status;

        ExitCalled(int status) {
            // The status is put in the message so that an ExitCalled escaping uncaught still shows
            // which exit was tried.
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    /**
     * Runs the app until it calls System.exit and returns the status. JDK 17 still lets a test set
     * a SecurityManager (deprecated, with a warning); it turns the exit into ExitCalled.
     */
    static int awaitExit(Runnable action) throws InterruptedException {
        // checkPermission is overridden to allow everything, so this manager blocks nothing except
        // exits, and checkExit throws on whichever thread calls System.exit.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitCalled(status);
            }
        });
        try {
            action.run();
            // The action usually only starts the work, and the exit happens during later scheduler
            // steps, so the test keeps stepping for up to 15 seconds.
            long end = System.currentTimeMillis() + 15000;
            // The loop has no normal exit. It ends when ExitCalled surfaces as a RuntimeException,
            // or when the timeout assertion throws an AssertionError, which the catch below does
            // not take, so a timeout fails the test.
            while (true) {
                assertTrue("timed out waiting for System.exit", System.currentTimeMillis() < end);
                AppTestSupport.step();
            }
        } catch (RuntimeException e) {
            // The exit may happen inside a task whose failure is rethrown wrapped, so the cause
            // chain is walked: a RuntimeException wrapping ExitCalled(0) returns 0.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof ExitCalled) return ((ExitCalled) t).status;
            }
            // Any other runtime failure is not an exit and goes up unchanged.
            throw e;
        } finally {
            // Cleared in finally so that later tests run without the exit trap, even when this one
            // fails.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void newsLinksOpenPagesCardsDecksAndBrowser() throws Exception {
        Activity select = AppTestSupport.launch(new Intent(app, SelectNewsActivity.class));
        assertEquals("v1.0", text(select, R.id.supportText));
        // The FAQ entry hands off to an outside browser with a view intent rather than opening an
        // in-app screen.
        select.findViewById(R.id.faqLayout).performClick();
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.cardapp.example/faq.html", browser.getDataString());

        // The database news entry opens NewsActivity, which is launched here so its WebView
        // settings and first URL can be checked.
        select.findViewById(R.id.dbNewsLayout).performClick();
        Activity news = AppTestSupport.launch(started());
        WebView web = news.findViewById(R.id.webView);
        ShadowWebView shadowWeb = shadowOf(web);
        String url = shadowWeb.getLastLoadedUrl();
        assertEquals("http://mnews.cardapp.example/cardapp/index.htm", url);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getDomStorageEnabled());
        assertEquals("DeckedWebView", web.getSettings().getUserAgentString());

        // Robolectric's WebView shows nothing: the page is read from the server, and its links are
        // tapped through the activity's WebViewClient as the WebView would.
        String page = NetHelper.downloadUrlAsString(new URL(url));
        List<String> links = new ArrayList<>();
        // Collects every href in page order; the served page is expected to hold exactly four.
        Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        while (m.find()) links.add(m.group(1));
        assertEquals(4, links.size());
        WebViewClient client = shadowWeb.getWebViewClient();
        for (String link : links) {
            // Returning true means the client handled the link itself by starting an activity
            // instead of letting the WebView navigate.
            assertTrue(client.shouldOverrideUrlLoading(web, link));
            Intent next = started();
            // Links are sorted in this order: card links by the mvid: scheme, deck files by the
            // .dec suffix, pages on the news host, and everything else goes to the browser.
            if (link.startsWith("mvid:")) {
                assertStarts(CardPagerActivity_News.class, next);
                // The card link becomes a one-element "mvids" array, and the pager opened from it
                // shows that card's name.
                assertArrayEquals(new int[] { 4018 }, next.getIntArrayExtra("mvids"));
                assertEquals("Flashfire Bolt", text(AppTestSupport.launch(next), R.id.nameText));
            } else if (link.endsWith(".dec")) {
                assertStarts(StartActivity.class, next);
                assertEquals(link, next.getDataString());
                // The deck link goes to StartActivity with the reorder flag, so a running instance
                // is brought forward. Launching it imports the deck and moves on to DeckActivity,
                // which can take up to ten seconds.
                assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
                AppTestSupport.launch(next);
                assertStarts(DeckActivity.class, AppTestSupport.awaitStartedActivity(10000));
                assertTrue(DeckManager.instance(app).serializeDeck().contains("Cinderhorn Whelp"));
            } else if (link.startsWith("http://mnews.cardapp.example/")) {
                // News-host links stay in the app: the URL travels as the "url" extra of a new
                // NewsActivity.
                assertStarts(NewsActivity.class, next);
                assertEquals(link, next.getStringExtra("url"));
            } else {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals(link, next.getDataString());
            }
        }
    }

    @Test
    public void settingsPickImageFolderWifiOnlyAndUpdate() throws Exception {
        Activity settings = AppTestSupport.launch(new Intent(app, SettingsActivity.class));
        // The fragment is taken from the activity's fragment manager so preferences can be clicked
        // and their summaries read directly.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) ((SettingsActivity) settings)
                .getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        File files = app.getExternalFilesDir(null);
        File chosen = new File(files, "card-images");
        // mkdirs has to report that it created the folder, so it did not exist before; the summary
        // still shows the default image_cache folder.
        assertTrue(chosen.mkdirs());
        assertEquals(new File(files, "image_cache").getAbsolutePath(), fragment.findPreference("filePicker").getSummary());

        // The picker starts in the cache folder; ".." goes up, a folder name goes down.
        fragment.findPreference("filePicker").performClick();
        Intent pick = started();
        Activity picker = AppTestSupport.launch(pick);
        ListView list = picker.findViewById(R.id.list_view);
        // Row 1 moves up to the parent folder, as the title check shows. Row 0, clicked after
        // entering card-images, accepts the current folder and finishes with RESULT_OK.
        shadowOf(list).performItemClick(1);
        assertEquals(files.getAbsolutePath(), picker.getTitle().toString());
        int row = 0;
        while (!"card-images".equals(list.getAdapter().getItem(row))) row++;
        shadowOf(list).performItemClick(row);
        shadowOf(list).performItemClick(0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result is handed to the settings activity by hand, which stores the path
        // and updates the summary.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(chosen.getAbsolutePath(), fragment.findPreference("filePicker").getSummary());

        // HD images on Wi-Fi only, on a mobile network: the card image comes in SD, into the new folder.
        fragment.findPreference("pref_download_wifi_only").performClick();
        // The click toggles the preference from its default of false to true in the default shared
        // preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_download_wifi_only", false));
        Intent card = new Intent(app, CardPagerActivity_Search.class).putExtra("mvids", new int[] { 4018 }).putExtra("firstIndex", 0);
        AppTestSupport.launch(card);
        await("SD image", () -> new File(chosen, "4018.jpg").isFile());
        // Extra steps give any HD download time to land, so its absence means it was skipped, not
        // just that it has not been written yet.
        for (int i = 0; i < 10; i++) AppTestSupport.step();
        assertFalse(new File(chosen, "hd-4018.jpg").exists());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi as the active network, the second launch of the same pager intent fetches the
        // HD file into the chosen folder.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppTestSupport.launch(card);
        await("HD image on Wi-Fi", () -> new File(chosen, "hd-4018.jpg").isFile());

        fragment.findPreference("updateDatabase").performClick();
        assertStarts(UpdateDbActivity.class, started());
    }

    @Test
    public void updateDownloadsInstallsRestartsAndFindsNewCard() throws Exception {
        Activity update = AppTestSupport.launch(new Intent(app, UpdateDbActivity.class));
        View button = update.findViewById(R.id.update_btn);
        // The button is enabled only after the update check finds a newer database, and the status
        // then names version 113.
        await("update check", () -> button.isEnabled());
        assertEquals("Card database 113 is available.", text(update, R.id.status_txt));

        // The click downloads, installs and exits with status 0. By then the progress dialog has
        // reached 100 and closed, and the new database sits in dbdirs/dbdir-113.
        assertEquals(0, awaitExit(button::performClick));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertTrue(new File(app.getExternalFilesDir(null), "dbdirs/dbdir-113/cards.sqlite").isFile());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Before exiting, the app schedules an alarm whose pending intent starts StartActivity,
        // which is how it restarts itself.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Intent restart = shadowOf(alarm.operation).getSavedIntent();
        assertStarts(StartActivity.class, restart);

        // The restarted app opens database 113: the new card is found, and no update is left.
        AppTestSupport.freshApp();
        AppTestSupport.launch(restart);
        Intent searchIntent = AppTestSupport.awaitStartedActivity(10000);
        assertStarts(SearchActivity.class, searchIntent);
        Activity search = AppTestSupport.launch(searchIntent);
        ((EditText) search.findViewById(R.id.search_text)).setText("Courier");
        search.findViewById(R.id.search_btn).performClick();
        Activity results = AppTestSupport.launch(started());
        ListView list = results.findViewById(R.id.listView);
        // Results load asynchronously, so the rows are polled until the searched card appears.
        await("search results", () -> rowTexts(list).contains("Emberfall Courier"));
        assertEquals(113, DbDir.getInstance().getVersion());

        // With 113 installed, the check finds nothing newer and leaves the button disabled.
        Activity again = AppTestSupport.launch(new Intent(app, UpdateDbActivity.class));
        await("no update", () -> "No updates available.".equals(text(again, R.id.status_txt)));
        assertFalse(again.findViewById(R.id.update_btn).isEnabled());
    }

    /**
     * Builds each row view fresh from the adapter and gathers its visible texts. A missing adapter
     * gives an empty list, which lets await poll before the results arrive.
     */
    static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            AppTestSupport.visibleTexts(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    @Test
    public void manualUpdateOfAMissingVersionFailsAndOfAServedOneInstalls() throws Exception {
        Activity update = AppTestSupport.launch(new Intent(app, UpdateDbActivity.class));
        await("update check", () -> update.findViewById(R.id.update_btn).isEnabled());
        // A long click on the status text asks for a version number; confirming it switches the
        // screen to a manual update of that version.
        update.findViewById(R.id.status_txt).performLongClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("999");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One step lets the confirm handler rewrite the status text.
        AppTestSupport.step();
        assertEquals("Manual Update to 999", text(update, R.id.status_txt));

        update.findViewById(R.id.update_btn).performClick();
        // The files host does not serve 999, so the download fails, and the error names the zip it
        // tried.
        await("download error", () -> text(update, R.id.status_txt).startsWith("Error downloading file:"));
        assertTrue(text(update, R.id.status_txt).contains("dbdir-999.zip"));

        // A version the files host has, sent with no length, installs.
        update.findViewById(R.id.status_txt).performLongClick();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("113");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.step();
        // Version 113 is served with no length, yet the install completes and exits with status 0,
        // as the automatic path does.
        assertEquals(0, awaitExit(update.findViewById(R.id.update_btn)::performClick));
        assertTrue(new File(app.getExternalFilesDir(null), "dbdirs/dbdir-113/cards.sqlite").isFile());
    }

    @Test
    public void licenceCheckFailsAndExits() throws Exception {
        Activity news = AppTestSupport.launch(new Intent(app, SelectNewsActivity.class));
        // The check runs directly against an open activity; here it fails and shows its dialog
        // after one step.
        new GooglePlayChecker().googlePlayCheck(news);
        AppTestSupport.step();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Google Play License Check", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("License Check Failed"));
        // Confirming the failure dialog exits the app with status 0.
        assertEquals(0, awaitExit(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
    }
}
