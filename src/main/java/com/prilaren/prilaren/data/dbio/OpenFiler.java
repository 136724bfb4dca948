/*
 * Base for an open file handle whose whole contents are read and written as strings; it holds one
 * listener that filerChanged reaches with the handle, and setting another replaces it.
 */
package com.prilaren.prilaren.data.dbio;

import java.io.IOException;

/**
 * Manages a plain file, for things not handled by DBI.
 */
public abstract class OpenFiler {
    protected FilerListener mListener;
    public void setListener(FilerListener l) {
        mListener = l;
    }
    public interface FilerListener {
        void filerChanged(OpenFiler focus);
    }
    public abstract String getPath() ;
    public abstract void writeString(String str) throws IOException;
    public abstract String readString() throws IOException;
    public abstract void close();
}
