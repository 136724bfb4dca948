/*
 * Holds a pointer to a native object and reaches it only through DeckedJNI. The public constructor
 * creates the object from the cost string and owns it. count() and get(i) read it, and delete() or
 * finalization frees it once and sets the pointer to 0. The X and slash names are static values
 * read on every call.
 */
package com.prilaren.decked;

/**
 * Splits a mana cost string such as {2}{W/U}{G} into its symbol names, one per mana symbol.
 */
public class ManaSymbols {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ManaSymbols(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ManaSymbols obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_ManaSymbols(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static String getMANA_X() {
    return DeckedJNI.ManaSymbols_MANA_X_get();
  }

  public static String getMANA_SLASH() {
    return DeckedJNI.ManaSymbols_MANA_SLASH_get();
  }

  public ManaSymbols(String manaCost) {
    this(DeckedJNI.new_ManaSymbols(manaCost), true);
  }

  public int count() {
    return DeckedJNI.ManaSymbols_count(swigCPtr, this);
  }

  public String get(int i) {
    return DeckedJNI.ManaSymbols_get(swigCPtr, this, i);
  }

}
