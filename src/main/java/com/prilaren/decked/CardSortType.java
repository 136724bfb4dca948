/*
 * Enumerates card sort orders as a type-safe class: each constant pairs its name with an integer
 * read from DeckedJNI when the class initializes. swigToEnum maps an integer back to its constant.
 */
package com.prilaren.decked;

public final class CardSortType {
  public final static CardSortType SORTBY_TYPE = new CardSortType("SORTBY_TYPE", DeckedJNI.SORTBY_TYPE_get());
  public final static CardSortType SORTBY_TYPE2 = new CardSortType("SORTBY_TYPE2", DeckedJNI.SORTBY_TYPE2_get());
  public final static CardSortType SORTBY_COST = new CardSortType("SORTBY_COST", DeckedJNI.SORTBY_COST_get());
  public final static CardSortType SORTBY_COLOR = new CardSortType("SORTBY_COLOR", DeckedJNI.SORTBY_COLOR_get());
  public final static CardSortType SORTBY_COUNT = new CardSortType("SORTBY_COUNT", DeckedJNI.SORTBY_COUNT_get());
  public final static CardSortType SORTBY_RARITY = new CardSortType("SORTBY_RARITY", DeckedJNI.SORTBY_RARITY_get());
  public final static CardSortType SORTBY_SET = new CardSortType("SORTBY_SET", DeckedJNI.SORTBY_SET_get());
  public final static CardSortType SORTBY_NAME = new CardSortType("SORTBY_NAME", DeckedJNI.SORTBY_NAME_get());
  public final static CardSortType SORTBY_FORMAT_STANDARD = new CardSortType("SORTBY_FORMAT_STANDARD", DeckedJNI.SORTBY_FORMAT_STANDARD_get());
  public final static CardSortType SORTBY_FORMAT_MODERN = new CardSortType("SORTBY_FORMAT_MODERN", DeckedJNI.SORTBY_FORMAT_MODERN_get());
  public final static CardSortType SORTBY_FORMAT_EXTENDED = new CardSortType("SORTBY_FORMAT_EXTENDED", DeckedJNI.SORTBY_FORMAT_EXTENDED_get());
  public final static CardSortType SORTBY_FORMAT_EDH = new CardSortType("SORTBY_FORMAT_EDH", DeckedJNI.SORTBY_FORMAT_EDH_get());
  public final static CardSortType SORTBY_FORMAT_LEGACY = new CardSortType("SORTBY_FORMAT_LEGACY", DeckedJNI.SORTBY_FORMAT_LEGACY_get());
  public final static CardSortType SORTBY_FORMAT_PAUPER = new CardSortType("SORTBY_FORMAT_PAUPER", DeckedJNI.SORTBY_FORMAT_PAUPER_get());
  public final static CardSortType SORTBY_TEXT = new CardSortType("SORTBY_TEXT", DeckedJNI.SORTBY_TEXT_get());
  public final static CardSortType SORTBY_COLL = new CardSortType("SORTBY_COLL", DeckedJNI.SORTBY_COLL_get());

  /**
   * Returns the native integer for this order, as read at class initialization.
   */
  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static CardSortType swigToEnum(int swigValue) {
    // Fast path for when a constant's value equals its array position. For example, a value of 3
    // returns swigValues[3] as soon as that entry's stored value is also 3.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    // Linear scan for values that miss the fast check. For example, if swigValues[2] held 5 and
    // swigValues[5] held something else, a lookup of 5 fails at index 5 and is found here at index
    // 2. Negative or too-large values also reach this scan.
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Reached when no constant carries the value; the message names the class and the value.
    throw new IllegalArgumentException("No enum " + CardSortType.class + " with value " + swigValue);
  }

  private CardSortType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Each constant above uses this constructor, which stores its value as given and sets swigNext
   * one past it.
   */
  private CardSortType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private CardSortType(String swigName, CardSortType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Constants are listed in declaration order, so array positions follow the order of the fields
   * above.
   */
  private static CardSortType[] swigValues = { SORTBY_TYPE, SORTBY_TYPE2, SORTBY_COST, SORTBY_COLOR, SORTBY_COUNT, SORTBY_RARITY, SORTBY_SET, SORTBY_NAME, SORTBY_FORMAT_STANDARD, SORTBY_FORMAT_MODERN, SORTBY_FORMAT_EXTENDED, SORTBY_FORMAT_EDH, SORTBY_FORMAT_LEGACY, SORTBY_FORMAT_PAUPER, SORTBY_TEXT, SORTBY_COLL };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
