/*
 * Wraps a card search result object behind a long handle and forwards each call to DeckedJNI with
 * the handle and this wrapper. Ids go in through addMvid and text through addString. Both are read
 * back by index, counted, or summed, and an entry can be read into a Card through a CardDatabase.
 * The public constructor creates an object this wrapper owns, and delete or finalize releases it.
 */
package com.prilaren.decked;

public class SearchCardResults {
  /**
   * Handle to the wrapped object; it becomes 0 once delete has run.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must release the handle itself.
   */
  protected transient boolean swigCMemOwn;
  
  protected SearchCardResults(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SearchCardResults obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Runs delete when the wrapper is garbage collected, so an owned object that was never deleted
   * explicitly is still released.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized and repeatable. The flag is cleared before DeckedJNI.delete_SearchCardResults, so
   * the object is released at most once, and a second call finds handle 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_SearchCardResults(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public SearchCardResults() {
    this(DeckedJNI.new_SearchCardResults(), true);
  }
  
  public void addMvid(int mvid) {
    DeckedJNI.SearchCardResults_addMvid(swigCPtr, this, mvid);
  }
  
  public int getMvid(int idx) {
    return DeckedJNI.SearchCardResults_getMvid(swigCPtr, this, idx);
  }
  
  public int sum() {
    return DeckedJNI.SearchCardResults_sum(swigCPtr, this);
  }
  
  public int count() {
    return DeckedJNI.SearchCardResults_count(swigCPtr, this);
  }
  
  /**
   * cdb and card both go in as handles from getCPtr, so a null argument becomes handle 0; the
   * boolean result comes straight back from DeckedJNI.
   */
  public boolean getCard(CardDatabase cdb, int idx, Card card) {
    return DeckedJNI.SearchCardResults_getCard(swigCPtr, this, CardDatabase.getCPtr(cdb), cdb, idx, Card.getCPtr(card), card);
  }
  
  public boolean hasNextPage() {
    return DeckedJNI.SearchCardResults_hasNextPage(swigCPtr, this);
  }
  
  public boolean hasPrevPage() {
    return DeckedJNI.SearchCardResults_hasPrevPage(swigCPtr, this);
  }
  
  public String getCardName(int idx) {
    return DeckedJNI.SearchCardResults_getCardName(swigCPtr, this, idx);
  }
  
  public int stringCount() {
    return DeckedJNI.SearchCardResults_stringCount(swigCPtr, this);
  }
  
  public void addString(String value) {
    DeckedJNI.SearchCardResults_addString(swigCPtr, this, value);
  }
  
  public String getString(int idx) {
    return DeckedJNI.SearchCardResults_getString(swigCPtr, this, idx);
  }
  
}
