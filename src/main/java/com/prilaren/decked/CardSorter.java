/*
 * Wraps a native card-sorter object behind a Java handle. The native address is kept in swigCPtr,
 * and when swigCMemOwn is true that object is freed once through delete(), which finalize() also
 * calls. Each instance method passes that address together with this to a DeckedJNI native call,
 * so a call made after delete() sends address 0. The static methods list sort types and
 * simple-sort titles by index and need no instance. getSortDeck(), getSortColl() and list() return
 * wrappers built with ownership false, so deleting those wrappers frees nothing native.
 */
package com.prilaren.decked;

public class CardSorter {
  /**
   * Native address of the wrapped object. A value of 0 means no object, either because none was
   * set or because delete() has already released it.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must free the native object. It is cleared before the native delete, so
   * a second delete() call cannot free the object twice.
   */
  protected transient boolean swigCMemOwn;

  protected CardSorter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so callers can pass a null argument straight into native calls,
   * as the sort methods below do.
   */
  protected static long getCPtr(CardSorter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that two threads, or the finalizer and a caller, cannot both pass the
   * ownership check and free the same address. Setting the pointer to 0 afterwards turns later
   * calls into no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardSorter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static int numSortTypes() {
    return DeckedJNI.CardSorter_numSortTypes();
  }

  /**
   * Converts the native integer with CardSortType.swigToEnum, which throws
   * IllegalArgumentException when no constant has that value.
   */
  public static CardSortType sortType(int index) {
    return CardSortType.swigToEnum(DeckedJNI.CardSorter_sortType(index));
  }

  public static String sortName(int index) {
    return DeckedJNI.CardSorter_sortName(index);
  }

  public CardSorter() {
    // The new native object is owned by this wrapper, so delete() or finalization frees it.
    this(DeckedJNI.new_CardSorter(), true);
  }

  /**
   * Passes both the address and the Java list object, which keeps pList reachable for the whole
   * native call; a null list is sent as address 0.
   */
  public void sortListByRarity(CardList pList) {
    DeckedJNI.CardSorter_sortListByRarity(swigCPtr, this, CardList.getCPtr(pList), pList);
  }

  public void sortListByType(CardList pList) {
    DeckedJNI.CardSorter_sortListByType(swigCPtr, this, CardList.getCPtr(pList), pList);
  }

  public void sortListByColor(CardList pList) {
    DeckedJNI.CardSorter_sortListByColor(swigCPtr, this, CardList.getCPtr(pList), pList);
  }

  public void sortListByCost(CardList pList) {
    DeckedJNI.CardSorter_sortListByCost(swigCPtr, this, CardList.getCPtr(pList), pList);
  }

  public void sortDeckByColor(Deck pDeck) {
    DeckedJNI.CardSorter_sortDeckByColor(swigCPtr, this, Deck.getCPtr(pDeck), pDeck);
  }

  public void sortDeckByCost(Deck pDeck) {
    DeckedJNI.CardSorter_sortDeckByCost(swigCPtr, this, Deck.getCPtr(pDeck), pDeck);
  }

  public void sortDeckByType(Deck pDeck) {
    DeckedJNI.CardSorter_sortDeckByType(swigCPtr, this, Deck.getCPtr(pDeck), pDeck);
  }

  public void sortDeckByName(Deck pDeck) {
    DeckedJNI.CardSorter_sortDeckByName(swigCPtr, this, Deck.getCPtr(pDeck), pDeck);
  }

  public void sortDeckByRarity(Deck pDeck) {
    DeckedJNI.CardSorter_sortDeckByRarity(swigCPtr, this, Deck.getCPtr(pDeck), pDeck);
  }

  public void sortDeckBySet(Deck pDeck) {
    DeckedJNI.CardSorter_sortDeckBySet(swigCPtr, this, Deck.getCPtr(pDeck), pDeck);
  }

  public CardSortType getSortType() {
    return CardSortType.swigToEnum(DeckedJNI.CardSorter_getSortType(swigCPtr, this));
  }

  /**
   * sortType must not be null, because swigValue() is called on it directly.
   */
  public void setSortType(CardSortType sortType) {
    DeckedJNI.CardSorter_setSortType(swigCPtr, this, sortType.swigValue());
  }

  public String getSortText() {
    return DeckedJNI.CardSorter_getSortText(swigCPtr, this);
  }

  public void setSortText(String sortText) {
    DeckedJNI.CardSorter_setSortText(swigCPtr, this, sortText);
  }

  public Deck getSortDeck() {
    long cPtr = DeckedJNI.CardSorter_getSortDeck(swigCPtr, this);
    // A native 0 becomes null. Any other address gets a wrapper that does not own the deck, so
    // deleting that wrapper leaves the native deck in place.
    return (cPtr == 0) ? null : new Deck(cPtr, false);
  }

  public CardCollection getSortColl() {
    long cPtr = DeckedJNI.CardSorter_getSortColl(swigCPtr, this);
    return (cPtr == 0) ? null : new CardCollection(cPtr, false);
  }

  public void setSortColl(CardCollection sortCollection) {
    DeckedJNI.CardSorter_setSortColl(swigCPtr, this, CardCollection.getCPtr(sortCollection), sortCollection);
  }

  public static int simpleSortsCount() {
    return DeckedJNI.CardSorter_simpleSortsCount();
  }

  public static String simpleSortsTitle(int index) {
    return DeckedJNI.CardSorter_simpleSortsTitle(index);
  }

  public void sortDeck(CardDatabase db, Deck pDeck) {
    DeckedJNI.CardSorter_sortDeck(swigCPtr, this, CardDatabase.getCPtr(db), db, Deck.getCPtr(pDeck), pDeck);
  }

  public int listCount() {
    return DeckedJNI.CardSorter_listCount(swigCPtr, this);
  }

  public CardList list(int index) {
    // Unlike getSortDeck, there is no check for 0 here: the wrapper is built, without ownership,
    // from whatever address the native call returns.
    return new CardList(DeckedJNI.CardSorter_list(swigCPtr, this, index), false);
  }

  public boolean isSideboardList(int index) {
    return DeckedJNI.CardSorter_isSideboardList(swigCPtr, this, index);
  }

  public boolean isMissingList(int index) {
    return DeckedJNI.CardSorter_isMissingList(swigCPtr, this, index);
  }

  public int flatten(CardList pFlat, int sectionIdx, int entryIdx) {
    return DeckedJNI.CardSorter_flatten(swigCPtr, this, CardList.getCPtr(pFlat), pFlat, sectionIdx, entryIdx);
  }

}
