// Decked::DeckStats: the main deck's mana curve, average cost, mana symbols and card types.
#ifndef DECKED_DECKSTATS_H
#define DECKED_DECKSTATS_H

#include <string>
#include <vector>
#include "Deck.h"

namespace Decked {

#ifdef SWIG
%nodefaultctor DeckStatsAggregateItem;
#endif

class DeckStatsAggregateItem {
public:
  std::string title() const;
  int total() const;

#ifndef SWIG
  DeckStatsAggregateItem(const std::string& title, int total) : m_title(title), m_total(total) {}
  std::string m_title;
  int m_total;
#endif
};

// Factors (a title and a count each) out of a number of cards.
class DeckStatsAggregate {
public:
  int totalFactors() const;
  std::string factorTitle(int i) const;
  int factorTotal(int i) const;
  int totalCards() const;
  // factorTotal(i) / totalCards(), 0..1.
  double factorPercentage(int i) const;

#ifndef SWIG
  void add(const std::string& title, int count);
  std::vector<DeckStatsAggregateItem> m_items;
  int m_totalCards = 0;
#endif
};

class DeckStats {
public:
  void compile(const Deck& deck);
  // Spells by converted cost: "0" .. "5", "6+".
  DeckStatsAggregate* manaCurve();
  // Coloured mana symbols in the costs, titled by symbol name ("W", "U", ..., hybrid "WU").
  DeckStatsAggregate* manaSymbols();
  // Cards by their main type.
  DeckStatsAggregate* cardTypes();
  // Mean converted cost of the spells (lands left out).
  double avgCastingCost() const;

#ifndef SWIG
private:
  DeckStatsAggregate m_curve, m_symbols, m_types;
  double m_avgCost = 0;
#endif
};

}

#endif
