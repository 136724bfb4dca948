/*
 * Owns a native registry of price sources and properties. sourceCount and getSource(i) walk the
 * sources by index, and getSourceById looks one up by id string. loadProps takes a file path, and
 * getProp looks up a string by key.
 */
package com.prilaren.decked;

public class CardPriceSourceManager {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardPriceSourceManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardPriceSourceManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardPriceSourceManager(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CardPriceSourceManager() {
    this(DeckedJNI.new_CardPriceSourceManager(), true);
  }

  public int sourceCount() {
    return DeckedJNI.CardPriceSourceManager_sourceCount(swigCPtr, this);
  }

  public CardPriceSource getSource(int i) {
    // The result never owns its object, so deleting it frees nothing. The wrapper is created from
    // whatever handle the native call returns, with no null conversion.
    return new CardPriceSource(DeckedJNI.CardPriceSourceManager_getSource(swigCPtr, this, i), false);
  }

  public void loadProps(String propsFile) {
    DeckedJNI.CardPriceSourceManager_loadProps(swigCPtr, this, propsFile);
  }

  public String getProp(String key) {
    return DeckedJNI.CardPriceSourceManager_getProp(swigCPtr, this, key);
  }

  public CardPriceSource getSourceById(String id) {
    return new CardPriceSource(DeckedJNI.CardPriceSourceManager_getSourceById(swigCPtr, this, id), false);
  }

}
