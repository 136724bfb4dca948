/*
 * Prices a deck through a native pricer that every method reaches through the same handle. compile
 * binds a deck and card database, with an overload that also takes a collection. Prices move one
 * card at a time through takeNextPrice and setPrice. Totals in cents, card lists and single prices
 * are then read back out.
 */
package com.prilaren.decked;

public class DeckPricer {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected DeckPricer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(DeckPricer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_DeckPricer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public DeckPricer() {
    // The new native pricer is owned here, so delete or finalize frees it.
    this(DeckedJNI.new_DeckPricer(), true);
  }

  public void setPriceCheapest(boolean cheapest) {
    DeckedJNI.DeckPricer_setPriceCheapest(swigCPtr, this, cheapest);
  }

  public void compile(Deck deck, CardDatabase cardDatabase) {
    // Java overloads need distinct native symbols, so the two compile variants call separately
    // suffixed JNI functions.
    DeckedJNI.DeckPricer_compile__SWIG_0(swigCPtr, this, Deck.getCPtr(deck), deck, CardDatabase.getCPtr(cardDatabase), cardDatabase);
  }

  public void compile(Deck deck, CardDatabase cardDatabase, CardCollection coll) {
    DeckedJNI.DeckPricer_compile__SWIG_1(swigCPtr, this, Deck.getCPtr(deck), deck, CardDatabase.getCPtr(cardDatabase), cardDatabase, CardCollection.getCPtr(coll), coll);
  }

  public int fetchCount() {
    return DeckedJNI.DeckPricer_fetchCount(swigCPtr, this);
  }

  public boolean takeNextPrice(Card card) {
    return DeckedJNI.DeckPricer_takeNextPrice(swigCPtr, this, Card.getCPtr(card), card);
  }

  public void setPrice(Card card, CardPrice price) {
    DeckedJNI.DeckPricer_setPrice(swigCPtr, this, Card.getCPtr(card), card, CardPrice.getCPtr(price), price);
  }

  /**
   * Amounts are whole cents in an int, so a value above Integer.MAX_VALUE cents cannot be
   * represented.
   */
  public int mainCents() {
    return DeckedJNI.DeckPricer_mainCents(swigCPtr, this);
  }

  public int sbCents() {
    return DeckedJNI.DeckPricer_sbCents(swigCPtr, this);
  }

  public int totalCents() {
    return DeckedJNI.DeckPricer_totalCents(swigCPtr, this);
  }

  public void getMainCards(CardList listDest) {
    // The result is written into the caller's list rather than returned. listDest is passed by
    // handle, so the caller keeps ownership of it.
    DeckedJNI.DeckPricer_getMainCards(swigCPtr, this, CardList.getCPtr(listDest), listDest);
  }

  public void getSbCards(CardList listDest) {
    DeckedJNI.DeckPricer_getSbCards(swigCPtr, this, CardList.getCPtr(listDest), listDest);
  }

  public void getAllCards(CardList listDest) {
    DeckedJNI.DeckPricer_getAllCards(swigCPtr, this, CardList.getCPtr(listDest), listDest);
  }

  public CardPrice getPrice(String cardName) {
    // The returned CardPrice owns its native object (true). It is freed when that CardPrice is
    // deleted or finalized, independently of this pricer.
    return new CardPrice(DeckedJNI.DeckPricer_getPrice(swigCPtr, this, cardName), true);
  }

}
