/*
 * Holds regular and foil counts and a notes string for one card in native memory, each read and
 * written through a get/set pair.
 */
package com.prilaren.decked;

public class CardCollectionItem {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardCollectionItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardCollectionItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardCollectionItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Writes straight into the native item; for one returned by CardCollection.item the wrapper does
   * not own that memory.
   */
  public void setRegularQty(int value) {
    DeckedJNI.CardCollectionItem_regularQty_set(swigCPtr, this, value);
  }

  public int getRegularQty() {
    return DeckedJNI.CardCollectionItem_regularQty_get(swigCPtr, this);
  }

  public void setFoilQty(int value) {
    DeckedJNI.CardCollectionItem_foilQty_set(swigCPtr, this, value);
  }

  public int getFoilQty() {
    return DeckedJNI.CardCollectionItem_foilQty_get(swigCPtr, this);
  }

  public void setNotes(String value) {
    DeckedJNI.CardCollectionItem_notes_set(swigCPtr, this, value);
  }

  public String getNotes() {
    return DeckedJNI.CardCollectionItem_notes_get(swigCPtr, this);
  }

  /**
   * The public constructor creates an item this wrapper owns, unlike those from
   * CardCollection.item.
   */
  public CardCollectionItem() {
    this(DeckedJNI.new_CardCollectionItem(), true);
  }

  public boolean isEmpty() {
    return DeckedJNI.CardCollectionItem_isEmpty(swigCPtr, this);
  }

  /**
   * Computed on the native side, not from getRegularQty and getFoilQty in Java.
   */
  public int totalQty() {
    return DeckedJNI.CardCollectionItem_totalQty(swigCPtr, this);
  }

}
