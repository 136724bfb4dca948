/*
 * A read-only wrapper over one native aggregate entry that exposes its title and total. There is
 * no public constructor, so instances are built from native handles.
 */
package com.prilaren.decked;

public class DeckStatsAggregateItem {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected DeckStatsAggregateItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(DeckStatsAggregateItem obj) {
    // Returns 0 for a null wrapper, which native calls receive as a null handle.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_DeckStatsAggregateItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public String title() {
    return DeckedJNI.DeckStatsAggregateItem_title(swigCPtr, this);
  }

  public int total() {
    return DeckedJNI.DeckStatsAggregateItem_total(swigCPtr, this);
  }

}
