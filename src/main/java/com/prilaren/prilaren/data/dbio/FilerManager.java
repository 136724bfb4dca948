package com.prilaren.prilaren.data.dbio;

import com.prilaren.prilaren.data.OutputStreamHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Deals with opening reading closing and writing files that aren't part of the main db.
 */
public class FilerManager {

    /**
     * Opens a local file of the given path.  This will create the file if it does not already exist
     */
    OpenFiler openLocal(String path) throws IOException {
        final File f = new File(path);
        // The file is only created when missing. An existing file's contents are left untouched.
        if (!f.exists()) {
            new OutputStreamHelper() {
                @Override
                public OutputStream createStream() throws IOException {
                    return new FileOutputStream(f);
                }

                @Override
                public void run(OutputStream stream) throws IOException {
                    // Writing zero bytes leaves a new empty file. A missing parent directory makes
                    // this throw IOException.
                    stream.write(new byte[0]);
                }
            }.execute();
        }
        return new LocalOpenFiler(f);
    }

}
