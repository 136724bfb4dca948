/*
 * Describes one price source natively: identifying strings, per-card and bulk URLs built from a
 * Card or CardList, parsing of fetched text into a CardPrice, and formatting of a cent amount.
 * There is no public constructor here; CardPriceSourceManager hands out non-owning instances.
 */
package com.prilaren.decked;

public class CardPriceSource {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardPriceSource(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardPriceSource obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * For the non-owning instances from CardPriceSourceManager, this only zeroes the handle and
   * frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardPriceSource(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String id() {
    return DeckedJNI.CardPriceSource_id(swigCPtr, this);
  }

  public String name() {
    return DeckedJNI.CardPriceSource_name(swigCPtr, this);
  }

  public String currency() {
    return DeckedJNI.CardPriceSource_currency(swigCPtr, this);
  }

  public String desc() {
    return DeckedJNI.CardPriceSource_desc(swigCPtr, this);
  }

  public String url(Card card) {
    // A null card is passed as handle 0.
    return DeckedJNI.CardPriceSource_url(swigCPtr, this, Card.getCPtr(card), card);
  }

  /**
   * price is filled in place, and the boolean comes straight from native code. mvid is
   * passed through unchanged.
   */
  public boolean parse(String text, CardPrice price, int mvid) {
    return DeckedJNI.CardPriceSource_parse(swigCPtr, this, text, CardPrice.getCPtr(price), price, mvid);
  }

  public boolean hasBulkUrl() {
    return DeckedJNI.CardPriceSource_hasBulkUrl(swigCPtr, this);
  }

  public String bulkUrl(CardList list) {
    return DeckedJNI.CardPriceSource_bulkUrl(swigCPtr, this, CardList.getCPtr(list), list);
  }

  /**
   * The amount is an integer count of cents, as in CardSinglePrice; the text itself is produced
   * natively.
   */
  public String format(int priceCents) {
    return DeckedJNI.CardPriceSource_format(swigCPtr, this, priceCents);
  }

}
