/*
 * Wraps a native deck formatter through a numeric handle. The constructor binds it to a native
 * deck, and setTextSignature sets a signature on the native object. Each export method asks the
 * native side to render that deck as one string in its own format, and two of them take a
 * CardSorter.
 */
package com.prilaren.decked;

public class DeckFormatter {
  /**
   * True when this wrapper must free the native object. It is cleared before the native delete so
   * a second delete frees nothing.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected DeckFormatter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(DeckFormatter obj) {
    // A null wrapper becomes handle 0, so native code receives a null pointer instead of a Java
    // exception being thrown here.
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_DeckFormatter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public DeckFormatter(Deck deck) {
    // The deck wrapper is passed along with its handle, which keeps the Java object reachable for
    // the call. The new native formatter is owned by this wrapper.
    this(DeckedJNI.new_DeckFormatter(Deck.getCPtr(deck), deck), true);
  }

  public void setTextSignature(String textSignature) {
    DeckedJNI.DeckFormatter_setTextSignature(swigCPtr, this, textSignature);
  }

  public String exportText(String deckName, CardSorter sorter) {
    return DeckedJNI.DeckFormatter_exportText(swigCPtr, this, deckName, CardSorter.getCPtr(sorter), sorter);
  }

  public String exportHtml(CardSorter sorter) {
    return DeckedJNI.DeckFormatter_exportHtml(swigCPtr, this, CardSorter.getCPtr(sorter), sorter);
  }

  public String exportDec() {
    return DeckedJNI.DeckFormatter_exportDec(swigCPtr, this);
  }

  public String exportMtgoText() {
    return DeckedJNI.DeckFormatter_exportMtgoText(swigCPtr, this);
  }

}
