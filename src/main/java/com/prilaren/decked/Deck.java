/*
 * Wraps a native deck holding a notes string and two CardSet parts, reached through main() and
 * sb(), each with a Const variant. Decks built here, whether empty or copied from another deck,
 * own their native object. The CardSet wrappers returned do not own theirs, so deleting one frees
 * nothing native.
 */
package com.prilaren.decked;

public class Deck {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Deck(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Deck obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_Deck(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Deck() {
    this(DeckedJNI.new_Deck__SWIG_0(), true);
  }

  public Deck(Deck rhs) {
    this(DeckedJNI.new_Deck__SWIG_1(Deck.getCPtr(rhs), rhs), true);
  }

  public String notes() {
    return DeckedJNI.Deck_notes(swigCPtr, this);
  }

  public void setNotes(String v) {
    DeckedJNI.Deck_setNotes(swigCPtr, this, v);
  }

  public CardSet main() {
    // The wrapper is built from whatever address the native call returns, with no check for 0 and
    // without ownership.
    return new CardSet(DeckedJNI.Deck_main(swigCPtr, this), false);
  }

  public CardSet mainConst() {
    return new CardSet(DeckedJNI.Deck_mainConst(swigCPtr, this), false);
  }

  public CardSet sb() {
    return new CardSet(DeckedJNI.Deck_sb(swigCPtr, this), false);
  }

  public CardSet sbConst() {
    return new CardSet(DeckedJNI.Deck_sbConst(swigCPtr, this), false);
  }

}
