/*
 * Wraps a native card list behind a long handle: every method forwards that handle and this
 * wrapper to a DeckedJNI call, so the list's contents live on the native side.
 */
package com.prilaren.decked;

public class CardList {
  /**
   * Native handle; 0 means no object, and delete leaves it at 0, so later calls pass 0.
   */
  private transient long swigCPtr;
  /**
   * When true, delete frees the native object; wrappers built with false only borrow it.
   */
  protected transient boolean swigCMemOwn;

  protected CardList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the free and the handle is zeroed after it, so repeat calls,
   * including the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardList() {
    this(DeckedJNI.new_CardList__SWIG_0(), true);
  }

  public CardList(CardList other) {
    // A null other is sent as handle 0; the wrapper itself is passed too, alongside its handle.
    this(DeckedJNI.new_CardList__SWIG_1(getCPtr(other), other), true);
  }

  public String name() {
    return DeckedJNI.CardList_name(swigCPtr, this);
  }

  public void setName(String nm) {
    DeckedJNI.CardList_setName(swigCPtr, this, nm);
  }

  public void copy(CardList other) {
    DeckedJNI.CardList_copy(swigCPtr, this, getCPtr(other), other);
  }

  public void addCard(Card c) {
    DeckedJNI.CardList_addCard(swigCPtr, this, Card.getCPtr(c), c);
  }

  public void addCardAt(Card c, int pos) {
    DeckedJNI.CardList_addCardAt(swigCPtr, this, Card.getCPtr(c), c, pos);
  }

  public void addList(CardList other) {
    DeckedJNI.CardList_addList(swigCPtr, this, getCPtr(other), other);
  }

  public void removeAt(int pos) {
    DeckedJNI.CardList_removeAt(swigCPtr, this, pos);
  }

  public void removeAll() {
    DeckedJNI.CardList_removeAll(swigCPtr, this);
  }

  public int count() {
    return DeckedJNI.CardList_count(swigCPtr, this);
  }

  public int qty() {
    return DeckedJNI.CardList_qty(swigCPtr, this);
  }

  public Card card(int pos) {
    // The returned Card is built as non-owning, so deleting or collecting it never frees the
    // underlying card.
    return new Card(DeckedJNI.CardList_card(swigCPtr, this, pos), false);
  }

  public int idxOfMvid(int mvid) {
    return DeckedJNI.CardList_idxOfMvid(swigCPtr, this, mvid);
  }

  public void standardSort() {
    DeckedJNI.CardList_standardSort(swigCPtr, this);
  }

  public void sortByName() {
    DeckedJNI.CardList_sortByName(swigCPtr, this);
  }

  public void shuffle() {
    DeckedJNI.CardList_shuffle(swigCPtr, this);
  }

}
