/*
 * Drives the app from one starting intent through every activity it goes on to start by itself,
 * printing each screen and saving the last one as a PNG. launch builds the intent from system
 * properties and then loops: it waits until the app starts another activity or stays quiet for
 * QUIET_MS, prints the current screen, and launches the next activity when it belongs to the app.
 * printScreen keeps lastToast between calls, so each toast is printed once. savePng lays out a
 * view that was never measured, and buildDir finds the folder where the picture goes.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Starts the app as its launcher icon would and follows it screen by screen; not a test (it
 * asserts nothing). Run: mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * Options: -Dlaunch.uri=URI opens a VIEW intent with that data (a deck or .coll2 file);
 * -Dlaunch.activity=.DeckActivity starts that activity instead. Each screen reached is printed
 * with its visible texts, and the last one is saved as launch.png in the build folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Real time allowed for the app to start another activity before the current screen is taken
     * as the last.
     */
    static final long QUIET_MS = 4000;
    /**
     * The latest toast stays the latest until another one is shown, so its text is remembered
     * across calls so that it is printed once.
     */
    static String lastToast;

    @Test
    public void launch() throws Exception {
        // Resets the app's singletons and starts the server before anything is launched.
        AppTestSupport.freshApp();
        String pkg = "com.prilaren.prilaren";
        String name = System.getProperty("launch.activity", ".StartActivity");
        // A name starting with "." is relative to the app package, as in the manifest.
        Intent intent = new Intent().setClassName(pkg, name.startsWith(".") ? pkg + name : name);
        String uri = System.getProperty("launch.uri");
        // A given URI takes priority: the intent becomes a VIEW of it, whatever activity is named.
        // Only the default StartActivity without a URI gets the launcher's MAIN action and
        // category.
        if (uri != null && !uri.isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        } else if (name.equals(".StartActivity")) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }

        Activity activity = AppTestSupport.launch(intent);
        while (true) {
            // Printing after the wait gives work that the activity started time to appear on
            // screen.
            Intent next = AppTestSupport.awaitStartedActivity(QUIET_MS);
            printScreen(activity);
            if (next == null) break;
            // An intent for another app or a chooser cannot be built here, so it is printed and
            // the loop keeps waiting on the current activity.
            if (!AppTestSupport.isAppActivity(next)) {
                System.out.println("== leaves the app: " + next);
                continue;
            }
            activity = AppTestSupport.launch(next);
        }
        // activity is the last one launched, so the saved picture shows the final screen.
        savePng(activity.getWindow().getDecorView(), new File(buildDir(), "launch.png"));
    }

    static void printScreen(Activity activity) {
        List<String> texts = new ArrayList<String>();
        AppTestSupport.visibleTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        // A text that spans several lines is indented on each line so it stays under its screen
        // heading.
        for (String text : texts) System.out.println("   " + text.replace("\n", "\n   "));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is printed, and only while it is still showing.
        if (dialog != null && dialog.isShowing()) {
            texts.clear();
            AppTestSupport.visibleTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("   [dialog] " + String.join(" | ", texts));
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // A null toast, or the same text as last time, prints nothing.
        if (toast != null && !toast.equals(lastToast)) System.out.println("   [toast] " + toast);
        lastToast = toast;
    }

    static void savePng(View view, File file) throws Exception {
        // A window that was never laid out has width 0, and createBitmap needs a nonzero size, so
        // the view is measured at 480 by 800 pixels first.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("== saved " + file);
    }

    /** The build folder: where the build put the resources Robolectric reads (-Dbuild.dir). */
    static File buildDir() throws Exception {
        Properties p = new Properties();
        // Robolectric's test_config.properties names the resource APK the build produced; that
        // file's parent is the build folder.
        InputStream in = AppLauncher.class.getResourceAsStream("/com/android/tools/test_config.properties");
        try {
            p.load(in);
        } finally {
            in.close();
        }
        return new File(p.getProperty("android_resource_apk")).getParentFile();
    }
}
