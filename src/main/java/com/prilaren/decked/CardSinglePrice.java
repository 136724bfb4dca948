/*
 * Wraps a native price entry with three fields: an amount in cents, a quantity and a link string.
 * Each is read and written by a getter and setter pair forwarded with the stored handle.
 */
package com.prilaren.decked;

public class CardSinglePrice {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardSinglePrice(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardSinglePrice obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Wrappers obtained from CardPrice getters are non-owning, so for them this only clears the
    // handle. Instances built by the public constructor free their native object here.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardSinglePrice(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardSinglePrice() {
    this(DeckedJNI.new_CardSinglePrice(), true);
  }

  public void setCents(int value) {
    DeckedJNI.CardSinglePrice_cents_set(swigCPtr, this, value);
  }

  public int getCents() {
    return DeckedJNI.CardSinglePrice_cents_get(swigCPtr, this);
  }

  public void setQty(int value) {
    DeckedJNI.CardSinglePrice_qty_set(swigCPtr, this, value);
  }

  public int getQty() {
    return DeckedJNI.CardSinglePrice_qty_get(swigCPtr, this);
  }

  public void setLink(String value) {
    DeckedJNI.CardSinglePrice_link_set(swigCPtr, this, value);
  }

  public String getLink() {
    return DeckedJNI.CardSinglePrice_link_get(swigCPtr, this);
  }

}
