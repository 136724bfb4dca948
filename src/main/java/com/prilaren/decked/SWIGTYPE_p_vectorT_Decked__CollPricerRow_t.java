/*
 * Stores a native pointer for binding calls to pass along; it has no operations, ignores the
 * boolean argument and frees nothing.
 */
package com.prilaren.decked;

public class SWIGTYPE_p_vectorT_Decked__CollPricerRow_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_vectorT_Decked__CollPricerRow_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_vectorT_Decked__CollPricerRow_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_vectorT_Decked__CollPricerRow_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
