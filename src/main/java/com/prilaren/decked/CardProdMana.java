/*
 * Wraps a native record holding a single mana field, reachable only through an opaque int-pointer
 * wrapper.
 */
package com.prilaren.decked;

public class CardProdMana {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardProdMana(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardProdMana obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardProdMana(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMana(SWIGTYPE_p_int value) {
    // Only the raw handle is passed; a null value sends 0.
    DeckedJNI.CardProdMana_mana_set(swigCPtr, this, SWIGTYPE_p_int.getCPtr(value));
  }

  public SWIGTYPE_p_int getMana() {
    // A zero handle becomes null; any other handle is wrapped without ownership, so the Java side
    // never frees it.
    long cPtr = DeckedJNI.CardProdMana_mana_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_int(cPtr, false);
  }

  public CardProdMana() {
    this(DeckedJNI.new_CardProdMana(), true);
  }

}
