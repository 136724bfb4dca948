/*
 * Wraps a search option category that has an id and a title and holds sections, reached by
 * position or by id. Each call is forwarded to DeckedJNI with the handle.
 */
package com.prilaren.decked;

public class SearchOptionCategory {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected SearchOptionCategory(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SearchOptionCategory obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  /**
   * Clears ownership before releasing, so a later call from finalize sees handle 0 and does
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_SearchOptionCategory(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public SearchOptionCategory() {
    this(DeckedJNI.new_SearchOptionCategory__SWIG_0(), true);
  }
  
  public SearchOptionCategory(String id, String title) {
    this(DeckedJNI.new_SearchOptionCategory__SWIG_1(id, title), true);
  }
  
  public String getTitle() {
    return DeckedJNI.SearchOptionCategory_getTitle(swigCPtr, this);
  }
  
  public String getId() {
    return DeckedJNI.SearchOptionCategory_getId(swigCPtr, this);
  }
  
  public int getSectionCount() {
    return DeckedJNI.SearchOptionCategory_getSectionCount(swigCPtr, this);
  }
  
  /**
   * Returns a non-owning view, so its delete only clears its handle and never calls
   * DeckedJNI.delete_SearchOptionSection. A 0 handle from DeckedJNI still gives a non-null
   * wrapper.
   */
  public SearchOptionSection getSection(int idx) {
    return new SearchOptionSection(DeckedJNI.SearchOptionCategory_getSection(swigCPtr, this, idx), false);
  }
  
  public SearchOptionSection getSectionById(String id) {
    return new SearchOptionSection(DeckedJNI.SearchOptionCategory_getSectionById(swigCPtr, this, id), false);
  }
  
  /**
   * Unlike the section getters, this returns a filter owned by the caller, so its delete or
   * finalize releases it through DeckedJNI.delete_SearchOptionFilter.
   */
  public SearchOptionFilter filter(String filterStr) {
    return new SearchOptionFilter(DeckedJNI.SearchOptionCategory_filter(swigCPtr, this, filterStr), true);
  }
  
}
