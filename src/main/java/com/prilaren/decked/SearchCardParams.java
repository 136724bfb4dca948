/*
 * Each method forwards straight to the native params object through DeckedJNI and passes both the
 * stored pointer and this wrapper; the Java side keeps only the pointer and the ownership flag.
 * SearchActivity.startSearch builds one, fills it through Decked.apply, sets the text and the
 * collection mode, and then serializes it into the Intent for SearchListActivity.
 */
package com.prilaren.decked;

/**
 * What a card search asks for: filters, collection mode, sort order and the page of results.
 * serialize() and deserialize() carry it through an Intent extra.
 */
public class SearchCardParams {
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native object; delete() clears it before the native
   * delete, so a repeated delete() or a later finalize() does nothing.
   */
  protected transient boolean swigCMemOwn;

  protected SearchCardParams(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SearchCardParams obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees owned native memory when the garbage collector finalizes the wrapper and delete() was
   * never called.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit call and the finalizer thread cannot both reach the native delete
   * for the same pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_SearchCardParams(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void addSearch(String key, String value) {
    DeckedJNI.SearchCardParams_addSearch(swigCPtr, this, key, value);
  }

  public boolean isSearchSet(String key, String value) {
    return DeckedJNI.SearchCardParams_isSearchSet(swigCPtr, this, key, value);
  }

  public void setSearchText(String text) {
    DeckedJNI.SearchCardParams_setSearchText(swigCPtr, this, text);
  }

  public void setSearchName(String name) {
    DeckedJNI.SearchCardParams_setSearchName(swigCPtr, this, name);
  }

  public void setExpansion(String expansion) {
    DeckedJNI.SearchCardParams_setExpansion(swigCPtr, this, expansion);
  }

  public void setUnique(boolean unique) {
    DeckedJNI.SearchCardParams_setUnique(swigCPtr, this, unique);
  }

  public void searchCollNa() {
    DeckedJNI.SearchCardParams_searchCollNa(swigCPtr, this);
  }

  /**
   * SearchActivity calls exactly one of searchCollQty, searchCollNoQty or searchCollFoilQty, with
   * the loaded collection's id or 0 when none is loaded.
   */
  public void searchCollQty(int collId) {
    DeckedJNI.SearchCardParams_searchCollQty(swigCPtr, this, collId);
  }

  public void searchCollSets() {
    DeckedJNI.SearchCardParams_searchCollSets(swigCPtr, this);
  }

  public void searchCollNoQty(int collId) {
    DeckedJNI.SearchCardParams_searchCollNoQty(swigCPtr, this, collId);
  }

  public void searchCollFoilQty(int collId) {
    DeckedJNI.SearchCardParams_searchCollFoilQty(swigCPtr, this, collId);
  }

  public void sumCollQty() {
    DeckedJNI.SearchCardParams_sumCollQty(swigCPtr, this);
  }

  public String serialize() {
    return DeckedJNI.SearchCardParams_serialize(swigCPtr, this);
  }

  public void deserialize(String serialized) {
    DeckedJNI.SearchCardParams_deserialize(swigCPtr, this, serialized);
  }

  public void setFetchName(boolean fetchName) {
    DeckedJNI.SearchCardParams_setFetchName(swigCPtr, this, fetchName);
  }

  public int getPage() {
    return DeckedJNI.SearchCardParams_getPage(swigCPtr, this);
  }

  public void setPage(int page) {
    DeckedJNI.SearchCardParams_setPage(swigCPtr, this, page);
  }

  public void setLimit(int limit) {
    DeckedJNI.SearchCardParams_setLimit(swigCPtr, this, limit);
  }

  public void setWhereClause(String whereClause) {
    DeckedJNI.SearchCardParams_setWhereClause(swigCPtr, this, whereClause);
  }

  public void sortByName() {
    DeckedJNI.SearchCardParams_sortByName(swigCPtr, this);
  }

  public void sortByCmc() {
    DeckedJNI.SearchCardParams_sortByCmc(swigCPtr, this);
  }

  public void sortByColor() {
    DeckedJNI.SearchCardParams_sortByColor(swigCPtr, this);
  }

  public SearchCardParams() {
    this(DeckedJNI.new_SearchCardParams(), true);
  }

}
