/*
 * Keeps a native keyed collection of cards with quantities. Cards are added with an increment and
 * removed by string key with a decrement. They can be counted per key or in total, copied out into
 * a caller's CardList, or walked with a CardSetIterator.
 */
package com.prilaren.decked;

public class CardSet {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardSet(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardSet obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardSet(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardSet() {
    this(DeckedJNI.new_CardSet__SWIG_0(), true);
  }

  public CardSet(CardSet other) {
    this(DeckedJNI.new_CardSet__SWIG_1(getCPtr(other), other), true);
  }

  public boolean isEmpty() {
    return DeckedJNI.CardSet_isEmpty(swigCPtr, this);
  }

  public boolean addCard(Card c, int incr) {
    // incr is the quantity added for card c, and the boolean result comes back unchanged from
    // native code.
    return DeckedJNI.CardSet_addCard(swigCPtr, this, Card.getCPtr(c), c, incr);
  }

  public void addAll(CardSet other) {
    DeckedJNI.CardSet_addAll(swigCPtr, this, getCPtr(other), other);
  }

  public void addList(CardList list) {
    DeckedJNI.CardSet_addList(swigCPtr, this, CardList.getCPtr(list), list);
  }

  public void removeCard(String key, int decr) {
    DeckedJNI.CardSet_removeCard(swigCPtr, this, key, decr);
  }

  public int cardQty(String key) {
    return DeckedJNI.CardSet_cardQty(swigCPtr, this, key);
  }

  public void getCards(CardList list) {
    // The caller supplies the CardList to fill; a null list is sent as handle 0.
    DeckedJNI.CardSet_getCards(swigCPtr, this, CardList.getCPtr(list), list);
  }

  public int totalQty() {
    return DeckedJNI.CardSet_totalQty(swigCPtr, this);
  }

  public void removeAll() {
    DeckedJNI.CardSet_removeAll(swigCPtr, this);
  }

  public CardSetIterator iterator() {
    // The iterator owns its native object, so it is freed on delete or finalization, unlike the
    // Cards it returns.
    return new CardSetIterator(DeckedJNI.CardSet_iterator(swigCPtr, this), true);
  }

}
