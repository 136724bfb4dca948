package com.prilaren.decked;

/**
 * Read-only list of CollRow. It has no native destructor of its own: the derived list frees it.
 */
public class RolCollRow {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RolCollRow(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RolCollRow obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public RolCollRow(RolCollRow other) {
    this(DeckedJNI.new_RolCollRow__SWIG_2(RolCollRow.getCPtr(other), other), true);
  }

  public int count() {
    return DeckedJNI.RolCollRow_count(swigCPtr, this);
  }

  public CollRow get(int i) {
    // A copy owned by the caller, so the row outlives the list.
    return new CollRow(DeckedJNI.RolCollRow_get(swigCPtr, this, i), true);
  }

}
