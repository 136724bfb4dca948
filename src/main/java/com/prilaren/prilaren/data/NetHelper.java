/*
 * Downloads a URL's whole body as text by running an anonymous InputStreamHelper: createStream
 * opens the connection and run reads the stream into the return value.
 */
package com.prilaren.prilaren.data;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class NetHelper {

    /**
     * Fetches the whole body of url as text. A failed request (e.g. 404) throws IOException.
     */
    public static String downloadUrlAsString(final URL url) throws IOException {
        return new InputStreamHelper() {
            @Override
            public InputStream createStream() throws IOException {
                URLConnection con = url.openConnection();
                // Every request sends this same User-Agent header.
                con.setRequestProperty("User-Agent", "Mozilla/4.0");
                return con.getInputStream();
            }

            @Override
            public void run(InputStream stream) throws IOException {
                // The text read here is what executeWithReturn hands back below.
                setReturn(InputStreamHelper.readString(stream));
            }
        }.executeWithReturn().toString();
    }
}
