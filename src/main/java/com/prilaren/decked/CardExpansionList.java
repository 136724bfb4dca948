/*
 * Wraps a native list of blocks. parseSetList takes a file name, and blocks are then read by index
 * and expansions by set id. Wrappers it returns do not own their native objects.
 */
package com.prilaren.decked;

public class CardExpansionList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardExpansionList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardExpansionList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardExpansionList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void parseSetList(String setListFile) {
    DeckedJNI.CardExpansionList_parseSetList(swigCPtr, this, setListFile);
  }

  public int getBlockCount() {
    return DeckedJNI.CardExpansionList_getBlockCount(swigCPtr, this);
  }

  public CardBlock getBlock(int iBlock) {
    // Wraps the result with ownership false, so the returned wrapper never frees the native block;
    // each call makes a new wrapper. getExpansionById works the same way.
    return new CardBlock(DeckedJNI.CardExpansionList_getBlock(swigCPtr, this, iBlock), false);
  }

  public CardExpansion getExpansionById(String setId) {
    return new CardExpansion(DeckedJNI.CardExpansionList_getExpansionById(swigCPtr, this, setId), false);
  }

  public String getExpansionTitle(String setId) {
    // Returns only the title string, without building a CardExpansion wrapper.
    return DeckedJNI.CardExpansionList_getExpansionTitle(swigCPtr, this, setId);
  }

  public CardExpansionList() {
    this(DeckedJNI.new_CardExpansionList(), true);
  }

}
