package com.prilaren.prilaren.data.dbio;

import java.io.IOException;

/**
 * One file listed by a FilerSystem.
 */
public abstract class FilerItem {
    public abstract String getName();

    public abstract long lastModified();

    public abstract String getFullPath();

    public abstract void delete() throws IOException;
}
