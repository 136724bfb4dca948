/*
 * Enum-style class whose nine constants take their integer values from native getters when the
 * class is initialised. swigToEnum() maps a native integer back to its constant, and toString()
 * returns the constant's name. The private constructors set swigNext to one past the value they
 * assign.
 */
package com.prilaren.decked;

public final class ColorOrder {
  public final static ColorOrder COLORORDER_WHITE = new ColorOrder("COLORORDER_WHITE", DeckedJNI.COLORORDER_WHITE_get());
  public final static ColorOrder COLORORDER_BLUE = new ColorOrder("COLORORDER_BLUE", DeckedJNI.COLORORDER_BLUE_get());
  public final static ColorOrder COLORORDER_BLACK = new ColorOrder("COLORORDER_BLACK", DeckedJNI.COLORORDER_BLACK_get());
  public final static ColorOrder COLORORDER_RED = new ColorOrder("COLORORDER_RED", DeckedJNI.COLORORDER_RED_get());
  public final static ColorOrder COLORORDER_GREEN = new ColorOrder("COLORORDER_GREEN", DeckedJNI.COLORORDER_GREEN_get());
  public final static ColorOrder COLORORDER_GOLD = new ColorOrder("COLORORDER_GOLD", DeckedJNI.COLORORDER_GOLD_get());
  public final static ColorOrder COLORORDER_ARTIFACT = new ColorOrder("COLORORDER_ARTIFACT", DeckedJNI.COLORORDER_ARTIFACT_get());
  public final static ColorOrder COLORORDER_LAND = new ColorOrder("COLORORDER_LAND", DeckedJNI.COLORORDER_LAND_get());
  public final static ColorOrder COLORORDER_BASICLAND = new ColorOrder("COLORORDER_BASICLAND", DeckedJNI.COLORORDER_BASICLAND_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Tries a fast path first, using the value as an array index, which succeeds when the constants
   * are numbered 0 to 8 in declaration order; otherwise it scans every entry. For example, value 3
   * is found directly at index 3 if that constant's value is 3, while a value that matches no
   * constant throws IllegalArgumentException.
   */
  public static ColorOrder swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + ColorOrder.class + " with value " + swigValue);
  }

  private ColorOrder(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private ColorOrder(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private ColorOrder(String swigName, ColorOrder swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants, so it is filled with instances that already exist during static
   * initialisation.
   */
  private static ColorOrder[] swigValues = { COLORORDER_WHITE, COLORORDER_BLUE, COLORORDER_BLACK, COLORORDER_RED, COLORORDER_GREEN, COLORORDER_GOLD, COLORORDER_ARTIFACT, COLORORDER_LAND, COLORORDER_BASICLAND };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
