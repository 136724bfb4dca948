/*
 * Wraps a search state that records key and value strings: addSearch adds a pair, isSearchSet
 * tests one, and removeSearch takes either a key and value or a key alone. Each form goes through
 * its own DeckedJNI entry, and the public constructor creates a state this wrapper owns.
 */
package com.prilaren.decked;

public class SearchOptionsState {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected SearchOptionsState(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SearchOptionsState obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_SearchOptionsState(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Returns the settings wrapped in SWIGTYPE_p_mapT_std__string_setT_std__string_t_t with
   * ownership off, so dropping or deleting that view releases nothing.
   */
  public SWIGTYPE_p_mapT_std__string_setT_std__string_t_t getSettings() {
    return new SWIGTYPE_p_mapT_std__string_setT_std__string_t_t(DeckedJNI.SearchOptionsState_getSettings(swigCPtr, this), false);
  }
  
  public void addSearch(String key, String value) {
    DeckedJNI.SearchOptionsState_addSearch(swigCPtr, this, key, value);
  }
  
  public void removeSearch(String key, String value) {
    DeckedJNI.SearchOptionsState_removeSearch__SWIG_0(swigCPtr, this, key, value);
  }
  
  /**
   * The key-only overload goes to a separate DeckedJNI entry from the key-and-value form above.
   */
  public void removeSearch(String key) {
    DeckedJNI.SearchOptionsState_removeSearch__SWIG_1(swigCPtr, this, key);
  }
  
  public boolean isSearchSet(String key, String value) {
    return DeckedJNI.SearchOptionsState_isSearchSet(swigCPtr, this, key, value);
  }
  
  /**
   * Creates a state owned by this wrapper; it can then be handed to Searcher by handle.
   */
  public SearchOptionsState() {
    this(DeckedJNI.new_SearchOptionsState(), true);
  }
  
}
