/*
 * Walks the cards of a CardSet through a native iterator: hasNext reports whether another card
 * remains, and next returns it.
 */
package com.prilaren.decked;

public class CardSetIterator {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardSetIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardSetIterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardSetIterator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardSetIterator() {
    this(DeckedJNI.new_CardSetIterator__SWIG_0(), true);
  }

  public CardSetIterator(SWIGTYPE_p_mapT_std__string_Decked__Card_t__const_iterator _begin, SWIGTYPE_p_mapT_std__string_Decked__Card_t__const_iterator _end) {
    // Builds an iterator from two opaque map iterators marking the start and end of the range;
    // only their handles are passed.
    this(DeckedJNI.new_CardSetIterator__SWIG_1(SWIGTYPE_p_mapT_std__string_Decked__Card_t__const_iterator.getCPtr(_begin), SWIGTYPE_p_mapT_std__string_Decked__Card_t__const_iterator.getCPtr(_end)), true);
  }

  public boolean hasNext() {
    return DeckedJNI.CardSetIterator_hasNext(swigCPtr, this);
  }

  public Card next() {
    // The Card wraps native storage without owning it, so deleting it frees nothing.
    return new Card(DeckedJNI.CardSetIterator_next(swigCPtr, this), false);
  }

}
