/*
 * Holds a native totals object. add() feeds it cards with counts, total() reads one value by a
 * pair of string keys, sumTotal() reads an overall int, and reset() is passed straight through to
 * native code. The wrapper owns what its public constructor creates and frees it once through
 * delete() or finalize().
 */
package com.prilaren.decked;

public class CardTotals {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardTotals(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardTotals obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardTotals(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardTotals() {
    this(DeckedJNI.new_CardTotals(), true);
  }

  public int sumTotal() {
    return DeckedJNI.CardTotals_sumTotal(swigCPtr, this);
  }

  public int total(String key1, String key2) {
    return DeckedJNI.CardTotals_total(swigCPtr, this, key1, key2);
  }

  public void reset() {
    DeckedJNI.CardTotals_reset(swigCPtr, this);
  }

  /**
   * The card is passed as both address and object, so a null card is sent as address 0.
   */
  public void add(Card card, int num) {
    DeckedJNI.CardTotals_add(swigCPtr, this, Card.getCPtr(card), card, num);
  }

}
