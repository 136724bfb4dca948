package com.prilaren.prilaren.data;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Handles logging and returning IO results that are written to output streams.  The description
 * is due to the long list of "close this inside that inside that inside that" IO clean up.
 *
 */
public abstract class OutputStreamHelper {

    public abstract OutputStream createStream() throws IOException;
    public abstract void run(OutputStream stream) throws IOException;

    public String getErrorMessage(IOException ioe) {
        return "Error "+ioe.getMessage();
    }

    /**
     * Cleans up closing output streams
     */
    public void execute() throws IOException {
        // The stream stays null if createStream throws, so the finally block skips close.
        OutputStream stream = null;
        try {
            stream = createStream();
            run(stream);
        } catch (IOException ioe) {
            Log.e(getClass().getName(), getErrorMessage(ioe), ioe);
            // The rethrown IOException carries only the message. The original exception and its
            // stack trace are kept only in the log.
            throw new IOException(getErrorMessage(ioe));
        } finally {
            // A failure on close is swallowed, so it never replaces an IOException already thrown
            // from run.
            if (stream != null) try{stream.close();}catch(IOException ioe){}
        }
    }

    /**
     * A warpper which throws Runtime Exceptions on any IO failure.
     */
    public void executeNoExceptions() {
        try {
            execute();
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
    }

    /**
     * Writes some bytes to a file.
     */
    static public void writeToFile(final File f, final byte[] bytes) throws IOException {
        new OutputStreamHelper() {
            @Override
            public OutputStream createStream() throws IOException {
                // FileOutputStream truncates an existing file, so the bytes replace its whole
                // content.
                return new FileOutputStream(f);
            }

            @Override
            public void run(OutputStream stream) throws IOException {
                stream.write(bytes);
            }
        }.execute();
    }

    static public void writeToFile(File f, String str) throws IOException {
        // The platform default charset encodes the string.
        writeToFile(f, str.getBytes());
    }
}
