/*
 * Adapts a java.io.File to FilerItem, answering name, modification time and absolute path straight
 * from the file.
 */
package com.prilaren.prilaren.data.dbio;

import java.io.File;
import java.io.IOException;

/**
 * Represents the name of a file on the local file system.
 */
class LocalFilerItem extends FilerItem {
    File mFile;
    LocalFilerItem(File file) {
        mFile = file;
    }

    @Override
    public String getName() {
        return mFile.getName();
    }

    @Override
    public long lastModified() {
        return mFile.lastModified();
    }

    @Override
    public String getFullPath() {
        return mFile.getAbsolutePath();
    }

    @Override
    public void delete() throws IOException {
        // File.delete signals failure only by returning false, so that is turned into an
        // IOException naming the path.
        if (!mFile.delete()) throw new IOException("Unable to delete " + mFile.getAbsolutePath());
    }
}
