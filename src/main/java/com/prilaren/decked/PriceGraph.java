package com.prilaren.decked;

/**
 * A card's price history, parsed from the text the chart URL returns.
 */
public class PriceGraph {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PriceGraph(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PriceGraph obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_PriceGraph(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void parse(String text) {
    DeckedJNI.PriceGraph_parse(swigCPtr, this, text);
  }

  public int numPoints() {
    return DeckedJNI.PriceGraph_numPoints(swigCPtr, this);
  }

  public PriceGraphPoint pointAt(int idx) {
    // The point lives in the graph, so the wrapper does not own it.
    long cPtr = DeckedJNI.PriceGraph_pointAt(swigCPtr, this, idx);
    return (cPtr == 0) ? null : new PriceGraphPoint(cPtr, false);
  }

  public static String cardSharkUrl(Card pCard) {
    return DeckedJNI.PriceGraph_cardSharkUrl(Card.getCPtr(pCard), pCard);
  }

  public PriceGraph() {
    this(DeckedJNI.new_PriceGraph(), true);
  }

}
