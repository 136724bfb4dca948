/*
 * Holds a native price point through the pointer in swigCPtr. Points built by either public
 * constructor own their native memory and free it in delete() or on finalization. A wrapper built
 * with cMemoryOwn false, as PriceGraph.pointAt builds them, only borrows the point, so delete()
 * just clears the pointer and leaves the graph's copy alone.
 */
package com.prilaren.decked;

/**
 * One point of a card's price history: a month (1-12) of a year and the price then.
 */
public class PriceGraphPoint {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PriceGraphPoint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PriceGraphPoint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_PriceGraphPoint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double price() {
    return DeckedJNI.PriceGraphPoint_price(swigCPtr, this);
  }

  public int dateYear() {
    return DeckedJNI.PriceGraphPoint_dateYear(swigCPtr, this);
  }

  public int dateMonth() {
    return DeckedJNI.PriceGraphPoint_dateMonth(swigCPtr, this);
  }

  public PriceGraphPoint() {
    this(DeckedJNI.new_PriceGraphPoint__SWIG_0(), true);
  }

  public PriceGraphPoint(int year, int month, double price) {
    this(DeckedJNI.new_PriceGraphPoint__SWIG_1(year, month, price), true);
  }

}
