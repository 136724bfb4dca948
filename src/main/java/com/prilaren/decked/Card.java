/*
 * Exposes the fields of a native card through one DeckedJNI call per accessor, with no caching on
 * the Java side, and setQty as the only setter. Other wrappers take a Card by its native pointer
 * as an argument, for example CardDatabase.findCard and AddLandsCalculator.getLand.
 */
package com.prilaren.decked;

public class Card {
  /**
   * Native address; 0 after delete, and every accessor passes it to native code as it stands.
   */
  private transient long swigCPtr;
  /**
   * Decides whether delete frees the native card or only forgets it.
   */
  protected transient boolean swigCMemOwn;

  protected Card(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Card obj) {
    // Null maps to 0, so a null Card argument reaches native code as address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native card only when this wrapper owns it; either way the pointer becomes 0, so a
   * second delete, including one from finalize, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_Card(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Creates a new native card that this wrapper owns and frees on delete.
   */
  public Card() {
    this(DeckedJNI.new_Card(), true);
  }

  public boolean isEmpty() {
    return DeckedJNI.Card_isEmpty(swigCPtr, this);
  }

  public String name() {
    return DeckedJNI.Card_name(swigCPtr, this);
  }

  public String text() {
    return DeckedJNI.Card_text(swigCPtr, this);
  }

  public String expansion() {
    return DeckedJNI.Card_expansion(swigCPtr, this);
  }

  public String power() {
    return DeckedJNI.Card_power(swigCPtr, this);
  }

  public String toughness() {
    return DeckedJNI.Card_toughness(swigCPtr, this);
  }

  public String type() {
    return DeckedJNI.Card_type(swigCPtr, this);
  }

  public String rarity() {
    return DeckedJNI.Card_rarity(swigCPtr, this);
  }

  public String manaCost() {
    return DeckedJNI.Card_manaCost(swigCPtr, this);
  }

  public int cmc() {
    return DeckedJNI.Card_cmc(swigCPtr, this);
  }

  public String typeAndPt() {
    return DeckedJNI.Card_typeAndPt(swigCPtr, this);
  }

  public int transformMvid() {
    return DeckedJNI.Card_transformMvid(swigCPtr, this);
  }

  public String specialType() {
    return DeckedJNI.Card_specialType(swigCPtr, this);
  }

  public boolean isNightSide() {
    return DeckedJNI.Card_isNightSide(swigCPtr, this);
  }

  public boolean isDaySide() {
    return DeckedJNI.Card_isDaySide(swigCPtr, this);
  }

  public boolean isCreature() {
    return DeckedJNI.Card_isCreature(swigCPtr, this);
  }

  public boolean isLand() {
    return DeckedJNI.Card_isLand(swigCPtr, this);
  }

  public boolean isArtifact() {
    return DeckedJNI.Card_isArtifact(swigCPtr, this);
  }

  public boolean isInstant() {
    return DeckedJNI.Card_isInstant(swigCPtr, this);
  }

  public boolean isSorcery() {
    return DeckedJNI.Card_isSorcery(swigCPtr, this);
  }

  public boolean isEnchantment() {
    return DeckedJNI.Card_isEnchantment(swigCPtr, this);
  }

  public boolean isPlaneswalker() {
    return DeckedJNI.Card_isPlaneswalker(swigCPtr, this);
  }

  public boolean isSplitCard() {
    return DeckedJNI.Card_isSplitCard(swigCPtr, this);
  }

  public int colorOrder() {
    return DeckedJNI.Card_colorOrder(swigCPtr, this);
  }

  /**
   * Writes the quantity into the native card; qty reads it back from the same native object.
   */
  public void setQty(int qty) {
    DeckedJNI.Card_setQty(swigCPtr, this, qty);
  }

  public int qty() {
    return DeckedJNI.Card_qty(swigCPtr, this);
  }

  public int mvid() {
    return DeckedJNI.Card_mvid(swigCPtr, this);
  }

  public boolean isBasicLand() {
    return DeckedJNI.Card_isBasicLand(swigCPtr, this);
  }

  /**
   * format.swigValue() runs in Java before the native call, so a null format throws
   * NullPointerException here.
   */
  public boolean isFormatLegal(TournamentFormat format) {
    return DeckedJNI.Card_isFormatLegal(swigCPtr, this, format.swigValue());
  }

  /**
   * Passes the color's int code, for example COLOR_BLUE as 2; a null color throws
   * NullPointerException before native code is reached.
   */
  public boolean isColor(CardColor color) {
    return DeckedJNI.Card_isColor(swigCPtr, this, color.swigValue());
  }

  public int draftRating() {
    return DeckedJNI.Card_draftRating(swigCPtr, this);
  }

  public boolean isMoneyRare() {
    return DeckedJNI.Card_isMoneyRare(swigCPtr, this);
  }

}
