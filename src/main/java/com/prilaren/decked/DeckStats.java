/*
 * Computes deck statistics natively. compile passes in a deck. The three aggregate getters and
 * avgCastingCost then read from the same native stats object.
 */
package com.prilaren.decked;

public class DeckStats {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected DeckStats(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(DeckStats obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_DeckStats(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public DeckStats() {
    this(DeckedJNI.new_DeckStats(), true);
  }

  public void compile(Deck deck) {
    DeckedJNI.DeckStats_compile(swigCPtr, this, Deck.getCPtr(deck), deck);
  }

  public DeckStatsAggregate manaCurve() {
    // Each aggregate is wrapped with ownership false, so its own delete never frees the native
    // data. Do not use it after this DeckStats has been deleted.
    return new DeckStatsAggregate(DeckedJNI.DeckStats_manaCurve(swigCPtr, this), false);
  }

  public DeckStatsAggregate manaSymbols() {
    return new DeckStatsAggregate(DeckedJNI.DeckStats_manaSymbols(swigCPtr, this), false);
  }

  public DeckStatsAggregate cardTypes() {
    return new DeckStatsAggregate(DeckedJNI.DeckStats_cardTypes(swigCPtr, this), false);
  }

  public double avgCastingCost() {
    return DeckedJNI.DeckStats_avgCastingCost(swigCPtr, this);
  }

}
