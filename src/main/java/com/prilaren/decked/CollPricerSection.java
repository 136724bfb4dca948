/*
 * Wraps a native section made of a title string and a vector of rows. Its getters and setters read
 * and write those two fields directly through native calls. The rows vector is exposed only as an
 * opaque pointer type, with no element access here. A section made by the public constructor owns
 * its native object.
 */
package com.prilaren.decked;

public class CollPricerSection {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CollPricerSection(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CollPricerSection obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CollPricerSection(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTitle(String value) {
    DeckedJNI.CollPricerSection_title_set(swigCPtr, this, value);
  }

  public String getTitle() {
    return DeckedJNI.CollPricerSection_title_get(swigCPtr, this);
  }

  public void setRows(SWIGTYPE_p_vectorT_Decked__CollPricerRow_t value) {
    // Only the address of value is passed, not the wrapper object itself, unlike the setters in
    // the other classes here.
    DeckedJNI.CollPricerSection_rows_set(swigCPtr, this, SWIGTYPE_p_vectorT_Decked__CollPricerRow_t.getCPtr(value));
  }

  public SWIGTYPE_p_vectorT_Decked__CollPricerRow_t getRows() {
    long cPtr = DeckedJNI.CollPricerSection_rows_get(swigCPtr, this);
    // Returns null for address 0; otherwise returns a non-owning view of the section's vector, so
    // deleting it frees nothing native.
    return (cPtr == 0) ? null : new SWIGTYPE_p_vectorT_Decked__CollPricerRow_t(cPtr, false);
  }

  public CollPricerSection(String titleStr) {
    this(DeckedJNI.new_CollPricerSection(titleStr), true);
  }

}
