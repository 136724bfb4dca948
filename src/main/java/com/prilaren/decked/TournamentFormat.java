/*
 * Gives six tournament formats as fixed constants, each with a name and an int value, and maps an
 * int back to its constant through swigToEnum.
 */
package com.prilaren.decked;

public final class TournamentFormat {
  /**
   * Static fields initialize in textual order, so these six run first and take swigNext values 0
   * to 5, starting from its default 0. The swigNext = 0 initializer further down runs afterwards,
   * and swigValues is built once all six exist.
   */
  public final static TournamentFormat TOUR_STANDARD = new TournamentFormat("TOUR_STANDARD");
  public final static TournamentFormat TOUR_MODERN = new TournamentFormat("TOUR_MODERN");
  public final static TournamentFormat TOUR_EXTENDED = new TournamentFormat("TOUR_EXTENDED");
  public final static TournamentFormat TOUR_EDH = new TournamentFormat("TOUR_EDH");
  public final static TournamentFormat TOUR_LEGACY = new TournamentFormat("TOUR_LEGACY");
  public final static TournamentFormat TOUR_PAUPER = new TournamentFormat("TOUR_PAUPER");
  
  public final int swigValue() {
    return swigValue;
  }
  
  /**
   * Returns the constant's name, e.g. "TOUR_EDH" for the fourth constant.
   */
  public String toString() {
    return swigName;
  }
  
  /**
   * The fast path indexes the array when the value equals its position, e.g. 3 gives
   * swigValues[3], TOUR_EDH. Otherwise a linear scan runs, and a value such as 7 or -1 matches
   * nothing and throws IllegalArgumentException. The range checks come before the array access, so
   * a negative value never indexes.
   */
  public static TournamentFormat swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + TournamentFormat.class + " with value " + swigValue);
  }
  
  private TournamentFormat(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }
  
  private TournamentFormat(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }
  
  private TournamentFormat(String swigName, TournamentFormat swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }
  
  private static TournamentFormat[] swigValues = { TOUR_STANDARD, TOUR_MODERN, TOUR_EXTENDED, TOUR_EDH, TOUR_LEGACY, TOUR_PAUPER };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
