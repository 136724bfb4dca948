/*
 * Finds, extracts and updates a versioned data folder named dbdir-N, and reads bitmaps and text
 * from it. One shared instance holds the chosen folder and its version. getBaseDir uses the
 * highest-numbered dbdir- folder in the data directory; if there is none, it unzips a raw resource
 * bundled in the app. loadBitmap and loadText read paths relative to that folder. checkForUpdate
 * downloads a property list and compares its first integer with the current version, and
 * installUpdate unzips a downloaded archive into the data directory.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.prilaren.prilaren.data.InputStreamHelper;
import com.prilaren.prilaren.data.NetHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DbDir {
    /**
     * Shared instance, created the first time getInstance is called.
     */
    private static DbDir Instance = null;
    /**
     * Path segment used in both the update-info URL and the archive URL.
     */
    private final String UPDATE_VER = "1";
    /**
     * Version given to the folder extracted from the app's raw resources; the resource is looked
     * up as "dbdir" followed by this number.
     */
    private final int ATTACHED_DBDIR = 112;

    /**
     * Stays -1 until a folder is found or extracted, so any dbdir- folder with a non-negative
     * suffix replaces it, and checkForUpdate reports any remote version of 0 or more as newer.
     */
    int mVersion = -1;
    File mBaseDir;

    public static DbDir getInstance() {
        if(Instance == null) {
            Instance = new DbDir();
        }
        return Instance;
    }

    public int getVersion() {
        return mVersion;
    }

    private File getDataDir(Context context) {
        File result = new File(context.getExternalFilesDir(null), "/dbdirs/");
        result.mkdirs();
        // listFiles returns null when the path is not a readable directory, which makes it the
        // test for a usable location; the result of mkdirs is not checked.
        if((result.listFiles() != null)) {
            return result;
        }

        // Failed to find the external directory, so try the internal one...
        result = context.getDir("dbdirs", Context.MODE_PRIVATE);
        if(result == null) {
            throw new NullPointerException("Null directory from getDir()");
        }
        if(result.listFiles() == null) {
            throw new RuntimeException("Unable to list files at " + result);
        }
        return result;
    }

    /**
     * Check if we have an extracted dbdir.
     */
    public boolean findBaseDir(Context context) {
        File datadir = getDataDir(context);
        android.util.Log.i(getClass().getName(), "dataDir=" + datadir.getAbsolutePath());

        // Example: folders dbdir-3, dbdir-12 and dbdir-x leave mBaseDir at dbdir-12 and mVersion
        // at 12; "x" fails to parse and is skipped.
        for(File f: datadir.listFiles()) {
            if(f.getName().startsWith("dbdir-")) {
                try {
                    // Index 6 is the first character after "dbdir-".
                    int thisVer = Integer.parseInt(f.getName().substring(6));
                    // mVersion is kept between calls, so a later call only switches to a strictly
                    // higher version.
                    if(thisVer > mVersion) {
                        mBaseDir = f;
                        mVersion = thisVer;
                    }
                } catch(NumberFormatException ex) {}
            }
        }
        return mBaseDir != null;
    }

    public File getBaseDir(final Context ctx) {
        if(mBaseDir != null) {
            return mBaseDir;
        }
        // On success, findBaseDir has already set mBaseDir and mVersion.
        if(!findBaseDir(ctx)) {
            // No existing dbdir was found, so extract the one that is attached to the APK
            final File datadir = getDataDir(ctx);
            // This must be set before the helper runs, because createStream builds the resource
            // name from mVersion.
            mVersion = ATTACHED_DBDIR;
            mBaseDir = new File(datadir, "dbdir-" + mVersion + "/");
            InputStreamHelper helper = new InputStreamHelper() {

                @Override
                public InputStream createStream() throws IOException {
                    int resid = ctx.getResources().getIdentifier("dbdir" + mVersion, "raw", ctx.getPackageName() );
                    return ctx.getResources().openRawResource(resid);
                }

                @Override
                public void run(InputStream istream) throws IOException {
                    FileUtils.unzip(istream, datadir);
                }
            };
            // mBaseDir is already set at this point, so later calls return it at once and do not
            // try the extraction again.
            helper.executeNoExceptions();
        }
        android.util.Log.i(getClass().getName(), "dbdir=" + mBaseDir.getAbsolutePath());
        return mBaseDir;
    }

    public Bitmap loadBitmap(Context context, String imageSrc) {
        FileInputStream istream = null;

        try {
            File file = new File(getBaseDir(context), imageSrc);
            istream = new FileInputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Lets the platform drop the decoded pixels when memory is low.
            options.inPurgeable = true;
            return BitmapFactory.decodeStream(istream, null, options);
        } catch (IOException ex) {
            // This also covers a missing file, because FileNotFoundException is an IOException; a
            // file that cannot be decoded gives null from decodeStream instead.
            return null;
        } finally {
            InputStreamHelper.close(istream);
        }
    }

    public String loadText(final Context ctx, final String filename) {
        InputStreamHelper helper = new InputStreamHelper() {
            @Override
            public InputStream createStream() throws IOException {
                File file = new File(getBaseDir(ctx), filename);
                return new FileInputStream(file);
            }

            @Override
            public void run(InputStream istream) throws IOException {
                setReturn(readString(istream));
            }
        };

        try {
            return helper.executeWithReturn().toString();
        } catch(IOException ex) {
            android.util.Log.e(getClass().getName(), "Error loading " + filename, ex);
            return null;
        }
    }

    public static class UpdateInfo {
        public boolean hasUpdate;
        public String statusMessage;
        public String downloadUrl;
    }

    // Returns the text between the first occurrences of b1 and b2, or "" if not found
    private String subs(String xml, String b1, String b2) {
        int i1 = xml.indexOf(b1);
        int i2 = xml.indexOf(b2);
        // Both searches start at index 0. Example: in "<integer>7</integer>", i1 is 0 and i2 is
        // 10, so the result is the substring from 9 to 10, which is "7".
        if((i1 < 0) || (i2 < 0) || (i2 < i1)) {
            return "";
        }

        return xml.substring(i1 + b1.length(), i2);
    }

    public Map<String, String> downloadUpdate() throws IOException {
        String s = NetHelper.downloadUrlAsString(new URL("http://image.cardupdates.example/android-updates/" + UPDATE_VER + "/latest-db-version.plist"));
        Map<String, String> xmlparams = new HashMap<String, String>();
        // Only the first integer and the first string in the file are read; the end markers have
        // no closing '>', but the match still stops at the '<'.
        xmlparams.put("db-version", subs(s, "<integer>", "</integer"));
        xmlparams.put("db-description", subs(s, "<string>", "</string"));
        return xmlparams;
    }

    public UpdateInfo checkForUpdate() throws IOException {
        UpdateInfo result = new UpdateInfo();
        Map<String, String> xmlparams = downloadUpdate();
        try {
            // A missing tag gives "", which fails to parse and comes out as an IOException.
            int ver = Integer.parseInt(xmlparams.get("db-version"));
            // Example: with mVersion 112 and a remote version of 113, an update is reported and
            // the URL ends in dbdir-113.zip.
            if(ver > mVersion) {
                result.hasUpdate = true;
                result.statusMessage = xmlparams.get("db-description");
                result.downloadUrl = "http://images.cardupdates.example/android-updates/" + UPDATE_VER + "/dbdir-" + ver + ".zip";
            } else {
                result.hasUpdate = false;
                result.statusMessage = "No updates available.";
            }
            return result;
        } catch(NumberFormatException ex) {
            throw new IOException("Unable to parse db-version");
        }
    }

    /**
     * mBaseDir and mVersion are not changed here; findBaseDir has to run again to pick up a newly
     * unzipped, higher-numbered folder.
     */
    public void installUpdate(final Context ctx, final File inputFile) throws IOException {
        InputStreamHelper helper = new InputStreamHelper() {
            @Override
            public InputStream createStream() throws IOException {
                return new FileInputStream(inputFile);
            }

            @Override
            public void run(InputStream istream) throws IOException {
                FileUtils.unzip(istream, getDataDir(ctx));
            }
        };
        helper.execute();
    }
}
