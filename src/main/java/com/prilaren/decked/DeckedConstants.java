/*
 * Exposes native constants as Java interface fields: sort orders, collection search modes, search
 * modes, search parameter keys and the number of sort types. Each field is read once through a JNI
 * getter when the interface is initialized. The native library must therefore be reachable by
 * then, and the values always come from the native side.
 */
package com.prilaren.decked;

public interface DeckedConstants {
  /**
   * These ints are set from method calls, so they are not compile-time constants. They cannot be
   * used as switch case labels.
   */
  public final static int SORT_BY_CMC = DeckedJNI.SORT_BY_CMC_get();
  public final static int SORT_BY_NAME = DeckedJNI.SORT_BY_NAME_get();
  public final static int SORT_BY_COLOR = DeckedJNI.SORT_BY_COLOR_get();
  public final static int SEARCH_COLL_NA = DeckedJNI.SEARCH_COLL_NA_get();
  public final static int SEARCH_COLL_QTY = DeckedJNI.SEARCH_COLL_QTY_get();
  public final static int SEARCH_COLL_NO_QTY = DeckedJNI.SEARCH_COLL_NO_QTY_get();
  public final static int SEARCH_COLL_FOIL_QTY = DeckedJNI.SEARCH_COLL_FOIL_QTY_get();
  public final static int SEARCH_MODE_NORMAL = DeckedJNI.SEARCH_MODE_NORMAL_get();
  public final static int SEARCH_MODE_SUM_QTY = DeckedJNI.SEARCH_MODE_SUM_QTY_get();
  public final static int SEARCH_MODE_DISTINCT_SETS = DeckedJNI.SEARCH_MODE_DISTINCT_SETS_get();
  /**
   * The key strings are built by JNI rather than interned literals, so compare them with equals,
   * not ==.
   */
  public final static String SEARCH_PARAM_EXPANSION = DeckedJNI.SEARCH_PARAM_EXPANSION_get();
  public final static String SEARCH_PARAM_RARITY = DeckedJNI.SEARCH_PARAM_RARITY_get();
  public final static String SEARCH_PARAM_FORMAT = DeckedJNI.SEARCH_PARAM_FORMAT_get();
  public final static String SEARCH_PARAM_COLOR = DeckedJNI.SEARCH_PARAM_COLOR_get();
  public final static String SEARCH_PARAM_PRODCOLOR = DeckedJNI.SEARCH_PARAM_PRODCOLOR_get();
  public final static String SEARCH_PARAM_POWER = DeckedJNI.SEARCH_PARAM_POWER_get();
  public final static String SEARCH_PARAM_TOUGHNESS = DeckedJNI.SEARCH_PARAM_TOUGHNESS_get();
  public final static String SEARCH_PARAM_CMC = DeckedJNI.SEARCH_PARAM_CMC_get();
  public final static String SEARCH_PARAM_CARDTYPE = DeckedJNI.SEARCH_PARAM_CARDTYPE_get();
  /**
   * Like every field here, it is read during interface initialization. The field order is the
   * order in which the JNI getters run.
   */
  public final static int NUM_SORT_TYPES = DeckedJNI.NUM_SORT_TYPES_get();
}
