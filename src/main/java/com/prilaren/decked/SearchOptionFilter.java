/*
 * Wraps a filter that collects rows: addRow hands a row over by handle, and getRowCount with
 * getRow reads them back by position.
 */
package com.prilaren.decked;

public class SearchOptionFilter {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected SearchOptionFilter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SearchOptionFilter obj) {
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
        DeckedJNI.delete_SearchOptionFilter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public void addRow(SearchOptionRow row) {
    // A null row is sent as handle 0 through SearchOptionRow.getCPtr.
    DeckedJNI.SearchOptionFilter_addRow(swigCPtr, this, SearchOptionRow.getCPtr(row), row);
  }
  
  public int getRowCount() {
    return DeckedJNI.SearchOptionFilter_getRowCount(swigCPtr, this);
  }
  
  public SearchOptionRow getRow(int rowIdx) {
    long cPtr = DeckedJNI.SearchOptionFilter_getRow(swigCPtr, this, rowIdx);
    // Returns null when DeckedJNI gives handle 0, and otherwise a non-owning view whose delete
    // does not release the row.
    return (cPtr == 0) ? null : new SearchOptionRow(cPtr, false);
  }
  
  /**
   * Creates a filter owned by this wrapper.
   */
  public SearchOptionFilter() {
    this(DeckedJNI.new_SearchOptionFilter(), true);
  }
  
}
