/*
 * Wraps a native block object with a title and expansions read by index; getExpansion hands back
 * CardExpansion wrappers that do not own their data.
 */
package com.prilaren.decked;

public class CardBlock {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardBlock(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardBlock obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardBlock(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getTitle() {
    return DeckedJNI.CardBlock_getTitle(swigCPtr, this);
  }

  public int getExpansionCount() {
    return DeckedJNI.CardBlock_getExpansionCount(swigCPtr, this);
  }

  public CardExpansion getExpansion(int i) {
    // false makes the returned wrapper non-owning, so its delete only zeroes its pointer and
    // leaves the native expansion alone. Each call builds a new wrapper.
    return new CardExpansion(DeckedJNI.CardBlock_getExpansion(swigCPtr, this, i), false);
  }

  public CardBlock() {
    this(DeckedJNI.new_CardBlock(), true);
  }

}
