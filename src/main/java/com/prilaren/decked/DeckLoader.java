/*
 * Fills a native deck from deck text, resolving cards against a native card database. The caller
 * builds the loader with the target deck and database, then calls loadDec or loadMwDec. Afterwards
 * the caller reads warningsCount and the joined warnings string from the same native loader.
 */
package com.prilaren.decked;

public class DeckLoader {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected DeckLoader(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(DeckLoader obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * After the first call the handle is 0, so later calls, including the one from finalize, do
   * nothing. A non-owning wrapper only drops its handle.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_DeckLoader(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public DeckLoader(Deck deckOut, CardDatabase db) {
    this(DeckedJNI.new_DeckLoader(Deck.getCPtr(deckOut), deckOut, CardDatabase.getCPtr(db), db), true);
  }

  public void loadDec(String dec) {
    DeckedJNI.DeckLoader_loadDec(swigCPtr, this, dec);
  }

  public void loadMwDec(String dec) {
    DeckedJNI.DeckLoader_loadMwDec(swigCPtr, this, dec);
  }

  public int warningsCount() {
    return DeckedJNI.DeckLoader_warningsCount(swigCPtr, this);
  }

  public String warnings() {
    return DeckedJNI.DeckLoader_warnings(swigCPtr, this);
  }

}
