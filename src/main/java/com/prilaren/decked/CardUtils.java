/*
 * Groups static native helpers that return URL strings for a single card or, given a server name,
 * for a deck. None of them use an instance pointer, so they work without creating a CardUtils. The
 * public constructor still allocates and owns a native object, which delete() or finalize()
 * releases.
 */
package com.prilaren.decked;

public class CardUtils {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CardUtils(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CardUtils obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        DeckedJNI.delete_CardUtils(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static String gathererUrl(Card pCard) {
    return DeckedJNI.CardUtils_gathererUrl(Card.getCPtr(pCard), pCard);
  }

  public static String imageSdUrl(Card pCard) {
    return DeckedJNI.CardUtils_imageSdUrl(Card.getCPtr(pCard), pCard);
  }

  public static String imageHdUrl(Card pCard) {
    return DeckedJNI.CardUtils_imageHdUrl(Card.getCPtr(pCard), pCard);
  }

  public static String cardSharkChartUrl(Card pCard) {
    return DeckedJNI.CardUtils_cardSharkChartUrl(Card.getCPtr(pCard), pCard);
  }

  /**
   * serverName is passed to native code unchanged, and a null pDeck is sent as address 0.
   */
  public static String shareDeckUrl(String serverName, Deck pDeck) {
    return DeckedJNI.CardUtils_shareDeckUrl(serverName, Deck.getCPtr(pDeck), pDeck);
  }

  public CardUtils() {
    this(DeckedJNI.new_CardUtils(), true);
  }

}
