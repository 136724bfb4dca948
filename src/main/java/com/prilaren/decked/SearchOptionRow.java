/*
 * Wraps one search option row that carries id, title, param and value strings. It is built through
 * one of three owning constructors and read back through four getters that forward to DeckedJNI.
 */
package com.prilaren.decked;

public class SearchOptionRow {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  /**
   * SearchOptionFilter.getRow and SearchOptionSection.getRow call this with cMemoryOwn false, so
   * the views they return never free the row.
   */
  protected SearchOptionRow(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Gives 0 for null, which is how SearchOptionFilter.addRow passes a null row on.
   */
  protected static long getCPtr(SearchOptionRow obj) {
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
        DeckedJNI.delete_SearchOptionRow(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * The no-argument, two-string and four-string constructors each call a different DeckedJNI
   * factory; the wrapper owns the result in every case.
   */
  public SearchOptionRow() {
    this(DeckedJNI.new_SearchOptionRow__SWIG_0(), true);
  }
  
  public SearchOptionRow(String id, String title) {
    this(DeckedJNI.new_SearchOptionRow__SWIG_1(id, title), true);
  }
  
  public SearchOptionRow(String id, String title, String param, String value) {
    this(DeckedJNI.new_SearchOptionRow__SWIG_2(id, title, param, value), true);
  }
  
  public String getTitle() {
    return DeckedJNI.SearchOptionRow_getTitle(swigCPtr, this);
  }
  
  public String getId() {
    return DeckedJNI.SearchOptionRow_getId(swigCPtr, this);
  }
  
  public String getParam() {
    return DeckedJNI.SearchOptionRow_getParam(swigCPtr, this);
  }
  
  public String getValue() {
    return DeckedJNI.SearchOptionRow_getValue(swigCPtr, this);
  }
  
}
