/*
 * Drives native pricing of a card collection. compile() takes a database and a collection,
 * takeNextPrice() takes a database and a card and returns a boolean, and setPrice() pairs a card
 * with a CardPrice. The section accessors then expose named sections of rows by index. The order
 * in which these calls must be made is not checked on the Java side. Rows and the unpriced-card
 * results come back as non-owning wrappers; only a pricer made by the public constructor owns its
 * native object.
 */
package com.prilaren.decked;

public class CollPricer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CollPricer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CollPricer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CollPricer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SearchCardResults getUnpricedCards() {
    return new SearchCardResults(DeckedJNI.CollPricer_getUnpricedCards(swigCPtr, this), false);
  }

  public void compile(CardDatabase db, CardCollection collection) {
    DeckedJNI.CollPricer_compile(swigCPtr, this, CardDatabase.getCPtr(db), db, CardCollection.getCPtr(collection), collection);
  }

  public boolean takeNextPrice(CardDatabase db, Card pCard) {
    return DeckedJNI.CollPricer_takeNextPrice(swigCPtr, this, CardDatabase.getCPtr(db), db, Card.getCPtr(pCard), pCard);
  }

  public void setPrice(Card pCard, CardPrice price) {
    DeckedJNI.CollPricer_setPrice(swigCPtr, this, Card.getCPtr(pCard), pCard, CardPrice.getCPtr(price), price);
  }

  public int getNumSections() {
    return DeckedJNI.CollPricer_getNumSections(swigCPtr, this);
  }

  public String getSectionName(int sect) {
    return DeckedJNI.CollPricer_getSectionName(swigCPtr, this, sect);
  }

  public int getSectionRowCount(int sect) {
    return DeckedJNI.CollPricer_getSectionRowCount(swigCPtr, this, sect);
  }

  public int GetSectionIndexByName(String sectName) {
    return DeckedJNI.CollPricer_GetSectionIndexByName(swigCPtr, this, sectName);
  }

  /**
   * The returned address is not checked for 0, and the row wrapper built from it does not own it.
   */
  public CollPricerRow getSectionRow(int sect, int row) {
    return new CollPricerRow(DeckedJNI.CollPricer_getSectionRow(swigCPtr, this, sect, row), false);
  }

  public boolean isUnpricedRow(int sect, int row) {
    return DeckedJNI.CollPricer_isUnpricedRow(swigCPtr, this, sect, row);
  }

  public CollPricer() {
    this(DeckedJNI.new_CollPricer(), true);
  }

}
