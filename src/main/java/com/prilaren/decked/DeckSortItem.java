/*
 * Wraps one native sort item that pairs a sort type with a name and a category index. Items are
 * either borrowed from DeckSortInfo or built and owned through the public constructor.
 */
package com.prilaren.decked;

public class DeckSortItem {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected DeckSortItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(DeckSortItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_DeckSortItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public DeckSortItem(CardSortType sortType, String name, int categoryIdx) {
    // The enum crosses JNI as its int swigValue, and getSortType maps it back with swigToEnum.
    // Both sides must therefore use the same numbering.
    this(DeckedJNI.new_DeckSortItem(sortType.swigValue(), name, categoryIdx), true);
  }

  public String getName() {
    return DeckedJNI.DeckSortItem_getName(swigCPtr, this);
  }

  public int getCategoryIdx() {
    return DeckedJNI.DeckSortItem_getCategoryIdx(swigCPtr, this);
  }

  public CardSortType getSortType() {
    return CardSortType.swigToEnum(DeckedJNI.DeckSortItem_getSortType(swigCPtr, this));
  }

  public boolean isCollSort() {
    return DeckedJNI.DeckSortItem_isCollSort(swigCPtr, this);
  }

  public boolean isTextSort() {
    return DeckedJNI.DeckSortItem_isTextSort(swigCPtr, this);
  }

}
