/*
 * Reads one native statistics aggregate as indexed factors, each with a title, a total and a
 * percentage, plus an overall card total. Instances returned by DeckStats are borrowed. The public
 * constructor makes one that owns its native object.
 */
package com.prilaren.decked;

public class DeckStatsAggregate {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected DeckStatsAggregate(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(DeckStatsAggregate obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_DeckStatsAggregate(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public int totalFactors() {
    return DeckedJNI.DeckStatsAggregate_totalFactors(swigCPtr, this);
  }

  public String factorTitle(int i) {
    return DeckedJNI.DeckStatsAggregate_factorTitle(swigCPtr, this, i);
  }

  public int factorTotal(int i) {
    return DeckedJNI.DeckStatsAggregate_factorTotal(swigCPtr, this, i);
  }

  public double factorPercentage(int i) {
    // A percentage comes back as a double computed on the native side. Only the total is an int.
    return DeckedJNI.DeckStatsAggregate_factorPercentage(swigCPtr, this, i);
  }

  public int totalCards() {
    return DeckedJNI.DeckStatsAggregate_totalCards(swigCPtr, this);
  }

  public DeckStatsAggregate() {
    // Unlike aggregates obtained from DeckStats, this one owns its native object and frees it on
    // delete or finalize.
    this(DeckedJNI.new_DeckStatsAggregate(), true);
  }

}
