/*
 * Wraps a search request made of a SearchOptionsState, search text, a uniqueness flag, a
 * collection id and a results value. Each of these is read and written through a get and set pair
 * that forwards to DeckedJNI. The constructor takes the first four and owns the new object, while
 * the object getters hand back non-owning views.
 */
package com.prilaren.decked;

public class Searcher {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected Searcher(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(Searcher obj) {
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
        DeckedJNI.delete_Searcher(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Sends the state by handle, with null becoming 0. The caller's SearchOptionsState wrapper keeps
   * its own ownership flag, so its delete or finalize still acts on its own handle.
   */
  public void setSearchState(SearchOptionsState value) {
    DeckedJNI.Searcher_searchState_set(swigCPtr, this, SearchOptionsState.getCPtr(value), value);
  }
  
  public SearchOptionsState getSearchState() {
    long cPtr = DeckedJNI.Searcher_searchState_get(swigCPtr, this);
    // Returns null for handle 0, and otherwise a view that never releases the state.
    return (cPtr == 0) ? null : new SearchOptionsState(cPtr, false);
  }
  
  public void setSearchText(String value) {
    DeckedJNI.Searcher_searchText_set(swigCPtr, this, value);
  }
  
  public String getSearchText() {
    return DeckedJNI.Searcher_searchText_get(swigCPtr, this);
  }
  
  public void setIsUnique(boolean value) {
    DeckedJNI.Searcher_isUnique_set(swigCPtr, this, value);
  }
  
  public boolean getIsUnique() {
    return DeckedJNI.Searcher_isUnique_get(swigCPtr, this);
  }
  
  public void setCollId(int value) {
    DeckedJNI.Searcher_collId_set(swigCPtr, this, value);
  }
  
  public int getCollId() {
    return DeckedJNI.Searcher_collId_get(swigCPtr, this);
  }
  
  public void setResults(SWIGTYPE_p_vectorT_Decked__SearchCardResults_p_t value) {
    // Only the handle goes to DeckedJNI here, not the wrapper object that setSearchState also
    // passes.
    DeckedJNI.Searcher_results_set(swigCPtr, this, SWIGTYPE_p_vectorT_Decked__SearchCardResults_p_t.getCPtr(value));
  }
  
  public SWIGTYPE_p_vectorT_Decked__SearchCardResults_p_t getResults() {
    long cPtr = DeckedJNI.Searcher_results_get(swigCPtr, this);
    // Gives null for handle 0, and otherwise a non-owning view.
    return (cPtr == 0) ? null : new SWIGTYPE_p_vectorT_Decked__SearchCardResults_p_t(cPtr, false);
  }
  
  /**
   * state goes in as a handle from getCPtr, with null giving 0; the text, flag and collection id
   * pass straight through.
   */
  public Searcher(SearchOptionsState state, String searchText, boolean unique, int collection) {
    this(DeckedJNI.new_Searcher(SearchOptionsState.getCPtr(state), state, searchText, unique, collection), true);
  }
  
}
