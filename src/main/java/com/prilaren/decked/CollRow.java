/*
 * Wraps a native collection row made of title, param and value strings. A row can be built empty,
 * copied from another, built from the three strings, or restored from a string by deserialize();
 * serialize() produces that string form. apply() hands a search filter and a collection to native
 * code. The static getList() and getSetList() build row lists. Every constructor and factory here
 * returns an owning wrapper, which is released once through delete() or finalization.
 */
package com.prilaren.decked;

public class CollRow {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CollRow(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CollRow obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CollRow(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CollRow() {
    this(DeckedJNI.new_CollRow__SWIG_0(), true);
  }

  public CollRow(CollRow other) {
    // other is passed as both address and object, so a null other is sent as address 0.
    this(DeckedJNI.new_CollRow__SWIG_1(CollRow.getCPtr(other), other), true);
  }

  public CollRow(String title, String param, String value) {
    this(DeckedJNI.new_CollRow__SWIG_2(title, param, value), true);
  }

  public String serialize() {
    return DeckedJNI.CollRow_serialize(swigCPtr, this);
  }

  public static CollRow deserialize(String source) {
    // The result owns its native object, unlike the non-owning wrappers that other classes here
    // return.
    return new CollRow(DeckedJNI.CollRow_deserialize(source), true);
  }

  public String getTitle() {
    return DeckedJNI.CollRow_getTitle(swigCPtr, this);
  }

  public String getParam() {
    return DeckedJNI.CollRow_getParam(swigCPtr, this);
  }

  public String getValue() {
    return DeckedJNI.CollRow_getValue(swigCPtr, this);
  }

  public void apply(SearchCardParams pFilter, CardCollection collection) {
    DeckedJNI.CollRow_apply(swigCPtr, this, SearchCardParams.getCPtr(pFilter), pFilter, CardCollection.getCPtr(collection), collection);
  }

  public static CollRowList getList(String key) {
    return new CollRowList(DeckedJNI.CollRow_getList(key), true);
  }

  public static CollRowList getSetList(CardCollection collection, CardDatabase cdb, CardExpansionList exps) {
    return new CollRowList(DeckedJNI.CollRow_getSetList(CardCollection.getCPtr(collection), collection, CardDatabase.getCPtr(cdb), cdb, CardExpansionList.getCPtr(exps), exps), true);
  }

}
