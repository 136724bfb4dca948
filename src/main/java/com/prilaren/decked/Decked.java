/*
 * Holds static entry points into the native library. Some read and write native globals: the sort
 * names, the sort type list and the empty expansion. The rest pass straight through for card
 * search, search option state, serialization, time values and string helpers. Values typed
 * SWIGTYPE_p_* are opaque handles to native objects and can only be handed to other calls.
 * Implementing DeckedConstants makes its constants reachable through Decked as well.
 */
package com.prilaren.decked;

public class Decked implements DeckedConstants {
  public static void setSortNames(SWIGTYPE_p_p_char value) {
    // Replaces the native global with the given handle. A null value passes 0.
    DeckedJNI.SortNames_set(SWIGTYPE_p_p_char.getCPtr(value));
  }

  public static SWIGTYPE_p_p_char getSortNames() {
    long cPtr = DeckedJNI.SortNames_get();
    // A native null arrives as 0 and is mapped to Java null. Otherwise the wrapper is created with
    // ownership false, because the global stays native-owned.
    return (cPtr == 0) ? null : new SWIGTYPE_p_p_char(cPtr, false);
  }

  public static void setSortTypesList(SWIGTYPE_p_Decked__CardSortType value) {
    DeckedJNI.SortTypesList_set(SWIGTYPE_p_Decked__CardSortType.getCPtr(value));
  }

  public static SWIGTYPE_p_Decked__CardSortType getSortTypesList() {
    long cPtr = DeckedJNI.SortTypesList_get();
    return (cPtr == 0) ? null : new SWIGTYPE_p_Decked__CardSortType(cPtr, false);
  }

  public static String encrypt(String str, String key) {
    // encrypt and decrypt take the same key argument, and the transform runs entirely on the
    // native side.
    return DeckedJNI.encrypt(str, key);
  }

  public static String decrypt(String str, String key) {
    return DeckedJNI.decrypt(str, key);
  }

  public static void setEMPTY_EXPANSION(CardExpansion value) {
    DeckedJNI.EMPTY_EXPANSION_set(CardExpansion.getCPtr(value), value);
  }

  public static CardExpansion getEMPTY_EXPANSION() {
    long cPtr = DeckedJNI.EMPTY_EXPANSION_get();
    // Follows the same pattern as the other global getters: 0 becomes null, and a non-null result
    // is a non-owning view of the native global.
    return (cPtr == 0) ? null : new CardExpansion(cPtr, false);
  }

  public static SWIGTYPE_p_vectorT_Decked__CardExpansion_t filterCardExpansions(CardExpansionList setList, String query) {
    // The returned vector handle is owned (true), so its wrapper frees it. Results from fetchNext,
    // by contrast, are borrowed.
    return new SWIGTYPE_p_vectorT_Decked__CardExpansion_t(DeckedJNI.filterCardExpansions(CardExpansionList.getCPtr(setList), setList, query), true);
  }

  public static SearchCardResults fetchNext(Searcher searcher, CardDatabase cardDatabase) {
    long cPtr = DeckedJNI.fetchNext(Searcher.getCPtr(searcher), searcher, CardDatabase.getCPtr(cardDatabase), cardDatabase);
    // A 0 pointer becomes null, so callers must check before use. A non-null result does not own
    // its native object.
    return (cPtr == 0) ? null : new SearchCardResults(cPtr, false);
  }

  public static int getTotalCount(Searcher searcher) {
    return DeckedJNI.getTotalCount(Searcher.getCPtr(searcher), searcher);
  }

  public static boolean hasNext(Searcher searcher) {
    return DeckedJNI.hasNext(Searcher.getCPtr(searcher), searcher);
  }

  public static void addNext(Searcher searcher, SearchCardResults cards) {
    DeckedJNI.addNext(Searcher.getCPtr(searcher), searcher, SearchCardResults.getCPtr(cards), cards);
  }

  /**
   * i is passed straight through, and nothing on this side checks its range.
   */
  public static int getMvid(Searcher searcher, int i) {
    return DeckedJNI.getMvid(Searcher.getCPtr(searcher), searcher, i);
  }

  public static String getText(SearchOptionCategory cat, SearchOptionsState opts) {
    return DeckedJNI.getText(SearchOptionCategory.getCPtr(cat), cat, SearchOptionsState.getCPtr(opts), opts);
  }

  public static int getSelectedRow(SearchOptionSection sec, SearchOptionsState opts) {
    return DeckedJNI.getSelectedRow(SearchOptionSection.getCPtr(sec), sec, SearchOptionsState.getCPtr(opts), opts);
  }

  public static void apply(SearchOptionsState opts, SearchOptionRow row, boolean isFlipped) {
    // Two overloads named apply map to separate native symbols. This one updates opts from a
    // single option row and its isFlipped flag. The other fills search parameters from a whole
    // options state.
    DeckedJNI.apply__SWIG_0(SearchOptionsState.getCPtr(opts), opts, SearchOptionRow.getCPtr(row), row, isFlipped);
  }

  public static boolean isApplied(SearchOptionsState opts, SearchOptionRow row) {
    return DeckedJNI.isApplied(SearchOptionsState.getCPtr(opts), opts, SearchOptionRow.getCPtr(row), row);
  }

  public static boolean isSearchingColl(SearchOptionsState opts) {
    return DeckedJNI.isSearchingColl(SearchOptionsState.getCPtr(opts), opts);
  }

  public static boolean isSearchingCollFoils(SearchOptionsState opts) {
    return DeckedJNI.isSearchingCollFoils(SearchOptionsState.getCPtr(opts), opts);
  }

  public static void searchCollQty(SearchOptionsState opts) {
    DeckedJNI.searchCollQty(SearchOptionsState.getCPtr(opts), opts);
  }

  public static boolean isExpansionCategory(String category) {
    return DeckedJNI.isExpansionCategory(category);
  }

  public static boolean isSingleChoiceCategory(String category) {
    return DeckedJNI.isSingleChoiceCategory(category);
  }

  public static void apply(SearchCardParams dest, SearchOptionsState source, int numResults) {
    // dest is filled from source, with numResults passed along as a count.
    DeckedJNI.apply__SWIG_1(SearchCardParams.getCPtr(dest), dest, SearchOptionsState.getCPtr(source), source, numResults);
  }

  public static String serialize(SearchOptionsState opts) {
    return DeckedJNI.serialize(SearchOptionsState.getCPtr(opts), opts);
  }

  public static void deserialize(SearchOptionsState opts, String str) {
    // Writes into the given opts instead of returning a new state. It is the counterpart of
    // serialize.
    DeckedJNI.deserialize(SearchOptionsState.getCPtr(opts), opts, str);
  }

  public static String boolToString(boolean b) {
    return DeckedJNI.boolToString(b);
  }

  public static String intToString(int num) {
    return DeckedJNI.intToString(num);
  }

  public static int stringToInt(String str, int defaultVal) {
    return DeckedJNI.stringToInt(str, defaultVal);
  }

  public static SWIGTYPE_p_time_t timeNow() {
    // timeNow and deserializeTime return owned handles to native time values, which their wrappers
    // free. serializeTime takes its argument's handle without taking ownership.
    return new SWIGTYPE_p_time_t(DeckedJNI.timeNow(), true);
  }

  public static String serializeTime(SWIGTYPE_p_time_t t) {
    return DeckedJNI.serializeTime(SWIGTYPE_p_time_t.getCPtr(t));
  }

  public static SWIGTYPE_p_time_t deserializeTime(String s) {
    return new SWIGTYPE_p_time_t(DeckedJNI.deserializeTime(s), true);
  }

  public static void serializePropertyFile(SWIGTYPE_p_mapT_std__string_std__string_t propsMap, SWIGTYPE_p_std__string out) {
    // The output goes into the native string behind out, not into a return value.
    DeckedJNI.serializePropertyFile(SWIGTYPE_p_mapT_std__string_std__string_t.getCPtr(propsMap), SWIGTYPE_p_std__string.getCPtr(out));
  }

  public static boolean deserializePropertyFile(String in, SWIGTYPE_p_mapT_std__string_std__string_t propsMap) {
    // Fills the given native map and returns a boolean result.
    return DeckedJNI.deserializePropertyFile(in, SWIGTYPE_p_mapT_std__string_std__string_t.getCPtr(propsMap));
  }

  public static String lower(String str) {
    return DeckedJNI.lower(str);
  }

  public static boolean isint(String str) {
    return DeckedJNI.isint(str);
  }

  public static String tolowerc(String str) {
    return DeckedJNI.tolowerc(str);
  }

  public static String trim(String str) {
    return DeckedJNI.trim(str);
  }

  public static boolean startsWith(String str, String prefix) {
    return DeckedJNI.startsWith(str, prefix);
  }

  public static String slugify(String str) {
    return DeckedJNI.slugify(str);
  }

  public static SWIGTYPE_p_vectorT_std__string_t split(String str, char delim) {
    // The result is an owned handle to a native string vector, freed by its wrapper.
    return new SWIGTYPE_p_vectorT_std__string_t(DeckedJNI.split(str, delim), true);
  }

  public static String escapeUrl(String url) {
    return DeckedJNI.escapeUrl(url);
  }

}
