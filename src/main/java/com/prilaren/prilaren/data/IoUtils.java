package com.prilaren.prilaren.data;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Null-safe, for use in finally blocks. Errors raised by close are ignored.
     */
    public static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
            }
        }
    }
}
