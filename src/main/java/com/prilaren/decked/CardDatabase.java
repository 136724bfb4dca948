/*
 * Wraps a native card database that is opened from a file name or from an existing handle and then
 * queried by mvid, by name or by name and set. Lookups take objects passed in (Card,
 * SearchCardResults, CardProdMana, CardDraftRec) by native pointer. findAllByName and searchCards
 * return nothing, and the other lookups return a boolean. Collection methods work on an int
 * collection id, and each call goes through DeckedJNI with swigCPtr.
 */
package com.prilaren.decked;

public class CardDatabase {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardDatabase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardDatabase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardDatabase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardDatabase() {
    this(DeckedJNI.new_CardDatabase(), true);
  }

  /**
   * open and openReadWrite report their outcome as a boolean; openPtr returns nothing.
   */
  public boolean open(String fileName) {
    return DeckedJNI.CardDatabase_open(swigCPtr, this, fileName);
  }

  public boolean openReadWrite(String fileName) {
    return DeckedJNI.CardDatabase_openReadWrite(swigCPtr, this, fileName);
  }

  /**
   * Only the handle's address goes to native code.
   */
  public void openPtr(SWIGTYPE_p_sqlite3 db) {
    DeckedJNI.CardDatabase_openPtr(swigCPtr, this, SWIGTYPE_p_sqlite3.getCPtr(db));
  }

  public boolean findCard(int mvid, Card outCard) {
    // A null outCard reaches native code as address 0.
    return DeckedJNI.CardDatabase_findCard(swigCPtr, this, mvid, Card.getCPtr(outCard), outCard);
  }

  public void findAllByName(String name, SearchCardResults outResults) {
    DeckedJNI.CardDatabase_findAllByName(swigCPtr, this, name, SearchCardResults.getCPtr(outResults), outResults);
  }

  public boolean findCardByName(String name, Card outCard) {
    return DeckedJNI.CardDatabase_findCardByName(swigCPtr, this, name, Card.getCPtr(outCard), outCard);
  }

  public boolean findCardByNameAndSet(String name, String setId, Card outCard) {
    return DeckedJNI.CardDatabase_findCardByNameAndSet(swigCPtr, this, name, setId, Card.getCPtr(outCard), outCard);
  }

  public void searchCards(SearchCardParams params, SearchCardResults outResults) {
    DeckedJNI.CardDatabase_searchCards(swigCPtr, this, SearchCardParams.getCPtr(params), params, SearchCardResults.getCPtr(outResults), outResults);
  }

  public boolean loadCardProdMana(int mvid, CardProdMana outPm) {
    return DeckedJNI.CardDatabase_loadCardProdMana(swigCPtr, this, mvid, CardProdMana.getCPtr(outPm), outPm);
  }

  public SWIGTYPE_p_void dbptr() {
    long cPtr = DeckedJNI.CardDatabase_dbptr(swigCPtr, this);
    // A native 0 comes back as Java null; otherwise the wrapper is non-owning and never frees what
    // it points at.
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public int attachColl() {
    return DeckedJNI.CardDatabase_attachColl(swigCPtr, this);
  }

  public void detachColl(int collId) {
    DeckedJNI.CardDatabase_detachColl(swigCPtr, this, collId);
  }

  /**
   * Sets both the regular and the foil count in one call, the two counts that CardCollectionItem
   * holds.
   */
  public void setCollQty(int collId, int mvid, int regularQty, int foilQty) {
    DeckedJNI.CardDatabase_setCollQty(swigCPtr, this, collId, mvid, regularQty, foilQty);
  }

  /**
   * beginTransaction and commitTransaction only forward to native code; nothing on the Java side
   * records whether a transaction is open.
   */
  public void beginTransaction() {
    DeckedJNI.CardDatabase_beginTransaction(swigCPtr, this);
  }

  public void commitTransaction() {
    DeckedJNI.CardDatabase_commitTransaction(swigCPtr, this);
  }

  public boolean getCardDraftRec(int mvid, CardDraftRec outRec) {
    return DeckedJNI.CardDatabase_getCardDraftRec(swigCPtr, this, mvid, CardDraftRec.getCPtr(outRec), outRec);
  }

}
