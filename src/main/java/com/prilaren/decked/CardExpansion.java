/*
 * Wraps a native expansion with a title and an id string. Wrappers from CardBlock.getExpansion and
 * CardExpansionList.getExpansionById do not own it, while the public constructor creates one that
 * does.
 */
package com.prilaren.decked;

public class CardExpansion {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardExpansion(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardExpansion obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardExpansion(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardExpansion() {
    this(DeckedJNI.new_CardExpansion(), true);
  }

  public String getTitle() {
    return DeckedJNI.CardExpansion_getTitle(swigCPtr, this);
  }

  public String getId() {
    return DeckedJNI.CardExpansion_getId(swigCPtr, this);
  }

}
