// Web addresses for a card or a deck.
#ifndef DECKED_CARDUTILS_H
#define DECKED_CARDUTILS_H

#include <string>
#include "Card.h"
#include "Deck.h"

namespace Decked {

class CardUtils {
public:
  // The card's page in the card catalogue, by mvid.
  static std::string gathererUrl(const Card& pCard);
  // Price history chart of the card.
  static std::string cardSharkChartUrl(const Card& pCard);
  // A page on serverName showing the deck: ?main=<qty name;...>&sb=<...>, URL-escaped.
  static std::string shareDeckUrl(const std::string& serverName, const Deck& pDeck);
  // Card art, as LoadCardImageAsyncTask fetches it: the expansion with ':' dropped, escaped.
  static std::string imageSdUrl(const Card& pCard);
  static std::string imageHdUrl(const Card& pCard);
};

}

#endif
