// Decked::CardPrice: one card's price at one price source (regular and foil), when it was fetched,
// and its record in the price cache. CardSinglePrice: one amount in whole cents.
//
// Record (serialize): one line "P1|<mvid>|<source>|<priceTime>|<regular cents>|<regular qty>|
// <regular link>|<foil cents>|<foil qty>|<foil link>", with backslash, '|', CR and newline in the
// strings written as \\ \p \r \n. deserialize of anything else gives an empty price.
// priceTime is seconds since 1970 (time_t); 0 means never fetched.
#ifndef DECKED_CARDPRICE_H
#define DECKED_CARDPRICE_H

#include <ctime>
#include <string>

namespace Decked {

class CardSinglePrice {
public:
  int cents = 0;
  // Offers behind the amount, as the source tells it (0 when it does not).
  int qty = 0;
  // The source's shop page for the card.
  std::string link;
  CardSinglePrice();
};

class CardPrice {
public:
  void deserialize(const std::string& src);
  std::string serialize() const;
  // Never fetched, or fetched longer ago than STALE_SECONDS.
  bool isStale() const;
  // A regular or foil amount is known.
  bool isValid() const;
  // 0: today, 1: within a week, 2: within a month, 3: older, -1: never fetched.
  int priceTiming() const;
  void setCurrentTime();
  // Whole hours since the price was fetched, -1 if never.
  int priceTimeAgo() const;
  // No foil amount from the source, so foilApproxCents estimates it from the regular one.
  bool isFoilApprox() const;
  // The foil amount, or FOIL_FACTOR times the regular one when the source has none.
  int foilApproxCents() const;
  int mvid = 0;
  std::string source;
  time_t priceTime = 0;
  CardSinglePrice regularPrice;
  CardSinglePrice foilPrice;
  CardPrice();
  // An empty (invalid) price of the source sourceId.
  CardPrice(const std::string& sourceId);

#ifndef SWIG
  static const int STALE_SECONDS = 24 * 3600;
  static const int FOIL_FACTOR = 2;
#endif
};

}

#endif
