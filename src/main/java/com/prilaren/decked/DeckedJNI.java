/*
 * Declares the static native entry points through which Java code reaches card, deck, collection,
 * price and search objects held by the decked-jni native library, which the class loads once on
 * initialization. Native objects appear only as long handles: new_ methods return one, delete_
 * methods take one back, and most calls on an object pass that handle followed by the matching
 * Java object. Paired _get and _set methods move single values, no-argument _get methods read
 * constants, and methods without a type prefix are free functions or take their object under a
 * bare name. No state is kept in Java, so every handle passed must be one this library returned
 * and not yet deleted.
 */
package com.prilaren.decked;

/**
 * Each native method binds by name to a symbol of the form
 * Java_com_prilaren_decked_DeckedJNI_<name>, and every underscore in the Java name becomes _1
 * there, so Card_name binds to Java_com_prilaren_decked_DeckedJNI_Card_1name. Renaming a
 * method, this class or its package still compiles. The break shows up as an UnsatisfiedLinkError
 * on the first call of that method, not when the library loads.
 */
public class DeckedJNI {
  static {
    // Runs once, when the class is first initialized, which in practice is the first call of any
    // method here. The name is mapped to the platform's file form, such as libdecked-jni.so on
    // Linux or decked-jni.dll on Windows, and searched through the class loader and then
    // java.library.path. If it is not found, UnsatisfiedLinkError escapes this initializer
    // unchanged, and every later use of the class fails with NoClassDefFoundError instead.
    System.loadLibrary("decked-jni");
  }

  /**
   * The long is the native object's handle. The Card beside it is not read by Java, but as a
   * native-method argument it is a live local reference for the whole call, so it cannot be
   * garbage-collected while native code still works through the handle. The same holds for the
   * other methods that pair a long with an object.
   */
  public final static native String Card_name(long jarg1, Card jarg1_);
  public final static native String Card_manaCost(long jarg1, Card jarg1_);
  /**
   * Integer results such as this one arrive as a Java int, signed and 32 bits wide, so only values
   * from -2,147,483,648 to 2,147,483,647 come through as they are.
   */
  public final static native int Card_cmc(long jarg1, Card jarg1_);
  public final static native String Card_type(long jarg1, Card jarg1_);
  public final static native String Card_text(long jarg1, Card jarg1_);
  public final static native String Card_rarity(long jarg1, Card jarg1_);
  public final static native String Card_expansion(long jarg1, Card jarg1_);
  public final static native String Card_power(long jarg1, Card jarg1_);
  public final static native String Card_toughness(long jarg1, Card jarg1_);
  public final static native String Card_specialType(long jarg1, Card jarg1_);
  public final static native String Card_typeAndPt(long jarg1, Card jarg1_);
  public final static native boolean Card_isEmpty(long jarg1, Card jarg1_);
  public final static native boolean Card_isLand(long jarg1, Card jarg1_);
  public final static native boolean Card_isBasicLand(long jarg1, Card jarg1_);
  public final static native boolean Card_isCreature(long jarg1, Card jarg1_);
  public final static native boolean Card_isArtifact(long jarg1, Card jarg1_);
  public final static native boolean Card_isPlaneswalker(long jarg1, Card jarg1_);
  public final static native boolean Card_isEnchantment(long jarg1, Card jarg1_);
  public final static native boolean Card_isInstant(long jarg1, Card jarg1_);
  public final static native boolean Card_isSorcery(long jarg1, Card jarg1_);
  public final static native boolean Card_isSplitCard(long jarg1, Card jarg1_);
  public final static native boolean Card_isMoneyRare(long jarg1, Card jarg1_);
  public final static native int Card_draftRating(long jarg1, Card jarg1_);
  public final static native int Card_colorOrder(long jarg1, Card jarg1_);
  public final static native int Card_mvid(long jarg1, Card jarg1_);
  public final static native int Card_transformMvid(long jarg1, Card jarg1_);
  public final static native boolean Card_isDaySide(long jarg1, Card jarg1_);
  public final static native boolean Card_isNightSide(long jarg1, Card jarg1_);
  /**
   * Card_isColor and Card_isFormatLegal are the only Card queries that take an argument besides
   * the handle; what each int value selects is fixed by the native definition, not by anything in
   * Java.
   */
  public final static native boolean Card_isColor(long jarg1, Card jarg1_, int jarg2);
  public final static native boolean Card_isFormatLegal(long jarg1, Card jarg1_, int jarg2);
  public final static native int Card_qty(long jarg1, Card jarg1_);
  /**
   * Returns nothing, so any effect lands on the native object the handle names; later calls
   * passing the same handle, from whichever Java object holds it, work on that same native state.
   */
  public final static native void Card_setQty(long jarg1, Card jarg1_, int jarg2);
  /**
   * None of the CardUtils_ methods takes a CardUtils handle: this one and its URL neighbours take
   * only a Card pair, so they can be called without ever calling new_CardUtils.
   */
  public final static native String CardUtils_gathererUrl(long jarg1, Card jarg1_);
  public final static native String CardUtils_cardSharkChartUrl(long jarg1, Card jarg1_);
  /**
   * Here the handle-object pair comes after a String, so the handle is not always the first
   * argument; the Deck pair is the second and third parameters.
   */
  public final static native String CardUtils_shareDeckUrl(String jarg1, long jarg2, Deck jarg2_);
  public final static native String CardUtils_imageSdUrl(long jarg1, Card jarg1_);
  public final static native String CardUtils_imageHdUrl(long jarg1, Card jarg1_);
  /**
   * Returns a handle the caller is responsible for passing to delete_CardUtils exactly once;
   * nothing in this class frees it otherwise.
   */
  public final static native long new_CardUtils();
  public final static native void delete_CardUtils(long jarg1);
  /**
   * Works in place on an existing handle and returns nothing, so the return value never reports
   * whether the String was accepted.
   */
  public final static native void CardPrice_deserialize(long jarg1, CardPrice jarg1_, String jarg2);
  public final static native String CardPrice_serialize(long jarg1, CardPrice jarg1_);
  public final static native boolean CardPrice_isStale(long jarg1, CardPrice jarg1_);
  public final static native boolean CardPrice_isValid(long jarg1, CardPrice jarg1_);
  public final static native int CardPrice_priceTiming(long jarg1, CardPrice jarg1_);
  /**
   * Takes no time value, so whatever time it records comes from the native side;
   * CardPrice_priceTimeAgo and CardPrice_isStale likewise take none.
   */
  public final static native void CardPrice_setCurrentTime(long jarg1, CardPrice jarg1_);
  public final static native int CardPrice_priceTimeAgo(long jarg1, CardPrice jarg1_);
  public final static native boolean CardPrice_isFoilApprox(long jarg1, CardPrice jarg1_);
  public final static native int CardPrice_foilApproxCents(long jarg1, CardPrice jarg1_);
  /**
   * Underscores in these field accessors are escaped as well, so this binds to
   * Java_com_prilaren_decked_DeckedJNI_CardPrice_1mvid_1set and its getter to
   * Java_com_prilaren_decked_DeckedJNI_CardPrice_1mvid_1get.
   */
  public final static native void CardPrice_mvid_set(long jarg1, CardPrice jarg1_, int jarg2);
  public final static native int CardPrice_mvid_get(long jarg1, CardPrice jarg1_);
  public final static native void CardPrice_source_set(long jarg1, CardPrice jarg1_, String jarg2);
  public final static native String CardPrice_source_get(long jarg1, CardPrice jarg1_);
  /**
   * The time travels as a 64-bit Java long, the same type timeNow and deserializeTime return and
   * serializeTime takes.
   */
  public final static native void CardPrice_priceTime_set(long jarg1, CardPrice jarg1_, long jarg2);
  public final static native long CardPrice_priceTime_get(long jarg1, CardPrice jarg1_);
  /**
   * The setter takes a CardSinglePrice handle and object, but the getter returns a bare long, so a
   * caller that wants a CardSinglePrice back has to wrap that handle itself; the foilPrice pair
   * has the same shape.
   */
  public final static native void CardPrice_regularPrice_set(long jarg1, CardPrice jarg1_, long jarg2, CardSinglePrice jarg2_);
  public final static native long CardPrice_regularPrice_get(long jarg1, CardPrice jarg1_);
  public final static native void CardPrice_foilPrice_set(long jarg1, CardPrice jarg1_, long jarg2, CardSinglePrice jarg2_);
  public final static native long CardPrice_foilPrice_get(long jarg1, CardPrice jarg1_);
  /**
   * The __SWIG_0 and __SWIG_1 suffixes give two constructors of one type distinct Java names, so
   * each binds by its short symbol, with every underscore escaped, as
   * Java_com_prilaren_decked_DeckedJNI_new_1CardPrice_1_1SWIG_10. Two natives sharing one name
   * would instead need long symbols that encode the argument signature.
   */
  public final static native long new_CardPrice__SWIG_0();
  public final static native long new_CardPrice__SWIG_1(String jarg1);
  /**
   * The handle is the only argument and no Java object comes with it, so the call cannot see
   * whether any wrapper still holds the handle; once this returns, that handle must not reach any
   * method here again.
   */
  public final static native void delete_CardPrice(long jarg1);
  public final static native void CardSinglePrice_cents_set(long jarg1, CardSinglePrice jarg1_, int jarg2);
  public final static native int CardSinglePrice_cents_get(long jarg1, CardSinglePrice jarg1_);
  public final static native void CardSinglePrice_qty_set(long jarg1, CardSinglePrice jarg1_, int jarg2);
  public final static native int CardSinglePrice_qty_get(long jarg1, CardSinglePrice jarg1_);
  public final static native void CardSinglePrice_link_set(long jarg1, CardSinglePrice jarg1_, String jarg2);
  public final static native String CardSinglePrice_link_get(long jarg1, CardSinglePrice jarg1_);
  public final static native long new_CardSinglePrice();
  public final static native void delete_CardSinglePrice(long jarg1);
  /**
   * Both lookups hand back a bare handle rather than an object, one keyed by String and one by
   * int.
   */
  public final static native long CardPriceSourceManager_getSourceById(long jarg1, CardPriceSourceManager jarg1_, String jarg2);
  public final static native long CardPriceSourceManager_getSource(long jarg1, CardPriceSourceManager jarg1_, int jarg2);
  public final static native void CardPriceSourceManager_loadProps(long jarg1, CardPriceSourceManager jarg1_, String jarg2);
  public final static native int CardPriceSourceManager_sourceCount(long jarg1, CardPriceSourceManager jarg1_);
  public final static native String CardPriceSourceManager_getProp(long jarg1, CardPriceSourceManager jarg1_, String jarg2);
  public final static native long new_CardPriceSourceManager();
  public final static native void delete_CardPriceSourceManager(long jarg1);
  public final static native String CardPriceSource_id(long jarg1, CardPriceSource jarg1_);
  public final static native String CardPriceSource_name(long jarg1, CardPriceSource jarg1_);
  public final static native String CardPriceSource_desc(long jarg1, CardPriceSource jarg1_);
  public final static native String CardPriceSource_currency(long jarg1, CardPriceSource jarg1_);
  /**
   * Two handle-object pairs travel in one call, the source and the Card, and both stay reachable
   * until it returns.
   */
  public final static native String CardPriceSource_url(long jarg1, CardPriceSource jarg1_, long jarg2, Card jarg2_);
  public final static native String CardPriceSource_bulkUrl(long jarg1, CardPriceSource jarg1_, long jarg2, CardList jarg2_);
  public final static native String CardPriceSource_format(long jarg1, CardPriceSource jarg1_, int jarg2);
  /**
   * Returns only a boolean, so whatever is extracted from the String can reach Java only through
   * the CardPrice whose handle and object are passed after it.
   */
  public final static native boolean CardPriceSource_parse(long jarg1, CardPriceSource jarg1_, String jarg2, long jarg3, CardPrice jarg3_, int jarg4);
  public final static native boolean CardPriceSource_hasBulkUrl(long jarg1, CardPriceSource jarg1_);
  public final static native void delete_CardPriceSource(long jarg1);
  public final static native long new_CardPriceCache(String jarg1);
  /**
   * Same shape as CardPriceSource_parse: the boolean is the only direct result, and any price
   * found comes back through the CardPrice pair passed last.
   */
  public final static native boolean CardPriceCache_getPrice(long jarg1, CardPriceCache jarg1_, String jarg2, int jarg3, long jarg4, CardPrice jarg4_);
  public final static native void CardPriceCache_savePrice(long jarg1, CardPriceCache jarg1_, long jarg2, CardPrice jarg2_);
  public final static native void delete_CardPriceCache(long jarg1);
  /**
   * CardList_count returns an int of the same type CardList_card takes as its index; CardList_card
   * hands back a bare handle, not a Card object.
   */
  public final static native int CardList_count(long jarg1, CardList jarg1_);
  public final static native long CardList_card(long jarg1, CardList jarg1_, int jarg2);
  public final static native int CardList_qty(long jarg1, CardList jarg1_);
  public final static native String CardList_name(long jarg1, CardList jarg1_);
  public final static native void CardList_setName(long jarg1, CardList jarg1_, String jarg2);
  /**
   * CardList_addCardAt differs from CardList_addCard only by the trailing int; both return
   * nothing, so Java learns of no rejected insert.
   */
  public final static native void CardList_addCard(long jarg1, CardList jarg1_, long jarg2, Card jarg2_);
  public final static native void CardList_addCardAt(long jarg1, CardList jarg1_, long jarg2, Card jarg2_, int jarg3);
  public final static native void CardList_addList(long jarg1, CardList jarg1_, long jarg2, CardList jarg2_);
  public final static native void CardList_removeAt(long jarg1, CardList jarg1_, int jarg2);
  public final static native void CardList_removeAll(long jarg1, CardList jarg1_);
  /**
   * Both lists travel as handle-object pairs, so both stay reachable until the call returns even
   * if the caller holds neither elsewhere.
   */
  public final static native void CardList_copy(long jarg1, CardList jarg1_, long jarg2, CardList jarg2_);
  public final static native void CardList_standardSort(long jarg1, CardList jarg1_);
  public final static native void CardList_sortByName(long jarg1, CardList jarg1_);
  public final static native void CardList_shuffle(long jarg1, CardList jarg1_);
  public final static native int CardList_idxOfMvid(long jarg1, CardList jarg1_, int jarg2);
  public final static native long new_CardList__SWIG_0();
  /**
   * Unlike new_CardList__SWIG_0, this builds from an existing CardList passed as a handle-object
   * pair, and its result still needs its own delete_CardList call.
   */
  public final static native long new_CardList__SWIG_1(long jarg1, CardList jarg1_);
  public final static native void delete_CardList(long jarg1);
  /**
   * Returns a bare handle for the int given; CardBlock_getExpansionCount returns the same int
   * type.
   */
  public final static native long CardBlock_getExpansion(long jarg1, CardBlock jarg1_, int jarg2);
  public final static native String CardBlock_getTitle(long jarg1, CardBlock jarg1_);
  public final static native int CardBlock_getExpansionCount(long jarg1, CardBlock jarg1_);
  public final static native long new_CardBlock();
  public final static native void delete_CardBlock(long jarg1);
  public final static native String CardExpansion_getId(long jarg1, CardExpansion jarg1_);
  public final static native String CardExpansion_getTitle(long jarg1, CardExpansion jarg1_);
  public final static native long new_CardExpansion();
  public final static native void delete_CardExpansion(long jarg1);
  /**
   * Neither accessor takes a receiver, so they read and write one value shared by every caller in
   * the process; the setter takes a CardExpansion pair, the getter returns a bare handle, and each
   * read crosses into native code.
   */
  public final static native void EMPTY_EXPANSION_set(long jarg1, CardExpansion jarg1_);
  public final static native long EMPTY_EXPANSION_get();
  public final static native long CardExpansionList_getBlock(long jarg1, CardExpansionList jarg1_, int jarg2);
  public final static native int CardExpansionList_getBlockCount(long jarg1, CardExpansionList jarg1_);
  /**
   * Fills the list from a String and returns nothing, so a caller cannot tell from here whether
   * the text parsed.
   */
  public final static native void CardExpansionList_parseSetList(long jarg1, CardExpansionList jarg1_, String jarg2);
  public final static native long CardExpansionList_getExpansionById(long jarg1, CardExpansionList jarg1_, String jarg2);
  public final static native String CardExpansionList_getExpansionTitle(long jarg1, CardExpansionList jarg1_, String jarg2);
  public final static native long new_CardExpansionList();
  public final static native void delete_CardExpansionList(long jarg1);
  public final static native String CardDraftRec_author_get(long jarg1, CardDraftRec jarg1_);
  public final static native void CardDraftRec_author_set(long jarg1, CardDraftRec jarg1_, String jarg2);
  public final static native String CardDraftRec_writeup_get(long jarg1, CardDraftRec jarg1_);
  public final static native void CardDraftRec_writeup_set(long jarg1, CardDraftRec jarg1_, String jarg2);
  public final static native int CardDraftRec_rating_get(long jarg1, CardDraftRec jarg1_);
  public final static native void CardDraftRec_rating_set(long jarg1, CardDraftRec jarg1_, int jarg2);
  public final static native long new_CardDraftRec();
  public final static native void delete_CardDraftRec(long jarg1);
  /**
   * Both the value read and the value written are bare longs with no object beside them, so
   * nothing keeps a Java owner of the written value reachable during the set.
   */
  public final static native long CardProdMana_mana_get(long jarg1, CardProdMana jarg1_);
  public final static native void CardProdMana_mana_set(long jarg1, CardProdMana jarg1_, long jarg2);
  public final static native long new_CardProdMana();
  public final static native void delete_CardProdMana(long jarg1);
  /**
   * These no-argument getters read values fixed in the native library; being method calls rather
   * than Java constants, they cannot serve as switch case labels, and every read crosses into
   * native code.
   */
  public final static native int SORT_BY_NAME_get();
  public final static native int SORT_BY_CMC_get();
  public final static native int SORT_BY_COLOR_get();
  /**
   * CardDatabase_open and CardDatabase_openReadWrite report success as a boolean, while
   * CardDatabase_openPtr returns nothing and takes a bare long, the same type CardDatabase_dbptr
   * returns.
   */
  public final static native boolean CardDatabase_open(long jarg1, CardDatabase jarg1_, String jarg2);
  public final static native void CardDatabase_openPtr(long jarg1, CardDatabase jarg1_, long jarg2);
  public final static native boolean CardDatabase_openReadWrite(long jarg1, CardDatabase jarg1_, String jarg2);
  /**
   * Both return nothing, so Java gets no signal if the native side fails to begin or commit; any
   * pairing between the two calls is left to the caller.
   */
  public final static native void CardDatabase_beginTransaction(long jarg1, CardDatabase jarg1_);
  public final static native void CardDatabase_commitTransaction(long jarg1, CardDatabase jarg1_);
  public final static native long CardDatabase_dbptr(long jarg1, CardDatabase jarg1_);
  /**
   * Hands back an int of the same type CardDatabase_detachColl and CardDatabase_setCollQty take;
   * nothing in Java records which ints are attached.
   */
  public final static native int CardDatabase_attachColl(long jarg1, CardDatabase jarg1_);
  public final static native void CardDatabase_detachColl(long jarg1, CardDatabase jarg1_, int jarg2);
  /**
   * Four ints in a row, all one type, so swapped arguments still compile; their meaning is fixed
   * only by position in the native definition.
   */
  public final static native void CardDatabase_setCollQty(long jarg1, CardDatabase jarg1_, int jarg2, int jarg3, int jarg4, int jarg5);
  public final static native boolean CardDatabase_loadCardProdMana(long jarg1, CardDatabase jarg1_, int jarg2, long jarg3, CardProdMana jarg3_);
  public final static native boolean CardDatabase_getCardDraftRec(long jarg1, CardDatabase jarg1_, int jarg2, long jarg3, CardDraftRec jarg3_);
  /**
   * Returns only a boolean, so a found card can reach Java only through the Card pair passed last;
   * the find methods after it share that shape.
   */
  public final static native boolean CardDatabase_findCard(long jarg1, CardDatabase jarg1_, int jarg2, long jarg3, Card jarg3_);
  public final static native boolean CardDatabase_findCardByName(long jarg1, CardDatabase jarg1_, String jarg2, long jarg3, Card jarg3_);
  public final static native boolean CardDatabase_findCardByNameAndSet(long jarg1, CardDatabase jarg1_, String jarg2, String jarg3, long jarg4, Card jarg4_);
  /**
   * Returns nothing; results reach Java only through the SearchCardResults pair passed in.
   */
  public final static native void CardDatabase_findAllByName(long jarg1, CardDatabase jarg1_, String jarg2, long jarg3, SearchCardResults jarg3_);
  public final static native void CardDatabase_searchCards(long jarg1, CardDatabase jarg1_, long jarg2, SearchCardParams jarg2_, long jarg3, SearchCardResults jarg3_);
  public final static native long new_CardDatabase();
  public final static native void delete_CardDatabase(long jarg1);
  public final static native boolean CardCollectionItem_isEmpty(long jarg1, CardCollectionItem jarg1_);
  public final static native int CardCollectionItem_totalQty(long jarg1, CardCollectionItem jarg1_);
  public final static native int CardCollectionItem_regularQty_get(long jarg1, CardCollectionItem jarg1_);
  public final static native void CardCollectionItem_regularQty_set(long jarg1, CardCollectionItem jarg1_, int jarg2);
  public final static native int CardCollectionItem_foilQty_get(long jarg1, CardCollectionItem jarg1_);
  public final static native void CardCollectionItem_foilQty_set(long jarg1, CardCollectionItem jarg1_, int jarg2);
  public final static native String CardCollectionItem_notes_get(long jarg1, CardCollectionItem jarg1_);
  public final static native void CardCollectionItem_notes_set(long jarg1, CardCollectionItem jarg1_, String jarg2);
  public final static native long new_CardCollectionItem();
  public final static native void delete_CardCollectionItem(long jarg1);
  public final static native int CardCollection_totalQty(long jarg1, CardCollection jarg1_);
  public final static native boolean CardCollection_isEmpty(long jarg1, CardCollection jarg1_);
  public final static native long CardCollection_item(long jarg1, CardCollection jarg1_, int jarg2);
  /**
   * Most CardCollection changes take a CardDatabase pair besides the collection, so both handles
   * must be live for the call.
   */
  public final static native void CardCollection_synchronize(long jarg1, CardCollection jarg1_, long jarg2, CardDatabase jarg2_);
  public final static native int CardCollection_totalQtyForName(long jarg1, CardCollection jarg1_, long jarg2, CardDatabase jarg2_, String jarg3);
  public final static native void CardCollection_setFoilQty(long jarg1, CardCollection jarg1_, long jarg2, CardDatabase jarg2_, int jarg3, int jarg4);
  public final static native void CardCollection_setRegularQty(long jarg1, CardCollection jarg1_, long jarg2, CardDatabase jarg2_, int jarg3, int jarg4);
  public final static native void CardCollection_setNotes(long jarg1, CardCollection jarg1_, long jarg2, CardDatabase jarg2_, int jarg3, String jarg4);
  /**
   * Three Deck pairs of one type follow the database, so their roles are set by position alone and
   * the compiler cannot catch swapped decks.
   */
  public final static native void CardCollection_computeMissing(long jarg1, CardCollection jarg1_, long jarg2, CardDatabase jarg2_, long jarg3, Deck jarg3_, long jarg4, Deck jarg4_, long jarg5, Deck jarg5_);
  public final static native void CardCollection_addDeck(long jarg1, CardCollection jarg1_, long jarg2, CardDatabase jarg2_, long jarg3, Deck jarg3_);
  public final static native String CardCollection_serialize(long jarg1, CardCollection jarg1_);
  /**
   * Two String encoders exist but one decoder, CardCollection_deserialize; which encodings that
   * decoder reads is decided natively.
   */
  public final static native String CardCollection_serializeLegacy(long jarg1, CardCollection jarg1_);
  public final static native void CardCollection_deserialize(long jarg1, CardCollection jarg1_, String jarg2);
  /**
   * The second argument is a bare long with no Java object beside it, so nothing keeps a wrapper
   * of that value reachable during the call; the caller must keep its owner alive itself.
   */
  public final static native void CardCollection_getAllMvids(long jarg1, CardCollection jarg1_, long jarg2);
  /**
   * Takes a CardPriceCache pair and a String besides the collection, and returns the whole export
   * as one Java String.
   */
  public final static native String CardCollection_exportToCsv(long jarg1, CardCollection jarg1_, long jarg2, CardPriceCache jarg2_, String jarg3);
  public final static native int CardCollection_getDbCollId(long jarg1, CardCollection jarg1_);
  public final static native long new_CardCollection();
  public final static native void delete_CardCollection(long jarg1);
  /**
   * Constant getters like the others: ints fixed in the native library, read by a call each time.
   */
  public final static native int MANA_TYPE_ANY_get();
  public final static native int MANA_TYPE_WHITE_get();
  public final static native int MANA_TYPE_RED_get();
  public final static native int MANA_TYPE_BLUE_get();
  public final static native int MANA_TYPE_BLACK_get();
  public final static native int MANA_TYPE_GREEN_get();
  public final static native int MANA_TYPE_COLORLESS_get();
  /**
   * CardSetIterator_next returns a bare handle and CardSetIterator_hasNext a boolean; neither
   * takes anything but the iterator's own pair.
   */
  public final static native long CardSetIterator_next(long jarg1, CardSetIterator jarg1_);
  public final static native boolean CardSetIterator_hasNext(long jarg1, CardSetIterator jarg1_);
  public final static native long new_CardSetIterator__SWIG_0();
  /**
   * Takes two bare longs and no objects, so neither value's Java owner is kept reachable by the
   * call.
   */
  public final static native long new_CardSetIterator__SWIG_1(long jarg1, long jarg2);
  public final static native void delete_CardSetIterator(long jarg1);
  /**
   * Unlike CardList_addCard, this reports a boolean; CardSet_removeCard below takes a String and
   * an int instead of a Card.
   */
  public final static native boolean CardSet_addCard(long jarg1, CardSet jarg1_, long jarg2, Card jarg2_, int jarg3);
  public final static native void CardSet_addList(long jarg1, CardSet jarg1_, long jarg2, CardList jarg2_);
  public final static native void CardSet_addAll(long jarg1, CardSet jarg1_, long jarg2, CardSet jarg2_);
  public final static native void CardSet_removeCard(long jarg1, CardSet jarg1_, String jarg2, int jarg3);
  public final static native boolean CardSet_isEmpty(long jarg1, CardSet jarg1_);
  /**
   * Returns a bare handle, not a CardSetIterator object, so the caller wraps it and passes it to
   * the iterator methods above.
   */
  public final static native long CardSet_iterator(long jarg1, CardSet jarg1_);
  public final static native int CardSet_totalQty(long jarg1, CardSet jarg1_);
  public final static native int CardSet_cardQty(long jarg1, CardSet jarg1_, String jarg2);
  public final static native void CardSet_getCards(long jarg1, CardSet jarg1_, long jarg2, CardList jarg2_);
  public final static native void CardSet_removeAll(long jarg1, CardSet jarg1_);
  public final static native long new_CardSet__SWIG_0();
  public final static native long new_CardSet__SWIG_1(long jarg1, CardSet jarg1_);
  public final static native void delete_CardSet(long jarg1);
  public final static native int SEARCH_COLL_NA_get();
  public final static native int SEARCH_COLL_QTY_get();
  public final static native int SEARCH_COLL_NO_QTY_get();
  public final static native int SEARCH_COLL_FOIL_QTY_get();
  /**
   * String constants are fetched by a native call each time; compare them with equals, since
   * nothing here promises two reads return the same String object.
   */
  public final static native String SEARCH_PARAM_EXPANSION_get();
  public final static native String SEARCH_PARAM_CMC_get();
  public final static native String SEARCH_PARAM_COLOR_get();
  public final static native String SEARCH_PARAM_PRODCOLOR_get();
  public final static native String SEARCH_PARAM_RARITY_get();
  public final static native String SEARCH_PARAM_CARDTYPE_get();
  public final static native String SEARCH_PARAM_FORMAT_get();
  public final static native String SEARCH_PARAM_POWER_get();
  public final static native String SEARCH_PARAM_TOUGHNESS_get();
  /**
   * SearchCardParams_addSearch and SearchCardParams_isSearchSet take the same two Strings in the
   * same order, so a check repeats the pair passed when adding.
   */
  public final static native void SearchCardParams_addSearch(long jarg1, SearchCardParams jarg1_, String jarg2, String jarg3);
  public final static native boolean SearchCardParams_isSearchSet(long jarg1, SearchCardParams jarg1_, String jarg2, String jarg3);
  public final static native void SearchCardParams_setSearchText(long jarg1, SearchCardParams jarg1_, String jarg2);
  public final static native void SearchCardParams_setSearchName(long jarg1, SearchCardParams jarg1_, String jarg2);
  public final static native void SearchCardParams_setExpansion(long jarg1, SearchCardParams jarg1_, String jarg2);
  public final static native void SearchCardParams_setUnique(long jarg1, SearchCardParams jarg1_, boolean jarg2);
  public final static native void SearchCardParams_searchCollNa(long jarg1, SearchCardParams jarg1_);
  public final static native void SearchCardParams_searchCollQty(long jarg1, SearchCardParams jarg1_, int jarg2);
  public final static native void SearchCardParams_searchCollSets(long jarg1, SearchCardParams jarg1_);
  public final static native void SearchCardParams_searchCollNoQty(long jarg1, SearchCardParams jarg1_, int jarg2);
  public final static native void SearchCardParams_searchCollFoilQty(long jarg1, SearchCardParams jarg1_, int jarg2);
  public final static native void SearchCardParams_sumCollQty(long jarg1, SearchCardParams jarg1_);
  public final static native String SearchCardParams_serialize(long jarg1, SearchCardParams jarg1_);
  public final static native void SearchCardParams_deserialize(long jarg1, SearchCardParams jarg1_, String jarg2);
  public final static native void SearchCardParams_setFetchName(long jarg1, SearchCardParams jarg1_, boolean jarg2);
  /**
   * SearchCardParams_getPage returns an int of the same type SearchCardParams_setPage and
   * SearchCardParams_setLimit take.
   */
  public final static native int SearchCardParams_getPage(long jarg1, SearchCardParams jarg1_);
  public final static native void SearchCardParams_setPage(long jarg1, SearchCardParams jarg1_, int jarg2);
  public final static native void SearchCardParams_setLimit(long jarg1, SearchCardParams jarg1_, int jarg2);
  public final static native void SearchCardParams_setWhereClause(long jarg1, SearchCardParams jarg1_, String jarg2);
  public final static native void SearchCardParams_sortByName(long jarg1, SearchCardParams jarg1_);
  public final static native void SearchCardParams_sortByCmc(long jarg1, SearchCardParams jarg1_);
  public final static native void SearchCardParams_sortByColor(long jarg1, SearchCardParams jarg1_);
  public final static native long new_SearchCardParams();
  public final static native void delete_SearchCardParams(long jarg1);
  public final static native int SearchCardResults_count(long jarg1, SearchCardResults jarg1_);
  public final static native boolean SearchCardResults_hasNextPage(long jarg1, SearchCardResults jarg1_);
  public final static native boolean SearchCardResults_hasPrevPage(long jarg1, SearchCardResults jarg1_);
  /**
   * The boolean is the only direct result; the Card is filled through its pair, and lookup needs a
   * CardDatabase pair and an int index as well.
   */
  public final static native boolean SearchCardResults_getCard(long jarg1, SearchCardResults jarg1_, long jarg2, CardDatabase jarg2_, int jarg3, long jarg4, Card jarg4_);
  public final static native String SearchCardResults_getCardName(long jarg1, SearchCardResults jarg1_, int jarg2);
  public final static native int SearchCardResults_getMvid(long jarg1, SearchCardResults jarg1_, int jarg2);
  /**
   * SearchCardResults_addMvid and SearchCardResults_addString feed two different stores, counted
   * by SearchCardResults_count and SearchCardResults_stringCount.
   */
  public final static native void SearchCardResults_addMvid(long jarg1, SearchCardResults jarg1_, int jarg2);
  public final static native void SearchCardResults_addString(long jarg1, SearchCardResults jarg1_, String jarg2);
  public final static native String SearchCardResults_getString(long jarg1, SearchCardResults jarg1_, int jarg2);
  public final static native int SearchCardResults_stringCount(long jarg1, SearchCardResults jarg1_);
  public final static native int SearchCardResults_sum(long jarg1, SearchCardResults jarg1_);
  public final static native long new_SearchCardResults();
  public final static native void delete_SearchCardResults(long jarg1);
  public final static native int Searcher_collId_get(long jarg1, Searcher jarg1_);
  public final static native void Searcher_collId_set(long jarg1, Searcher jarg1_, int jarg2);
  public final static native long Searcher_searchState_get(long jarg1, Searcher jarg1_);
  public final static native void Searcher_searchState_set(long jarg1, Searcher jarg1_, long jarg2, SearchOptionsState jarg2_);
  public final static native long Searcher_results_get(long jarg1, Searcher jarg1_);
  /**
   * Takes a bare long, while SearchState's setter takes a SearchOptionsState pair, so only the
   * latter keeps a Java owner reachable.
   */
  public final static native void Searcher_results_set(long jarg1, Searcher jarg1_, long jarg2);
  public final static native boolean Searcher_isUnique_get(long jarg1, Searcher jarg1_);
  public final static native void Searcher_isUnique_set(long jarg1, Searcher jarg1_, boolean jarg2);
  public final static native void Searcher_searchText_set(long jarg1, Searcher jarg1_, String jarg2);
  public final static native String Searcher_searchText_get(long jarg1, Searcher jarg1_);
  /**
   * These five act on a Searcher but carry no Searcher_ prefix, so they bind to
   * Java_com_prilaren_decked_DeckedJNI_getTotalCount and the like; prefixes keep them apart from
   * CardSetIterator_hasNext and SearchCardResults_getMvid.
   */
  public final static native int getTotalCount(long jarg1, Searcher jarg1_);
  public final static native boolean hasNext(long jarg1, Searcher jarg1_);
  /**
   * Needs a CardDatabase pair besides the Searcher and returns a bare handle.
   */
  public final static native long fetchNext(long jarg1, Searcher jarg1_, long jarg2, CardDatabase jarg2_);
  public final static native void addNext(long jarg1, Searcher jarg1_, long jarg2, SearchCardResults jarg2_);
  public final static native int getMvid(long jarg1, Searcher jarg1_, int jarg2);
  /**
   * Takes a SearchOptionsState pair, then a String, a boolean and an int, the same types as the
   * Searcher_searchText, Searcher_isUnique and Searcher_collId accessors.
   */
  public final static native long new_Searcher(long jarg1, SearchOptionsState jarg1_, String jarg2, boolean jarg3, int jarg4);
  public final static native void delete_Searcher(long jarg1);
  /**
   * The price crosses as a Java double, while year and month are ints.
   */
  public final static native double PriceGraphPoint_price(long jarg1, PriceGraphPoint jarg1_);
  public final static native int PriceGraphPoint_dateYear(long jarg1, PriceGraphPoint jarg1_);
  public final static native int PriceGraphPoint_dateMonth(long jarg1, PriceGraphPoint jarg1_);
  public final static native long new_PriceGraphPoint__SWIG_0();
  /**
   * Two ints then a double, matching the result types of PriceGraphPoint_dateYear,
   * PriceGraphPoint_dateMonth and PriceGraphPoint_price in that order.
   */
  public final static native long new_PriceGraphPoint__SWIG_1(int jarg1, int jarg2, double jarg3);
  public final static native void delete_PriceGraphPoint(long jarg1);
  /**
   * Fills the graph from a String and returns nothing; PriceGraph_numPoints and PriceGraph_pointAt
   * read it afterwards by int index.
   */
  public final static native void PriceGraph_parse(long jarg1, PriceGraph jarg1_, String jarg2);
  public final static native int PriceGraph_numPoints(long jarg1, PriceGraph jarg1_);
  public final static native long PriceGraph_pointAt(long jarg1, PriceGraph jarg1_, int jarg2);
  /**
   * Despite its prefix, this takes only a Card handle and object, so it needs no PriceGraph from
   * new_PriceGraph.
   */
  public final static native String PriceGraph_cardSharkUrl(long jarg1, Card jarg1_);
  public final static native long new_PriceGraph();
  public final static native void delete_PriceGraph(long jarg1);
  /**
   * Both take bare longs with no Java objects beside them, so the caller keeps whatever owns those
   * handles reachable; only the String-reading side reports a boolean.
   */
  public final static native boolean deserializePropertyFile(String jarg1, long jarg2);
  public final static native void serializePropertyFile(long jarg1, long jarg2);
  /**
   * All four return a bare long; the two named Const return the same Java type as the others, so
   * nothing in Java enforces read-only use of what they return.
   */
  public final static native long Deck_main(long jarg1, Deck jarg1_);
  public final static native long Deck_mainConst(long jarg1, Deck jarg1_);
  public final static native long Deck_sb(long jarg1, Deck jarg1_);
  public final static native long Deck_sbConst(long jarg1, Deck jarg1_);
  public final static native void Deck_setNotes(long jarg1, Deck jarg1_, String jarg2);
  public final static native String Deck_notes(long jarg1, Deck jarg1_);
  public final static native long new_Deck__SWIG_0();
  /**
   * Builds a Deck from an existing Deck passed as a handle-object pair; its result still needs its
   * own delete_Deck call.
   */
  public final static native long new_Deck__SWIG_1(long jarg1, Deck jarg1_);
  public final static native void delete_Deck(long jarg1);
  public final static native double AddLandsCalculator_guessSettings(long jarg1, AddLandsCalculator jarg1_, long jarg2, Deck jarg2_);
  /**
   * Takes a CardDatabase pair, a Deck pair and then a double, the type
   * AddLandsCalculator_guessSettings returns.
   */
  public final static native void AddLandsCalculator_calculate(long jarg1, AddLandsCalculator jarg1_, long jarg2, CardDatabase jarg2_, long jarg3, Deck jarg3_, double jarg4);
  public final static native void AddLandsCalculator_apply(long jarg1, AddLandsCalculator jarg1_, long jarg2, Deck jarg2_);
  public final static native int AddLandsCalculator_getLandCount(long jarg1, AddLandsCalculator jarg1_);
  /**
   * Returns nothing; the land at the int index reaches Java only through the Card pair passed
   * last.
   */
  public final static native void AddLandsCalculator_getLand(long jarg1, AddLandsCalculator jarg1_, int jarg2, long jarg3, Card jarg3_);
  public final static native String AddLandsCalculator_getHeading(long jarg1, AddLandsCalculator jarg1_);
  /**
   * AddLandsCalculator_setReplace and AddLandsCalculator_setReplaceBasic each have a boolean
   * getter right after it.
   */
  public final static native void AddLandsCalculator_setReplace(long jarg1, AddLandsCalculator jarg1_, boolean jarg2);
  public final static native boolean AddLandsCalculator_isReplace(long jarg1, AddLandsCalculator jarg1_);
  public final static native void AddLandsCalculator_setReplaceBasic(long jarg1, AddLandsCalculator jarg1_, boolean jarg2);
  public final static native boolean AddLandsCalculator_isReplaceBasic(long jarg1, AddLandsCalculator jarg1_);
  public final static native long new_AddLandsCalculator();
  public final static native void delete_AddLandsCalculator(long jarg1);
  public final static native void CardTotals_reset(long jarg1, CardTotals jarg1_);
  public final static native void CardTotals_add(long jarg1, CardTotals jarg1_, long jarg2, Card jarg2_, int jarg3);
  /**
   * Looks up a total by two Strings; CardTotals_add above takes a Card pair and an int.
   */
  public final static native int CardTotals_total(long jarg1, CardTotals jarg1_, String jarg2, String jarg3);
  public final static native int CardTotals_sumTotal(long jarg1, CardTotals jarg1_);
  public final static native long new_CardTotals();
  public final static native void delete_CardTotals(long jarg1);
  /**
   * Returns nothing; DeckStats_manaCurve, DeckStats_manaSymbols and DeckStats_cardTypes below
   * return bare handles and take no Deck.
   */
  public final static native void DeckStats_compile(long jarg1, DeckStats jarg1_, long jarg2, Deck jarg2_);
  public final static native long DeckStats_manaCurve(long jarg1, DeckStats jarg1_);
  public final static native long DeckStats_manaSymbols(long jarg1, DeckStats jarg1_);
  public final static native long DeckStats_cardTypes(long jarg1, DeckStats jarg1_);
  public final static native double DeckStats_avgCastingCost(long jarg1, DeckStats jarg1_);
  public final static native long new_DeckStats();
  public final static native void delete_DeckStats(long jarg1);
  public final static native int DeckStatsAggregate_totalFactors(long jarg1, DeckStatsAggregate jarg1_);
  public final static native String DeckStatsAggregate_factorTitle(long jarg1, DeckStatsAggregate jarg1_, int jarg2);
  public final static native int DeckStatsAggregate_factorTotal(long jarg1, DeckStatsAggregate jarg1_, int jarg2);
  public final static native int DeckStatsAggregate_totalCards(long jarg1, DeckStatsAggregate jarg1_);
  /**
   * Returns a double for an int index, the same index type DeckStatsAggregate_factorTitle and
   * DeckStatsAggregate_factorTotal take.
   */
  public final static native double DeckStatsAggregate_factorPercentage(long jarg1, DeckStatsAggregate jarg1_, int jarg2);
  public final static native long new_DeckStatsAggregate();
  public final static native void delete_DeckStatsAggregate(long jarg1);
  public final static native String DeckStatsAggregateItem_title(long jarg1, DeckStatsAggregateItem jarg1_);
  public final static native int DeckStatsAggregateItem_total(long jarg1, DeckStatsAggregateItem jarg1_);
  public final static native void delete_DeckStatsAggregateItem(long jarg1);
  /**
   * String constants again, fetched by a native call each read; compare with equals.
   */
  public final static native String ManaSymbols_MANA_X_get();
  public final static native String ManaSymbols_MANA_SLASH_get();
  /**
   * Built from a String alone, then read by ManaSymbols_count and ManaSymbols_get with an int
   * index.
   */
  public final static native long new_ManaSymbols(String jarg1);
  public final static native int ManaSymbols_count(long jarg1, ManaSymbols jarg1_);
  public final static native String ManaSymbols_get(long jarg1, ManaSymbols jarg1_, int jarg2);
  public final static native void delete_ManaSymbols(long jarg1);
  /**
   * deserializeTime and serializeTime convert between a String and the same 64-bit long type
   * timeNow returns.
   */
  public final static native long deserializeTime(String jarg1);
  public final static native String serializeTime(long jarg1);
  public final static native long new_SearchOptionsState();
  public final static native void delete_SearchOptionsState(long jarg1);
  /**
   * These take a SearchOptionsState but have no prefix, so serialize and deserialize bind to the
   * bare symbols Java_com_prilaren_decked_DeckedJNI_serialize and
   * Java_com_prilaren_decked_DeckedJNI_deserialize; a second native with either name would need
   * long, signature-encoded symbols.
   */
  public final static native boolean isSearchingCollFoils(long jarg1, SearchOptionsState jarg1_);
  public final static native boolean isSearchingColl(long jarg1, SearchOptionsState jarg1_);
  public final static native void searchCollQty(long jarg1, SearchOptionsState jarg1_);
  public final static native String serialize(long jarg1, SearchOptionsState jarg1_);
  public final static native void deserialize(long jarg1, SearchOptionsState jarg1_, String jarg2);
  public final static native long SearchOptionsState_getSettings(long jarg1, SearchOptionsState jarg1_);
  public final static native void SearchOptionsState_addSearch(long jarg1, SearchOptionsState jarg1_, String jarg2, String jarg3);
  /**
   * The two SearchOptionsState_removeSearch overloads differ in taking two Strings or one, told
   * apart in Java only by their __SWIG_ suffix.
   */
  public final static native void SearchOptionsState_removeSearch__SWIG_0(long jarg1, SearchOptionsState jarg1_, String jarg2, String jarg3);
  public final static native void SearchOptionsState_removeSearch__SWIG_1(long jarg1, SearchOptionsState jarg1_, String jarg2);
  public final static native boolean SearchOptionsState_isSearchSet(long jarg1, SearchOptionsState jarg1_, String jarg2, String jarg3);
  public final static native String SearchOptionRow_getTitle(long jarg1, SearchOptionRow jarg1_);
  public final static native String SearchOptionRow_getId(long jarg1, SearchOptionRow jarg1_);
  public final static native String SearchOptionRow_getParam(long jarg1, SearchOptionRow jarg1_);
  public final static native String SearchOptionRow_getValue(long jarg1, SearchOptionRow jarg1_);
  public final static native long new_SearchOptionRow__SWIG_0();
  public final static native long new_SearchOptionRow__SWIG_1(String jarg1, String jarg2);
  /**
   * Three constructors take zero, two or four Strings, each under its own __SWIG_ suffix.
   */
  public final static native long new_SearchOptionRow__SWIG_2(String jarg1, String jarg2, String jarg3, String jarg4);
  public final static native void delete_SearchOptionRow(long jarg1);
  /**
   * apply__SWIG_0 and apply__SWIG_1 share a base name but take different first objects,
   * SearchOptionsState and SearchCardParams; to Java they are two distinct methods, chosen by
   * name, not by argument types.
   */
  public final static native void apply__SWIG_0(long jarg1, SearchOptionsState jarg1_, long jarg2, SearchOptionRow jarg2_, boolean jarg3);
  public final static native void apply__SWIG_1(long jarg1, SearchCardParams jarg1_, long jarg2, SearchOptionsState jarg2_, int jarg3);
  public final static native boolean isApplied(long jarg1, SearchOptionsState jarg1_, long jarg2, SearchOptionRow jarg2_);
  public final static native String SearchOptionSection_getId(long jarg1, SearchOptionSection jarg1_);
  public final static native String SearchOptionSection_getTitle(long jarg1, SearchOptionSection jarg1_);
  /**
   * Rows can be fetched by int index or String id, and both lookups return a bare handle.
   */
  public final static native long SearchOptionSection_getRow(long jarg1, SearchOptionSection jarg1_, int jarg2);
  public final static native long SearchOptionSection_getRowById(long jarg1, SearchOptionSection jarg1_, String jarg2);
  public final static native int SearchOptionSection_getRowCount(long jarg1, SearchOptionSection jarg1_);
  /**
   * Unprefixed like getText and isApplied, so it binds to
   * Java_com_prilaren_decked_DeckedJNI_getSelectedRow.
   */
  public final static native int getSelectedRow(long jarg1, SearchOptionSection jarg1_, long jarg2, SearchOptionsState jarg2_);
  public final static native long new_SearchOptionSection__SWIG_0();
  public final static native long new_SearchOptionSection__SWIG_1(String jarg1, String jarg2);
  public final static native void delete_SearchOptionSection(long jarg1);
  public final static native void CollPricer_setPrice(long jarg1, CollPricer jarg1_, long jarg2, Card jarg2_, long jarg3, CardPrice jarg3_);
  public final static native boolean CollPricer_takeNextPrice(long jarg1, CollPricer jarg1_, long jarg2, CardDatabase jarg2_, long jarg3, Card jarg3_);
  /**
   * JNI symbols are case-sensitive, so the capital G here is part of the binding,
   * Java_com_prilaren_decked_DeckedJNI_CollPricer_1GetSectionIndexByName.
   */
  public final static native int CollPricer_GetSectionIndexByName(long jarg1, CollPricer jarg1_, String jarg2);
  /**
   * Takes a CardDatabase pair and a CardCollection pair and returns nothing; sections are read
   * afterwards through the int-indexed getters.
   */
  public final static native void CollPricer_compile(long jarg1, CollPricer jarg1_, long jarg2, CardDatabase jarg2_, long jarg3, CardCollection jarg3_);
  public final static native int CollPricer_getNumSections(long jarg1, CollPricer jarg1_);
  public final static native String CollPricer_getSectionName(long jarg1, CollPricer jarg1_, int jarg2);
  public final static native int CollPricer_getSectionRowCount(long jarg1, CollPricer jarg1_, int jarg2);
  /**
   * CollPricer_getSectionRow and CollPricer_isUnpricedRow take the same section index and row
   * index pair.
   */
  public final static native long CollPricer_getSectionRow(long jarg1, CollPricer jarg1_, int jarg2, int jarg3);
  public final static native long CollPricer_getUnpricedCards(long jarg1, CollPricer jarg1_);
  public final static native boolean CollPricer_isUnpricedRow(long jarg1, CollPricer jarg1_, int jarg2, int jarg3);
  public final static native long new_CollPricer();
  public final static native void delete_CollPricer(long jarg1);
  public final static native void CollPricerSection_title_set(long jarg1, CollPricerSection jarg1_, String jarg2);
  public final static native String CollPricerSection_title_get(long jarg1, CollPricerSection jarg1_);
  /**
   * The rows value is a bare long in both directions, while the title is a String.
   */
  public final static native void CollPricerSection_rows_set(long jarg1, CollPricerSection jarg1_, long jarg2);
  public final static native long CollPricerSection_rows_get(long jarg1, CollPricerSection jarg1_);
  public final static native long new_CollPricerSection(String jarg1);
  public final static native void delete_CollPricerSection(long jarg1);
  /**
   * Two CollPricerRow pairs, both kept reachable for the call.
   */
  public final static native boolean CollPricerRow_lessThan(long jarg1, CollPricerRow jarg1_, long jarg2, CollPricerRow jarg2_);
  public final static native String CollPricerRow_title(long jarg1, CollPricerRow jarg1_);
  public final static native int CollPricerRow_regCount(long jarg1, CollPricerRow jarg1_);
  public final static native int CollPricerRow_foilCount(long jarg1, CollPricerRow jarg1_);
  /**
   * Cents travel as Java int, so totals top out at 2,147,483,647 cents, that is 21,474,836.47 in
   * whole units.
   */
  public final static native int CollPricerRow_regCents(long jarg1, CollPricerRow jarg1_);
  public final static native int CollPricerRow_foilCents(long jarg1, CollPricerRow jarg1_);
  public final static native long new_CollPricerRow(String jarg1);
  public final static native void delete_CollPricerRow(long jarg1);
  /**
   * Constant getters like the others, read by a native call each time.
   */
  public final static native int COLORORDER_WHITE_get();
  public final static native int COLORORDER_BLUE_get();
  public final static native int COLORORDER_BLACK_get();
  public final static native int COLORORDER_RED_get();
  public final static native int COLORORDER_GREEN_get();
  public final static native int COLORORDER_ARTIFACT_get();
  public final static native int COLORORDER_GOLD_get();
  public final static native int COLORORDER_BASICLAND_get();
  public final static native int COLORORDER_LAND_get();
  /**
   * These free functions take and return plain Java values with no handles, so they need no new_
   * or delete_ call.
   */
  public final static native String intToString(int jarg1);
  public final static native String boolToString(boolean jarg1);
  /**
   * Takes a String and an int and returns an int; what the second argument does is fixed natively.
   */
  public final static native int stringToInt(String jarg1, int jarg2);
  public final static native boolean isint(String jarg1);
  public final static native String lower(String jarg1);
  public final static native String tolowerc(String jarg1);
  public final static native String slugify(String jarg1);
  public final static native boolean startsWith(String jarg1, String jarg2);
  public final static native String encrypt(String jarg1, String jarg2);
  public final static native String decrypt(String jarg1, String jarg2);
  public final static native String escapeUrl(String jarg1);
  /**
   * Returns a bare handle rather than a Java array, so the pieces stay on the native side; the
   * separator is a Java char, one UTF-16 code unit, so characters outside the Basic Multilingual
   * Plane cannot be given.
   */
  public final static native long split(String jarg1, char jarg2);
  public final static native String trim(String jarg1);
  /**
   * Returns the 64-bit long type serializeTime takes.
   */
  public final static native long timeNow();
  /**
   * Placement in this class does not affect binding, so new_CardSorter and delete_CardSorter can
   * sit far from the CardSorter_ methods further down.
   */
  public final static native long new_CardSorter();
  public final static native void delete_CardSorter(long jarg1);
  /**
   * Takes a CardExpansionList pair, while the category getters below return bare handles.
   */
  public final static native void SearchOptions_setExpansionList(long jarg1, SearchOptions jarg1_, long jarg2, CardExpansionList jarg2_);
  public final static native long SearchOptions_getCollSection(long jarg1, SearchOptions jarg1_);
  public final static native long SearchOptions_getSortSection(long jarg1, SearchOptions jarg1_);
  public final static native long SearchOptions_getColorCategory(long jarg1, SearchOptions jarg1_);
  public final static native long SearchOptions_getProducesColorCategory(long jarg1, SearchOptions jarg1_);
  public final static native long SearchOptions_getCardTypeCategory(long jarg1, SearchOptions jarg1_);
  public final static native long SearchOptions_getCmcCategory(long jarg1, SearchOptions jarg1_);
  public final static native long SearchOptions_getPowerCategory(long jarg1, SearchOptions jarg1_);
  public final static native long SearchOptions_getToughnessCategory(long jarg1, SearchOptions jarg1_);
  public final static native long SearchOptions_getExpansionCategory(long jarg1, SearchOptions jarg1_);
  public final static native long SearchOptions_getCategory(long jarg1, SearchOptions jarg1_, String jarg2);
  /**
   * Two static String getters with no receiver.
   */
  public final static native String SearchOptions_CollChoiceId();
  public final static native String SearchOptions_SortChoiceId();
  public final static native long new_SearchOptions();
  /**
   * Construction and SearchOptions_init are separate native calls on one handle.
   */
  public final static native void SearchOptions_init(long jarg1, SearchOptions jarg1_);
  public final static native void delete_SearchOptions(long jarg1);
  public final static native String SearchOptionChoiceItem_getTitle(long jarg1, SearchOptionChoiceItem jarg1_);
  public final static native int SearchOptionChoiceItem_getIdx(long jarg1, SearchOptionChoiceItem jarg1_);
  /**
   * The int and String given here have the types SearchOptionChoiceItem_getIdx and
   * SearchOptionChoiceItem_getTitle return.
   */
  public final static native long new_SearchOptionChoiceItem(int jarg1, String jarg2);
  public final static native void delete_SearchOptionChoiceItem(long jarg1);
  public final static native String SearchOptionCategory_getTitle(long jarg1, SearchOptionCategory jarg1_);
  public final static native String SearchOptionCategory_getId(long jarg1, SearchOptionCategory jarg1_);
  public final static native long SearchOptionCategory_getSection(long jarg1, SearchOptionCategory jarg1_, int jarg2);
  public final static native long SearchOptionCategory_getSectionById(long jarg1, SearchOptionCategory jarg1_, String jarg2);
  public final static native int SearchOptionCategory_getSectionCount(long jarg1, SearchOptionCategory jarg1_);
  /**
   * Returns a bare handle for the String given.
   */
  public final static native long SearchOptionCategory_filter(long jarg1, SearchOptionCategory jarg1_, String jarg2);
  public final static native long new_SearchOptionCategory__SWIG_0();
  public final static native long new_SearchOptionCategory__SWIG_1(String jarg1, String jarg2);
  public final static native void delete_SearchOptionCategory(long jarg1);
  public final static native void SearchOptionFilter_addRow(long jarg1, SearchOptionFilter jarg1_, long jarg2, SearchOptionRow jarg2_);
  public final static native int SearchOptionFilter_getRowCount(long jarg1, SearchOptionFilter jarg1_);
  public final static native long SearchOptionFilter_getRow(long jarg1, SearchOptionFilter jarg1_, int jarg2);
  public final static native long new_SearchOptionFilter();
  public final static native void delete_SearchOptionFilter(long jarg1);
  /**
   * Constant getters like the others.
   */
  public final static native int SEARCH_MODE_NORMAL_get();
  public final static native int SEARCH_MODE_SUM_QTY_get();
  public final static native int SEARCH_MODE_DISTINCT_SETS_get();
  /**
   * Unprefixed, taking a SearchOptionCategory pair and a SearchOptionsState pair.
   */
  public final static native String getText(long jarg1, SearchOptionCategory jarg1_, long jarg2, SearchOptionsState jarg2_);
  public final static native boolean isExpansionCategory(String jarg1);
  public final static native boolean isSingleChoiceCategory(String jarg1);
  /**
   * Takes a CardExpansionList pair and a String and returns a bare handle.
   */
  public final static native long filterCardExpansions(long jarg1, CardExpansionList jarg1_, String jarg2);
  /**
   * Builds a RolCollRow from an existing one passed as a handle-object pair.
   */
  public final static native long new_RolCollRow__SWIG_2(long jarg1, RolCollRow jarg1_);
  /**
   * Takes and returns a bare handle with no Java object, so the input's owner must be kept
   * reachable by the caller.
   */
  public final static native long CollRowList_SWIGUpcast(long jarg1);
  /**
   * Takes a bare long with no object beside it.
   */
  public final static native long new_CollRowList(long jarg1);
  public final static native void delete_CollRowList(long jarg1);
  public final static native String CollRow_getTitle(long jarg1, CollRow jarg1_);
  public final static native String CollRow_getParam(long jarg1, CollRow jarg1_);
  public final static native String CollRow_getValue(long jarg1, CollRow jarg1_);
  public final static native long new_CollRow__SWIG_0();
  public final static native long new_CollRow__SWIG_1(long jarg1, CollRow jarg1_);
  /**
   * Takes three Strings, the same count and type CollRow_getTitle, CollRow_getParam and
   * CollRow_getValue return.
   */
  public final static native long new_CollRow__SWIG_2(String jarg1, String jarg2, String jarg3);
  public final static native void delete_CollRow(long jarg1);
  /**
   * Takes a SearchCardParams pair and a CardCollection pair besides the row.
   */
  public final static native void CollRow_apply(long jarg1, CollRow jarg1_, long jarg2, SearchCardParams jarg2_, long jarg3, CardCollection jarg3_);
  public final static native String CollRow_serialize(long jarg1, CollRow jarg1_);
  /**
   * Unlike CollRow_serialize, takes no CollRow and returns a handle from the String alone.
   */
  public final static native long CollRow_deserialize(String jarg1);
  public final static native long CollRow_getList(String jarg1);
  /**
   * Needs three pairs: CardCollection, CardDatabase and CardExpansionList.
   */
  public final static native long CollRow_getSetList(long jarg1, CardCollection jarg1_, long jarg2, CardDatabase jarg2_, long jarg3, CardExpansionList jarg3_);
  /**
   * Takes a CardCollection pair, two Strings and a boolean.
   */
  public final static native String CollectionUtils_postCollToQsUrl(long jarg1, CollectionUtils jarg1_, long jarg2, CardCollection jarg2_, String jarg3, String jarg4, boolean jarg5);
  public final static native long new_CollectionUtils();
  public final static native void delete_CollectionUtils(long jarg1);
  /**
   * Later export calls take no Deck, so whatever Deck data they use comes from what this
   * constructor was given.
   */
  public final static native long new_DeckFormatter(long jarg1, Deck jarg1_);
  public final static native void delete_DeckFormatter(long jarg1);
  public final static native void DeckFormatter_setTextSignature(long jarg1, DeckFormatter jarg1_, String jarg2);
  /**
   * DeckFormatter_exportText and DeckFormatter_exportHtml take a CardSorter pair; the other two
   * exporters take nothing but the formatter.
   */
  public final static native String DeckFormatter_exportText(long jarg1, DeckFormatter jarg1_, String jarg2, long jarg3, CardSorter jarg3_);
  public final static native String DeckFormatter_exportMtgoText(long jarg1, DeckFormatter jarg1_);
  public final static native String DeckFormatter_exportHtml(long jarg1, DeckFormatter jarg1_, long jarg2, CardSorter jarg2_);
  public final static native String DeckFormatter_exportDec(long jarg1, DeckFormatter jarg1_);
  /**
   * DeckLoader_loadDec and DeckLoader_loadMwDec return nothing, so problems come back only through
   * DeckLoader_warningsCount and DeckLoader_warnings.
   */
  public final static native long new_DeckLoader(long jarg1, Deck jarg1_, long jarg2, CardDatabase jarg2_);
  public final static native void DeckLoader_loadDec(long jarg1, DeckLoader jarg1_, String jarg2);
  public final static native void DeckLoader_loadMwDec(long jarg1, DeckLoader jarg1_, String jarg2);
  public final static native int DeckLoader_warningsCount(long jarg1, DeckLoader jarg1_);
  public final static native String DeckLoader_warnings(long jarg1, DeckLoader jarg1_);
  public final static native void delete_DeckLoader(long jarg1);
  /**
   * Card construction sits here, apart from the Card_ accessors at the top; binding does not
   * depend on order.
   */
  public final static native long new_Card();
  public final static native void delete_Card(long jarg1);
  public final static native long new_DeckPricer();
  /**
   * The two compile overloads differ only by the trailing CardCollection pair.
   */
  public final static native void DeckPricer_compile__SWIG_0(long jarg1, DeckPricer jarg1_, long jarg2, Deck jarg2_, long jarg3, CardDatabase jarg3_);
  public final static native void DeckPricer_compile__SWIG_1(long jarg1, DeckPricer jarg1_, long jarg2, Deck jarg2_, long jarg3, CardDatabase jarg3_, long jarg4, CardCollection jarg4_);
  /**
   * The boolean is the only direct result; any card comes back through the Card pair.
   */
  public final static native boolean DeckPricer_takeNextPrice(long jarg1, DeckPricer jarg1_, long jarg2, Card jarg2_);
  public final static native int DeckPricer_fetchCount(long jarg1, DeckPricer jarg1_);
  public final static native void DeckPricer_setPriceCheapest(long jarg1, DeckPricer jarg1_, boolean jarg2);
  public final static native void DeckPricer_setPrice(long jarg1, DeckPricer jarg1_, long jarg2, Card jarg2_, long jarg3, CardPrice jarg3_);
  /**
   * Cents totals are Java ints, capped at 2,147,483,647 cents.
   */
  public final static native int DeckPricer_totalCents(long jarg1, DeckPricer jarg1_);
  public final static native int DeckPricer_mainCents(long jarg1, DeckPricer jarg1_);
  public final static native int DeckPricer_sbCents(long jarg1, DeckPricer jarg1_);
  /**
   * Returns a bare handle for the String given.
   */
  public final static native long DeckPricer_getPrice(long jarg1, DeckPricer jarg1_, String jarg2);
  /**
   * These three return nothing and fill the CardList pair passed in.
   */
  public final static native void DeckPricer_getMainCards(long jarg1, DeckPricer jarg1_, long jarg2, CardList jarg2_);
  public final static native void DeckPricer_getSbCards(long jarg1, DeckPricer jarg1_, long jarg2, CardList jarg2_);
  public final static native void DeckPricer_getAllCards(long jarg1, DeckPricer jarg1_, long jarg2, CardList jarg2_);
  public final static native void delete_DeckPricer(long jarg1);
  public final static native String DeckSortItem_getName(long jarg1, DeckSortItem jarg1_);
  public final static native int DeckSortItem_getCategoryIdx(long jarg1, DeckSortItem jarg1_);
  public final static native int DeckSortItem_getSortType(long jarg1, DeckSortItem jarg1_);
  public final static native boolean DeckSortItem_isTextSort(long jarg1, DeckSortItem jarg1_);
  public final static native boolean DeckSortItem_isCollSort(long jarg1, DeckSortItem jarg1_);
  /**
   * Takes an int, a String and an int.
   */
  public final static native long new_DeckSortItem(int jarg1, String jarg2, int jarg3);
  public final static native void delete_DeckSortItem(long jarg1);
  public final static native int DeckSortInfo_getCategoryCount(long jarg1, DeckSortInfo jarg1_);
  public final static native String DeckSortInfo_getCategoryTitle(long jarg1, DeckSortInfo jarg1_, int jarg2);
  public final static native int DeckSortInfo_getSortItemCount(long jarg1, DeckSortInfo jarg1_);
  public final static native long DeckSortInfo_getSortItem(long jarg1, DeckSortInfo jarg1_, int jarg2);
  public final static native long new_DeckSortInfo();
  public final static native void delete_DeckSortInfo(long jarg1);
  /**
   * These CardSorter_ methods take no handle, so they run without new_CardSorter.
   */
  public final static native int CardSorter_sortType(int jarg1);
  public final static native String CardSorter_sortName(int jarg1);
  public final static native int CardSorter_simpleSortsCount();
  public final static native String CardSorter_simpleSortsTitle(int jarg1);
  public final static native int CardSorter_numSortTypes();
  /**
   * SortTypesList and SortNames are read and written as bare longs with no receiver, shared by
   * every caller in the process.
   */
  public final static native long SortTypesList_get();
  public final static native void SortTypesList_set(long jarg1);
  public final static native long SortNames_get();
  public final static native void SortNames_set(long jarg1);
  /**
   * Constant getters like the others; NUM_SORT_TYPES_get and CardSorter_numSortTypes are separate
   * calls.
   */
  public final static native int SORTBY_NAME_get();
  public final static native int SORTBY_SET_get();
  public final static native int SORTBY_COST_get();
  public final static native int SORTBY_COLOR_get();
  public final static native int SORTBY_TYPE_get();
  public final static native int SORTBY_TYPE2_get();
  public final static native int SORTBY_RARITY_get();
  public final static native int SORTBY_COLL_get();
  public final static native int SORTBY_TEXT_get();
  public final static native int SORTBY_FORMAT_STANDARD_get();
  public final static native int SORTBY_FORMAT_EXTENDED_get();
  public final static native int SORTBY_FORMAT_MODERN_get();
  public final static native int SORTBY_FORMAT_LEGACY_get();
  public final static native int SORTBY_FORMAT_PAUPER_get();
  public final static native int SORTBY_FORMAT_EDH_get();
  public final static native int SORTBY_COUNT_get();
  public final static native int NUM_SORT_TYPES_get();
  /**
   * Each sortDeckBy method takes the sorter and a Deck pair and returns nothing.
   */
  public final static native void CardSorter_sortDeckByName(long jarg1, CardSorter jarg1_, long jarg2, Deck jarg2_);
  public final static native void CardSorter_sortDeckByCost(long jarg1, CardSorter jarg1_, long jarg2, Deck jarg2_);
  public final static native void CardSorter_sortDeckByColor(long jarg1, CardSorter jarg1_, long jarg2, Deck jarg2_);
  public final static native void CardSorter_sortDeckByType(long jarg1, CardSorter jarg1_, long jarg2, Deck jarg2_);
  public final static native void CardSorter_sortDeckByRarity(long jarg1, CardSorter jarg1_, long jarg2, Deck jarg2_);
  public final static native void CardSorter_sortDeckBySet(long jarg1, CardSorter jarg1_, long jarg2, Deck jarg2_);
  /**
   * Unlike the sortDeckBy methods, it also needs a CardDatabase pair.
   */
  public final static native void CardSorter_sortDeck(long jarg1, CardSorter jarg1_, long jarg2, CardDatabase jarg2_, long jarg3, Deck jarg3_);
  /**
   * CardSorter_listCount returns the int type CardSorter_list, CardSorter_isSideboardList and
   * CardSorter_isMissingList take.
   */
  public final static native int CardSorter_listCount(long jarg1, CardSorter jarg1_);
  public final static native long CardSorter_list(long jarg1, CardSorter jarg1_, int jarg2);
  public final static native boolean CardSorter_isSideboardList(long jarg1, CardSorter jarg1_, int jarg2);
  public final static native boolean CardSorter_isMissingList(long jarg1, CardSorter jarg1_, int jarg2);
  /**
   * Takes a CardList pair and two ints and returns an int.
   */
  public final static native int CardSorter_flatten(long jarg1, CardSorter jarg1_, long jarg2, CardList jarg2_, int jarg3, int jarg4);
  public final static native void CardSorter_sortListByColor(long jarg1, CardSorter jarg1_, long jarg2, CardList jarg2_);
  public final static native void CardSorter_sortListByCost(long jarg1, CardSorter jarg1_, long jarg2, CardList jarg2_);
  public final static native void CardSorter_sortListByType(long jarg1, CardSorter jarg1_, long jarg2, CardList jarg2_);
  public final static native void CardSorter_sortListByRarity(long jarg1, CardSorter jarg1_, long jarg2, CardList jarg2_);
  /**
   * The setter takes a CardCollection pair, but CardSorter_getSortColl returns a bare handle.
   */
  public final static native void CardSorter_setSortColl(long jarg1, CardSorter jarg1_, long jarg2, CardCollection jarg2_);
  public final static native void CardSorter_setSortText(long jarg1, CardSorter jarg1_, String jarg2);
  public final static native long CardSorter_getSortColl(long jarg1, CardSorter jarg1_);
  public final static native long CardSorter_getSortDeck(long jarg1, CardSorter jarg1_);
  public final static native String CardSorter_getSortText(long jarg1, CardSorter jarg1_);
  /**
   * CardSorter_setSortType and CardSorter_getSortType move one int.
   */
  public final static native void CardSorter_setSortType(long jarg1, CardSorter jarg1_, int jarg2);
  public final static native int CardSorter_getSortType(long jarg1, CardSorter jarg1_);
  /**
   * RolCollRow_count returns the int type RolCollRow_get takes; RolCollRow_get returns a bare
   * handle.
   */
  public final static native int RolCollRow_count(long jarg1, RolCollRow jarg1_);
  public final static native long RolCollRow_get(long jarg1, RolCollRow jarg1_, int jarg2);
}
