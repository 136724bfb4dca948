/*
 * Opaque handle that carries a native pointer between binding calls; it has no methods of its own
 * and never frees the pointer.
 */
package com.prilaren.decked;

public class SWIGTYPE_p_Decked__CardSortType {
  private transient long swigCPtr;

  protected SWIGTYPE_p_Decked__CardSortType(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_Decked__CardSortType() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_Decked__CardSortType obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
