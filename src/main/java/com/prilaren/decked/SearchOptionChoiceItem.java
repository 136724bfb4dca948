/*
 * Wraps a choice item built from an index and a title; the only public constructor creates an
 * owned object, and both getters read the values back through DeckedJNI.
 */
package com.prilaren.decked;

public class SearchOptionChoiceItem {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected SearchOptionChoiceItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SearchOptionChoiceItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Ownership is cleared before the release call, so the item is freed at most once even if
   * finalize calls this again later.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_SearchOptionChoiceItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public SearchOptionChoiceItem(int idx, String title) {
    this(DeckedJNI.new_SearchOptionChoiceItem(idx, title), true);
  }
  
  public int getIdx() {
    return DeckedJNI.SearchOptionChoiceItem_getIdx(swigCPtr, this);
  }
  
  public String getTitle() {
    return DeckedJNI.SearchOptionChoiceItem_getTitle(swigCPtr, this);
  }
  
}
