// Decked::AddLandsCalculator: proposes basic lands, split by the colours of the main deck's mana
// symbols, so that lands make up a given share of the main deck; either added to the lands
// already there or replacing them (only the basic ones, or all).
#ifndef DECKED_ADDLANDSCALCULATOR_H
#define DECKED_ADDLANDSCALCULATOR_H

#include <string>
#include <vector>
#include "Card.h"
#include "Deck.h"

namespace Decked {

class CardDatabase;

class AddLandsCalculator {
public:
  AddLandsCalculator();
  // The deck's present land share, kept within 0.20..0.50 (0.40 without lands); also sets
  // replace (when the deck has lands) and replace basic.
  double guessSettings(const Deck& deck);
  // Works out the lands for the land share (0..1) of the main deck.
  void calculate(CardDatabase* cardDb, const Deck& deck, double landShare);
  // Puts the proposed lands into the deck (after taking out the replaced ones).
  void apply(Deck& deck);
  int getLandCount() const;
  // The land card iLand with qty() copies.
  void getLand(int iLand, Card* card);
  std::string getHeading() const;
  void setReplace(bool v);
  bool isReplace() const;
  void setReplaceBasic(bool v);
  bool isReplaceBasic() const;

#ifndef SWIG
private:
  bool replaces(const Card& card) const;
  bool m_replace = false;
  bool m_replaceBasic = true;
  std::vector<Card> m_lands;
  std::string m_heading;
#endif
};

}

#endif
