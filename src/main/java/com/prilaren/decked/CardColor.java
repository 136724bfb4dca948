/*
 * Enum-style class of six card colors, each with an int code that Card.isColor passes to native
 * code. swigToEnum maps a code back to its constant.
 */
package com.prilaren.decked;

public final class CardColor {
  public final static CardColor COLOR_RED = new CardColor("COLOR_RED");
  public final static CardColor COLOR_BLACK = new CardColor("COLOR_BLACK");
  public final static CardColor COLOR_BLUE = new CardColor("COLOR_BLUE");
  public final static CardColor COLOR_WHITE = new CardColor("COLOR_WHITE");
  public final static CardColor COLOR_GREEN = new CardColor("COLOR_GREEN");
  public final static CardColor COLOR_NONE = new CardColor("COLOR_NONE");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static CardColor swigToEnum(int swigValue) {
    // Fast path: codes equal their array index, so 2 returns COLOR_BLUE at once; the loop handles
    // codes stored elsewhere, and anything unmatched, for example -1 or 6, throws
    // IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + CardColor.class + " with value " + swigValue);
  }

  private CardColor(String swigName) {
    this.swigName = swigName;
    // swigNext is still its default 0 while the constants are built, so they get codes 0 to 5 in
    // declaration order, RED 0 through NONE 5.
    this.swigValue = swigNext++;
  }

  private CardColor(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Gives an explicit code and makes later auto-numbered constants continue from swigValue+1.
    swigNext = swigValue+1;
  }

  private CardColor(String swigName, CardColor swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Initialized after the six constants in the same order, so index i holds the constant with code
   * i.
   */
  private static CardColor[] swigValues = { COLOR_RED, COLOR_BLACK, COLOR_BLUE, COLOR_WHITE, COLOR_GREEN, COLOR_NONE };
  /**
   * This initializer runs after the constants, so it resets the counter to 0 without changing
   * their codes.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
