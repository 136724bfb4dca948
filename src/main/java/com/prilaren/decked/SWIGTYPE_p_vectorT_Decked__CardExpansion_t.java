/*
 * Opaque handle that native calls hand back and take again; it never owns or frees the pointer,
 * and getCPtr maps null to 0.
 */
package com.prilaren.decked;

public class SWIGTYPE_p_vectorT_Decked__CardExpansion_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_vectorT_Decked__CardExpansion_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_vectorT_Decked__CardExpansion_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_vectorT_Decked__CardExpansion_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
