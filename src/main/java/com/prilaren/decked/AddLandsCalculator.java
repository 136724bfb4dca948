/*
 * Wraps a native object that takes a Deck and a CardDatabase and reports results by index. Every
 * method forwards swigCPtr and its arguments to DeckedJNI. Deck, CardDatabase and Card arguments
 * go over as their own native pointers. guessSettings, calculate, apply and the
 * getLandCount/getLand pair all act on that one native object, so any state they share lives on
 * the native side.
 */
package com.prilaren.decked;

public class AddLandsCalculator {
  /**
   * Address of the native object, held as a long; it is 0 after delete has run.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native object; the public constructor passes true.
   */
  protected transient boolean swigCMemOwn;

  protected AddLandsCalculator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AddLandsCalculator obj) {
    // A null wrapper maps to address 0, which is how a missing argument reaches native code.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Lets the garbage collector free an owned native object if delete was never called; after an
   * explicit delete this call does nothing.
   */
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Clearing the owner flag and zeroing the pointer make any second call, explicit or from
    // finalize, do nothing, so the native object is freed at most once; synchronized stops two
    // threads from both passing this check.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_AddLandsCalculator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public AddLandsCalculator() {
    this(DeckedJNI.new_AddLandsCalculator(), true);
  }

  public void setReplace(boolean v) {
    DeckedJNI.AddLandsCalculator_setReplace(swigCPtr, this, v);
  }

  public void setReplaceBasic(boolean v) {
    DeckedJNI.AddLandsCalculator_setReplaceBasic(swigCPtr, this, v);
  }

  public boolean isReplace() {
    return DeckedJNI.AddLandsCalculator_isReplace(swigCPtr, this);
  }

  public boolean isReplaceBasic() {
    return DeckedJNI.AddLandsCalculator_isReplaceBasic(swigCPtr, this);
  }

  public String getHeading() {
    return DeckedJNI.AddLandsCalculator_getHeading(swigCPtr, this);
  }

  public double guessSettings(Deck deck) {
    return DeckedJNI.AddLandsCalculator_guessSettings(swigCPtr, this, Deck.getCPtr(deck), deck);
  }

  public void calculate(CardDatabase cardDb, Deck deck, double landShare) {
    DeckedJNI.AddLandsCalculator_calculate(swigCPtr, this, CardDatabase.getCPtr(cardDb), cardDb, Deck.getCPtr(deck), deck, landShare);
  }

  public void apply(Deck deck) {
    DeckedJNI.AddLandsCalculator_apply(swigCPtr, this, Deck.getCPtr(deck), deck);
  }

  public int getLandCount() {
    return DeckedJNI.AddLandsCalculator_getLandCount(swigCPtr, this);
  }

  /**
   * Returns nothing, so any result for index iLand can only come back through the Card passed in;
   * a null card reaches native code as address 0.
   */
  public void getLand(int iLand, Card card) {
    DeckedJNI.AddLandsCalculator_getLand(swigCPtr, this, iLand, Card.getCPtr(card), card);
  }

}
