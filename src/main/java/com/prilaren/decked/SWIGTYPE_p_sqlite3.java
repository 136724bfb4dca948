/*
 * Opaque handle that only stores a native pointer for other binding calls; it never releases what
 * it points to.
 */
package com.prilaren.decked;

public class SWIGTYPE_p_sqlite3 {
  private transient long swigCPtr;

  protected SWIGTYPE_p_sqlite3(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_sqlite3() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_sqlite3 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
