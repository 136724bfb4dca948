/*
 * Wraps a set of search options. An expansion list can be handed in and init called on the object.
 * Fixed categories (expansion, color, produced color, card type, cmc, power, toughness) and the
 * collection and sort sections are then read back as views. delete releases only this
 * SearchOptions object, because every getter wraps its result with ownership off.
 */
package com.prilaren.decked;

public class SearchOptions {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected SearchOptions(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(SearchOptions obj) {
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
        DeckedJNI.delete_SearchOptions(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Static, so it needs no instance and no handle; both static methods return a string straight
   * from DeckedJNI.
   */
  public static String CollChoiceId() {
    return DeckedJNI.SearchOptions_CollChoiceId();
  }
  
  public static String SortChoiceId() {
    return DeckedJNI.SearchOptions_SortChoiceId();
  }
  
  public SearchOptions() {
    this(DeckedJNI.new_SearchOptions(), true);
  }
  
  /**
   * The list goes in as a handle from getCPtr, with null becoming 0; this wrapper keeps no Java
   * reference to it.
   */
  public void setExpansionList(CardExpansionList expansions) {
    DeckedJNI.SearchOptions_setExpansionList(swigCPtr, this, CardExpansionList.getCPtr(expansions), expansions);
  }
  
  /**
   * Forwards with nothing but the handle. Nothing in this class enforces when it runs relative to
   * setExpansionList.
   */
  public void init() {
    DeckedJNI.SearchOptions_init(swigCPtr, this);
  }
  
  /**
   * Looks up a category by id and returns a non-owning view. A 0 handle still produces a wrapper
   * rather than null, as in every category and section getter below.
   */
  public SearchOptionCategory getCategory(String id) {
    return new SearchOptionCategory(DeckedJNI.SearchOptions_getCategory(swigCPtr, this, id), false);
  }
  
  public SearchOptionSection getCollSection() {
    return new SearchOptionSection(DeckedJNI.SearchOptions_getCollSection(swigCPtr, this), false);
  }
  
  public SearchOptionSection getSortSection() {
    return new SearchOptionSection(DeckedJNI.SearchOptions_getSortSection(swigCPtr, this), false);
  }
  
  public SearchOptionCategory getExpansionCategory() {
    return new SearchOptionCategory(DeckedJNI.SearchOptions_getExpansionCategory(swigCPtr, this), false);
  }
  
  public SearchOptionCategory getColorCategory() {
    return new SearchOptionCategory(DeckedJNI.SearchOptions_getColorCategory(swigCPtr, this), false);
  }
  
  public SearchOptionCategory getProducesColorCategory() {
    return new SearchOptionCategory(DeckedJNI.SearchOptions_getProducesColorCategory(swigCPtr, this), false);
  }
  
  public SearchOptionCategory getCardTypeCategory() {
    return new SearchOptionCategory(DeckedJNI.SearchOptions_getCardTypeCategory(swigCPtr, this), false);
  }
  
  public SearchOptionCategory getCmcCategory() {
    return new SearchOptionCategory(DeckedJNI.SearchOptions_getCmcCategory(swigCPtr, this), false);
  }
  
  public SearchOptionCategory getPowerCategory() {
    return new SearchOptionCategory(DeckedJNI.SearchOptions_getPowerCategory(swigCPtr, this), false);
  }
  
  public SearchOptionCategory getToughnessCategory() {
    return new SearchOptionCategory(DeckedJNI.SearchOptions_getToughnessCategory(swigCPtr, this), false);
  }
  
}
