/*
 * Wraps a native card collection addressed by int mvid and links it to CardDatabase, Deck,
 * CardPriceCache and string forms. The per-card setters take the CardDatabase along with the mvid.
 * Results come back as return values (serialize, exportToCsv, the totals) or through Deck objects
 * passed in (computeMissing). Each call forwards swigCPtr and native pointers of its arguments to
 * DeckedJNI.
 */
package com.prilaren.decked;

public class CardCollection {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardCollection(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardCollection obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardCollection(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardCollection() {
    this(DeckedJNI.new_CardCollection(), true);
  }

  public boolean isEmpty() {
    return DeckedJNI.CardCollection_isEmpty(swigCPtr, this);
  }

  public void synchronize(CardDatabase cardDb) {
    DeckedJNI.CardCollection_synchronize(swigCPtr, this, CardDatabase.getCPtr(cardDb), cardDb);
  }

  public String serialize() {
    return DeckedJNI.CardCollection_serialize(swigCPtr, this);
  }

  public String serializeLegacy() {
    return DeckedJNI.CardCollection_serializeLegacy(swigCPtr, this);
  }

  public void deserialize(String s) {
    DeckedJNI.CardCollection_deserialize(swigCPtr, this, s);
  }

  public CardCollectionItem item(int mvid) {
    // The returned item is non-owning, so deleting it frees nothing; each call builds a new
    // wrapper.
    return new CardCollectionItem(DeckedJNI.CardCollection_item(swigCPtr, this, mvid), false);
  }

  /**
   * Unlike CardCollectionItem.setRegularQty, this also hands the CardDatabase to native code;
   * setFoilQty and setNotes follow the same form.
   */
  public void setRegularQty(CardDatabase cardDb, int mvid, int qty) {
    DeckedJNI.CardCollection_setRegularQty(swigCPtr, this, CardDatabase.getCPtr(cardDb), cardDb, mvid, qty);
  }

  public void setFoilQty(CardDatabase cardDb, int mvid, int qty) {
    DeckedJNI.CardCollection_setFoilQty(swigCPtr, this, CardDatabase.getCPtr(cardDb), cardDb, mvid, qty);
  }

  public void setNotes(CardDatabase cardDb, int mvid, String s) {
    DeckedJNI.CardCollection_setNotes(swigCPtr, this, CardDatabase.getCPtr(cardDb), cardDb, mvid, s);
  }

  public int getDbCollId() {
    return DeckedJNI.CardCollection_getDbCollId(swigCPtr, this);
  }

  /**
   * Only the address of the opaque vector handle is passed, not the Java object.
   */
  public void getAllMvids(SWIGTYPE_p_vectorT_int_t dest) {
    DeckedJNI.CardCollection_getAllMvids(swigCPtr, this, SWIGTYPE_p_vectorT_int_t.getCPtr(dest));
  }

  public int totalQty() {
    return DeckedJNI.CardCollection_totalQty(swigCPtr, this);
  }

  public int totalQtyForName(CardDatabase cardDb, String name) {
    return DeckedJNI.CardCollection_totalQtyForName(swigCPtr, this, CardDatabase.getCPtr(cardDb), cardDb, name);
  }

  /**
   * deck, missing and held are all passed by native pointer; any that is null reaches native code
   * as 0.
   */
  public void computeMissing(CardDatabase cardDb, Deck deck, Deck missing, Deck held) {
    DeckedJNI.CardCollection_computeMissing(swigCPtr, this, CardDatabase.getCPtr(cardDb), cardDb, Deck.getCPtr(deck), deck, Deck.getCPtr(missing), missing, Deck.getCPtr(held), held);
  }

  public String exportToCsv(CardPriceCache priceCache, String sourceId) {
    return DeckedJNI.CardCollection_exportToCsv(swigCPtr, this, CardPriceCache.getCPtr(priceCache), priceCache, sourceId);
  }

  public void addDeck(CardDatabase cardDb, Deck deck) {
    // Passes both the database and the deck by native pointer.
    DeckedJNI.CardCollection_addDeck(swigCPtr, this, CardDatabase.getCPtr(cardDb), cardDb, Deck.getCPtr(deck), deck);
  }

}
