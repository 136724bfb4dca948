package com.prilaren.prilaren.data.dbio;

import java.io.IOException;

/**
 * A folder of files that can be listed and added to.
 */
public abstract class FilerSystem {
    public abstract FilerItem[] listFiles() throws IOException;

    public abstract void createFile(String name, String contents) throws IOException;
}
