/*
 * Wraps a native price cache opened on a path. savePrice hands over a CardPrice by handle, and
 * getPrice looks one up by source string and mvid, passing the caller's CardPrice handle along
 * with them.
 */
package com.prilaren.decked;

public class CardPriceCache {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardPriceCache(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardPriceCache obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardPriceCache(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardPriceCache(String path) {
    this(DeckedJNI.new_CardPriceCache(path), true);
  }

  public void savePrice(CardPrice price) {
    DeckedJNI.CardPriceCache_savePrice(swigCPtr, this, CardPrice.getCPtr(price), price);
  }

  public boolean getPrice(String src, int mvid, CardPrice price) {
    // The boolean comes back unchanged from the native call; a null price is sent as handle 0.
    return DeckedJNI.CardPriceCache_getPrice(swigCPtr, this, src, mvid, CardPrice.getCPtr(price), price);
  }

}
