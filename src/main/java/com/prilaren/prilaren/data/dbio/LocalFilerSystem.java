/*
 * Lists and creates files directly inside one base directory; names are resolved relative to it
 * and subdirectories are not walked.
 */
package com.prilaren.prilaren.data.dbio;

import com.prilaren.prilaren.data.OutputStreamHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A filler system that manipulates files locally.
 */
public class LocalFilerSystem extends FilerSystem {

    File mBaseDir;

    public LocalFilerSystem(File baseDir) {
        mBaseDir = baseDir;
    }

    @Override
    public FilerItem[] listFiles() {
        // File.listFiles returns null when the base is not a readable directory, which becomes an
        // empty listing; directories and names starting with a dot are skipped.
        File[] fileList = mBaseDir.listFiles();
        if (fileList == null) return new FilerItem[0];
        ArrayList<FilerItem> result = new ArrayList<FilerItem>();
        for (int i = 0; i < fileList.length; i++) {
            if (fileList[i].isFile() && !fileList[i].getName().startsWith(".")) {
                result.add(new LocalFilerItem(fileList[i]));
            }
        }
        return result.toArray(new FilerItem[result.size()]);
    }

    @Override
    public void createFile(String name, String contents) throws IOException {
        final File f = new File(mBaseDir, name);
        // Refuses an existing name. Opening the FileOutputStream creates the file, and
        // OutputStreamHelper closes the stream and logs and rethrows any IOException with an
        // "Error " prefix.
        if (f.exists()) throw new IOException("File "+name+" already exists");
        new OutputStreamHelper() {
            @Override
            public OutputStream createStream() throws IOException {
                return new FileOutputStream(f);
            }

            @Override
            public void run(OutputStream stream) throws IOException {

            }
        }.execute();
    }
}
