/*
 * Runs a unit of stream work in a fixed order. A subclass supplies createStream and run, and
 * execute opens the stream, passes it to run, and closes it in every case. IOExceptions are logged
 * and rethrown. run can pass a result out with setReturn, which executeWithReturn returns. The
 * static helpers read a whole stream into bytes or a String, copy one stream to another, or close
 * a stream quietly.
 */
package com.prilaren.prilaren.data;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InputStreamHelper  {
    
    /**
     * Null unless run calls setReturn.
     */
    Object mReturn;
    
    public Object getReturn() {
        return mReturn;
    }

    public void setReturn(Object aReturn) {
        mReturn = aReturn;
    }

    public abstract void run(InputStream stream) throws IOException;
    
    public abstract InputStream createStream() throws IOException;
    
    public String getErrorMessage(IOException e) {
        return "IOException Error " + e.getMessage();
    }
    
    public void execute() throws IOException {
        InputStream stream = null;
        try {
            // If createStream throws, stream stays null and nothing is closed.
            stream = createStream();
            run(stream);
        } catch (IOException e) {
            Log.e(getClass().getName(), "InputStreamHelper Error", e);
            // Only IOExceptions are logged. Runtime exceptions pass through unlogged, but the
            // stream is still closed.
            throw e;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ex) {}
            }
        }
    }

    public Object executeWithReturn() throws IOException {
        execute();
        
        return getReturn();
    }
    
    public void executeNoExceptions() {
        try {
            execute();
        } catch (IOException e) {
            // Wraps the IOException so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    public static String readString(InputStream stream) throws IOException {
        // new String(byte[]) decodes with the platform default charset.
        return new String(readBytes(stream));
    }
    
    /**
     * The caller's stream is closed afterwards, because execute closes whatever createStream
     * returned.
     */
    public static byte [] readBytes(final InputStream source) throws IOException {
        final ByteArrayOutputStream output = new ByteArrayOutputStream();        
        
        new InputStreamHelper() {
            
            @Override
            public InputStream createStream() throws IOException {
                return source;
            }
            
            @Override
            public void run(InputStream stream) throws IOException {
                byte [] buffer = new byte[1024];
    
                while (true) {
                    int count = stream.read(buffer);
                    if (count < 0) break;
                    
                    output.write(buffer, 0, count);
                }
            }
        }.execute();
        
        return output.toByteArray();
    }
    
    /**
     * Neither stream is closed here. Only the output is flushed, and closing both is left to the
     * caller.
     */
    public static void copyStream(InputStream stream, OutputStream output) throws IOException {
        byte [] data = new byte [4096];
        
        while (true) {
            int count = stream.read(data);
            if (count == -1) break;
            
            output.write(data, 0, count);        
        }
        
        output.flush();
    }

    /**
     * A null stream is ignored, and any error from close is dropped.
     */
    public static void close(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }
}
