package com.prilaren.prilaren.ui;

/**
 * A row of an EntryAdapter: a section header or an entry.
 */
public interface Item {
    boolean isSection();

    void handleClick();
}
