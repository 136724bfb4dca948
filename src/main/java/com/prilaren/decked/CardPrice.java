/*
 * Holds one card's price record natively: an mvid, a regular and a foil CardSinglePrice, a
 * timestamp and a source string. These are exposed through field getters and setters, plus
 * serialize and deserialize and the staleness and foil checks, all forwarded with the stored
 * handle.
 */
package com.prilaren.decked;

public class CardPrice {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardPrice(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardPrice obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is dropped before the free and the handle zeroed after it, so a second call from
   * finalize does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardPrice(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMvid(int value) {
    DeckedJNI.CardPrice_mvid_set(swigCPtr, this, value);
  }

  public int getMvid() {
    return DeckedJNI.CardPrice_mvid_get(swigCPtr, this);
  }

  public void setRegularPrice(CardSinglePrice value) {
    DeckedJNI.CardPrice_regularPrice_set(swigCPtr, this, CardSinglePrice.getCPtr(value), value);
  }

  public CardSinglePrice getRegularPrice() {
    // A zero handle from the native getter becomes null; any other handle is wrapped without
    // ownership, so deleting the result frees nothing.
    long cPtr = DeckedJNI.CardPrice_regularPrice_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CardSinglePrice(cPtr, false);
  }

  public void setFoilPrice(CardSinglePrice value) {
    DeckedJNI.CardPrice_foilPrice_set(swigCPtr, this, CardSinglePrice.getCPtr(value), value);
  }

  public CardSinglePrice getFoilPrice() {
    long cPtr = DeckedJNI.CardPrice_foilPrice_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CardSinglePrice(cPtr, false);
  }

  public void setPriceTime(SWIGTYPE_p_time_t value) {
    // Only the handle of value is passed, not the wrapper itself, unlike the CardSinglePrice
    // setters.
    DeckedJNI.CardPrice_priceTime_set(swigCPtr, this, SWIGTYPE_p_time_t.getCPtr(value));
  }

  public SWIGTYPE_p_time_t getPriceTime() {
    // Unlike the price getters, this wrapper owns what its handle points to, and a zero handle is
    // wrapped rather than turned into null.
    return new SWIGTYPE_p_time_t(DeckedJNI.CardPrice_priceTime_get(swigCPtr, this), true);
  }

  public void setSource(String value) {
    DeckedJNI.CardPrice_source_set(swigCPtr, this, value);
  }

  public String getSource() {
    return DeckedJNI.CardPrice_source_get(swigCPtr, this);
  }

  public CardPrice() {
    this(DeckedJNI.new_CardPrice__SWIG_0(), true);
  }

  public CardPrice(String value) {
    // Builds the record from a string through a native constructor separate from the no-argument
    // one.
    this(DeckedJNI.new_CardPrice__SWIG_1(value), true);
  }

  public String serialize() {
    return DeckedJNI.CardPrice_serialize(swigCPtr, this);
  }

  public void deserialize(String src) {
    DeckedJNI.CardPrice_deserialize(swigCPtr, this, src);
  }

  public boolean isStale() {
    return DeckedJNI.CardPrice_isStale(swigCPtr, this);
  }

  public boolean isValid() {
    return DeckedJNI.CardPrice_isValid(swigCPtr, this);
  }

  public int priceTimeAgo() {
    return DeckedJNI.CardPrice_priceTimeAgo(swigCPtr, this);
  }

  public int priceTiming() {
    return DeckedJNI.CardPrice_priceTiming(swigCPtr, this);
  }

  public int foilApproxCents() {
    return DeckedJNI.CardPrice_foilApproxCents(swigCPtr, this);
  }

  public boolean isFoilApprox() {
    return DeckedJNI.CardPrice_isFoilApprox(swigCPtr, this);
  }

  public void setCurrentTime() {
    DeckedJNI.CardPrice_setCurrentTime(swigCPtr, this);
  }

}
