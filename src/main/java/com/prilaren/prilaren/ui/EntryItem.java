/*
 * List entry holding a subtitle and a clickable flag; it is never a section, and its click handler
 * does nothing.
 */
package com.prilaren.prilaren.ui;

public class EntryItem implements Item {

	public final boolean clickable;
	public final String subtitle;

	public EntryItem(String subtitle, boolean clickable) {
		this.clickable = clickable;
		this.subtitle = subtitle;
	}

	@Override
  public boolean isSection() {
          return false;
  }
	
  @Override
  public void handleClick() { }	
}
