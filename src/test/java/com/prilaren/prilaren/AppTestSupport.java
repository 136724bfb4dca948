package com.prilaren.prilaren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * Drives the app under Robolectric as a device would: a fresh app per test, the stand-in server,
 * the card database, activities followed as the app starts them.
 */
public final class AppTestSupport {
    /** Main-looper time advanced per step; real background threads get STEP_SLEEP_MS per step. */
    static final Duration STEP = Duration.ofMillis(100);
    static final long STEP_SLEEP_MS = 20;

    private AppTestSupport() {
    }

    /**
     * A fresh app: drops the app's singletons left by an earlier test in this JVM (each test has
     * new data folders), starts the stand-in server and grants the permissions the app asks for.
     */
    public static Application freshApp() throws Exception {
        reset(DbDir.class, "Instance");
        reset(DeckedApp.class, "Instance");
        reset(DeckManager.class, "instance");
        reset(CollectionManager.class, "instance");
        reset(BillingHelper.class, "Instance");
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return app;
    }

    private static void reset(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Unpacks the card database as the first start does (without its one-second splash). */
    public static File installCardDb() {
        return DbDir.getInstance().getBaseDir(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper for STEP of its clock, giving real background threads time too. */
    public static void step() throws InterruptedException {
        Thread.sleep(STEP_SLEEP_MS);
        shadowOf(Looper.getMainLooper()).idleFor(STEP);
    }

    /** Steps until done holds; fails when it does not within 15 s of real time. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            step();
        }
    }

    /**
     * Steps until the app starts an activity, and returns its intent (taken off the list), or
     * null when none is started within quietMs of real time.
     */
    public static Intent awaitStartedActivity(long quietMs) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + quietMs;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            step();
        }
        return shadowOf(app).getNextStartedActivity();
    }

    /** Creates, starts and shows the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Whether the intent names an activity of this app (not a chooser or another app). */
    public static boolean isAppActivity(Intent intent) {
        return intent.getComponent() != null
                && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The text of the TextView with this id in the activity. */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of every row of a list, as its adapter shows them (one row's joined by " | "). */
    public static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            visibleTexts(adapter.getView(i, null, list), texts);
            out.add(String.join(" | ", texts));
        }
        return out;
    }

    /** Adds the text of every shown TextView under view (buttons included), in layout order. */
    public static void visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) out.add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) visibleTexts(group.getChildAt(i), out);
        }
    }
}
