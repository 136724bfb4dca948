/*
 * Wraps a native pricing row that exposes a title, regular and foil counts, regular and foil
 * amounts in cents as ints, and an ordering test, lessThan(). Only rows made with the public title
 * constructor own their native object; rows returned by CollPricer.getSectionRow are built without
 * ownership.
 */
package com.prilaren.decked;

public class CollPricerRow {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CollPricerRow(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CollPricerRow obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CollPricerRow(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CollPricerRow(String titleStr) {
    this(DeckedJNI.new_CollPricerRow(titleStr), true);
  }

  public String title() {
    return DeckedJNI.CollPricerRow_title(swigCPtr, this);
  }

  public int regCount() {
    return DeckedJNI.CollPricerRow_regCount(swigCPtr, this);
  }

  public int foilCount() {
    return DeckedJNI.CollPricerRow_foilCount(swigCPtr, this);
  }

  public int regCents() {
    return DeckedJNI.CollPricerRow_regCents(swigCPtr, this);
  }

  public int foilCents() {
    return DeckedJNI.CollPricerRow_foilCents(swigCPtr, this);
  }

  /**
   * Uses the static getCPtr on rhs, so a null rhs is sent as address 0.
   */
  public boolean lessThan(CollPricerRow rhs) {
    return DeckedJNI.CollPricerRow_lessThan(swigCPtr, this, getCPtr(rhs), rhs);
  }

}
