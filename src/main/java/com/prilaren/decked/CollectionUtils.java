/*
 * Wraps one native call, postCollToQsUrl(), which takes a collection, an email, a password and a
 * binder flag and returns a string produced in native code. The instance owns its native object
 * and frees it once through delete() or finalize().
 */
package com.prilaren.decked;

public class CollectionUtils {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CollectionUtils(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CollectionUtils obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CollectionUtils(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String postCollToQsUrl(CardCollection collection, String email, String password, boolean isBinder) {
    return DeckedJNI.CollectionUtils_postCollToQsUrl(swigCPtr, this, CardCollection.getCPtr(collection), collection, email, password, isBinder);
  }

  public CollectionUtils() {
    this(DeckedJNI.new_CollectionUtils(), true);
  }

}
