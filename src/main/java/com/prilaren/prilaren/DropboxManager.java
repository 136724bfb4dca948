/*
 * Picks a file name in an app cache folder on external storage that isn't taken yet; the file
 * itself is not created.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class DropboxManager {
    public static File createTempFile(Context ctx, String prefix, String suffix) throws IOException {
        // Pick an unused file name in the cache directory on external storage.
        File externalDir = Environment.getExternalStorageDirectory();
        File parent = new File (externalDir, "/Android/data/com.prilaren/cache");
        parent.mkdirs();
        File testFile = new File (parent, prefix + suffix);
        int i = 1;
        // Adds a counter until a name is free: prefix "deck" and suffix ".dec" try deck.dec, then
        // deck-1.dec, then deck-2.dec.
        while (testFile.exists()) {
            testFile = new File (parent, prefix + "-" + i++ + suffix);
        }
        return testFile;
    }
}
