/*
 * Holds a fixed title and always reports itself as a section row.
 */
package com.prilaren.prilaren.ui;

/**
 * A section header. Clicking it does nothing.
 */
public class SectionItem implements Item {

    /**
     * Set once in the constructor.
     */
    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }

    @Override
    public void handleClick() { }
}
