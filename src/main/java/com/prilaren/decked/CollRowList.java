/*
 * Java subclass of RolCollRow that wraps a native row list. The constructor converts the address
 * with a native upcast for the base wrapper and keeps the original address in its own field.
 * delete() frees this object first and then calls the base delete().
 */
package com.prilaren.decked;

public class CollRowList extends RolCollRow {
  private transient long swigCPtr;

  protected CollRowList(long cPtr, boolean cMemoryOwn) {
    super(DeckedJNI.CollRowList_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CollRowList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CollRowList(swigCPtr);
      }
      swigCPtr = 0;
    }
    // By the time this runs, the swigCMemOwn flag inherited from the base has already been
    // cleared.
    super.delete();
  }

  public CollRowList(SWIGTYPE_p_vectorT_Decked__CollRow_t rowsIn) {
    this(DeckedJNI.new_CollRowList(SWIGTYPE_p_vectorT_Decked__CollRow_t.getCPtr(rowsIn)), true);
  }

}
