/*
 * Wraps a section with an id and a title that holds rows, reached by position through getRowCount
 * and getRow or by id through getRowById. Each call goes to DeckedJNI with the handle.
 */
package com.prilaren.decked;

public class SearchOptionSection {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  /**
   * SearchOptionCategory and SearchOptions build their section views through this with cMemoryOwn
   * false.
   */
  protected SearchOptionSection(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SearchOptionSection obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_SearchOptionSection(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public SearchOptionSection() {
    this(DeckedJNI.new_SearchOptionSection__SWIG_0(), true);
  }
  
  public SearchOptionSection(String id, String title) {
    this(DeckedJNI.new_SearchOptionSection__SWIG_1(id, title), true);
  }
  
  public String getId() {
    return DeckedJNI.SearchOptionSection_getId(swigCPtr, this);
  }
  
  public String getTitle() {
    return DeckedJNI.SearchOptionSection_getTitle(swigCPtr, this);
  }
  
  public int getRowCount() {
    return DeckedJNI.SearchOptionSection_getRowCount(swigCPtr, this);
  }
  
  /**
   * Always returns a new non-owning wrapper, even when DeckedJNI returns handle 0. Callers
   * therefore cannot test for null here as they can with SearchOptionFilter.getRow.
   */
  public SearchOptionRow getRow(int idx) {
    return new SearchOptionRow(DeckedJNI.SearchOptionSection_getRow(swigCPtr, this, idx), false);
  }
  
  /**
   * Gives the same kind of non-owning view, looked up by id instead of position, and also never
   * null.
   */
  public SearchOptionRow getRowById(String id) {
    return new SearchOptionRow(DeckedJNI.SearchOptionSection_getRowById(swigCPtr, this, id), false);
  }
  
}
