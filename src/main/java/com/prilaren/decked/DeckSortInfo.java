/*
 * Reads a native table of sort categories and sort items. Each category and item is fetched by
 * index, and the item counts come from separate calls.
 */
package com.prilaren.decked;

public class DeckSortInfo {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected DeckSortInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(DeckSortInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_DeckSortInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public DeckSortInfo() {
    this(DeckedJNI.new_DeckSortInfo(), true);
  }

  public int getCategoryCount() {
    return DeckedJNI.DeckSortInfo_getCategoryCount(swigCPtr, this);
  }

  public String getCategoryTitle(int idx) {
    return DeckedJNI.DeckSortInfo_getCategoryTitle(swigCPtr, this, idx);
  }

  public int getSortItemCount() {
    return DeckedJNI.DeckSortInfo_getSortItemCount(swigCPtr, this);
  }

  public DeckSortItem getSortItem(int i) {
    // Passing false means the returned item does not own its native object, so its delete frees
    // nothing. Keep this DeckSortInfo alive while the item is in use.
    return new DeckSortItem(DeckedJNI.DeckSortInfo_getSortItem(swigCPtr, this, i), false);
  }

}
