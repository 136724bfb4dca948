/*
 * Reads and writes one local file as a whole string, opening a fresh stream through the stream
 * helpers on each call, so nothing stays open between calls.
 */
package com.prilaren.prilaren.data.dbio;

import com.prilaren.prilaren.data.InputStreamHelper;
import com.prilaren.prilaren.data.OutputStreamHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Manages a plain file in the local file system, for things not handled by DBI.
 */
public class LocalOpenFiler extends OpenFiler {

    File mFile;

    public LocalOpenFiler(File f) {
        mFile = f;
    }

    @Override
    public String getPath() {
        return mFile.getAbsolutePath();
    }

    @Override
    public void writeString(final String text) throws IOException {
        new OutputStreamHelper() {
            @Override
            public OutputStream createStream() throws IOException {
                // A non-append FileOutputStream truncates, so each write replaces the whole file;
                // the text is encoded with the platform default charset.
                return new FileOutputStream(mFile);
            }

            @Override
            public void run(OutputStream stream) throws IOException {
                stream.write(text.getBytes());
            }
        }.execute();
    }

    @Override
    public String readString() throws IOException {
        return new InputStreamHelper() {
            @Override
            public InputStream createStream() throws IOException {
                return new FileInputStream(mFile);
            }

            @Override
            public void run(InputStream stream) throws IOException {
                // The text read is handed to setReturn and comes back through executeWithReturn.
                setReturn(InputStreamHelper.readString(stream));
            }
        }.executeWithReturn().toString();
    }

    @Override
    public void close() {
        // No stream is held between calls, so closing only detaches the listener.
        setListener(null);
    }

}
