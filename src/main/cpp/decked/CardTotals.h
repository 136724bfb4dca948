// Decked::CardTotals: a tally of cards by colour ("W", "U", "B", "R", "G", "C" for colourless)
// and main type ("Creature", "Land", ...).
#ifndef DECKED_CARDTOTALS_H
#define DECKED_CARDTOTALS_H

#include <map>
#include <string>
#include "Card.h"

namespace Decked {

class CardTotals {
public:
  void reset();
  // Count num copies of the card under each of its colours and its type.
  void add(const Card& card, int num);
  // Copies counted under colour key1 and type key2; "" matches any. A card of two colours counts
  // once in total("", type).
  int total(const std::string& key1, const std::string& key2);
  // Copies added.
  int sumTotal();

#ifndef SWIG
  // The card's main type as shown in the stats.
  static std::string mainType(const Card& card);
  // The card's colour letters in WUBRG order, "C" for none.
  static std::string colorKeys(const Card& card);
private:
  std::map<std::pair<std::string, std::string>, int> m_byColor;
  std::map<std::string, int> m_byType;
  int m_sum = 0;
#endif
};

}

#endif
