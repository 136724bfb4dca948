/*
 * Holds a rating, an author and a writeup in native memory, each exposed through a get/set pair.
 * CardDatabase.getCardDraftRec takes one as its outRec argument.
 */
package com.prilaren.decked;

public class CardDraftRec {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardDraftRec(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardDraftRec obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native record only when owned; afterwards each getter and setter passes address 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardDraftRec(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setRating(int value) {
    DeckedJNI.CardDraftRec_rating_set(swigCPtr, this, value);
  }

  public int getRating() {
    return DeckedJNI.CardDraftRec_rating_get(swigCPtr, this);
  }

  public void setAuthor(String value) {
    DeckedJNI.CardDraftRec_author_set(swigCPtr, this, value);
  }

  public String getAuthor() {
    return DeckedJNI.CardDraftRec_author_get(swigCPtr, this);
  }

  public void setWriteup(String value) {
    DeckedJNI.CardDraftRec_writeup_set(swigCPtr, this, value);
  }

  public String getWriteup() {
    return DeckedJNI.CardDraftRec_writeup_get(swigCPtr, this);
  }

  /**
   * Creates an owned native record, the kind to pass to CardDatabase.getCardDraftRec.
   */
  public CardDraftRec() {
    this(DeckedJNI.new_CardDraftRec(), true);
  }

}
