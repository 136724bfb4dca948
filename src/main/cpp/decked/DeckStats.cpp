#include "DeckStats.h"

#include <algorithm>
#include <cctype>
#include <map>
#include "CardTotals.h"
#include "DeckedUtils.h"

namespace Decked {

std::string DeckStatsAggregateItem::title() const { return m_title; }
int DeckStatsAggregateItem::total() const { return m_total; }

int DeckStatsAggregate::totalFactors() const { return (int)m_items.size(); }

std::string DeckStatsAggregate::factorTitle(int i) const {
  return i >= 0 && i < totalFactors() ? m_items[i].m_title : "";
}

int DeckStatsAggregate::factorTotal(int i) const {
  return i >= 0 && i < totalFactors() ? m_items[i].m_total : 0;
}

int DeckStatsAggregate::totalCards() const { return m_totalCards; }

double DeckStatsAggregate::factorPercentage(int i) const {
  return m_totalCards > 0 ? (double)factorTotal(i) / m_totalCards : 0;
}

void DeckStatsAggregate::add(const std::string& title, int count) {
  for (DeckStatsAggregateItem& item : m_items) {
    if (item.m_title == title) {
      item.m_total += count;
      return;
    }
  }
  m_items.push_back(DeckStatsAggregateItem(title, count));
}

void DeckStats::compile(const Deck& deck) {
  m_curve = DeckStatsAggregate();
  m_symbols = DeckStatsAggregate();
  m_types = DeckStatsAggregate();

  for (int cmc = 0; cmc <= 6; cmc++) m_curve.add(cmc == 6 ? "6+" : intToString(cmc), 0);
  static const char* typeOrder[] = { "Creature", "Planeswalker", "Instant", "Sorcery", "Artifact",
                                     "Enchantment", "Land", "Other" };
  for (const char* t : typeOrder) m_types.add(t, 0);

  CardList main;
  deck.mainConst().getCards(main);
  std::map<std::string, int> symbols;
  int spells = 0, costSum = 0;
  for (const Card& c : main.m_cards) {
    int n = c.qty();
    m_types.add(CardTotals::mainType(c), n);
    m_types.m_totalCards += n;
    if (c.isLand()) continue;
    int cmc = std::max(0, c.cmc());
    m_curve.add(cmc >= 6 ? "6+" : intToString(cmc), n);
    m_curve.m_totalCards += n;
    spells += n;
    costSum += cmc * n;
    // Coloured symbols, braced ("{R}", hybrid "{W/U}" giving WU) or bare ("2RR"); generic and X
    // costs are left out.
    std::string cost = c.manaCost();
    for (size_t i = 0; i < cost.size(); i++) {
      std::string raw(1, cost[i]);
      if (cost[i] == '{') {
        size_t close = cost.find('}', i);
        if (close == std::string::npos) break;
        raw = cost.substr(i + 1, close - i - 1);
        i = close;
      }
      std::string sym;
      for (char ch : raw)
        if (ch != '/') sym += (char)toupper((unsigned char)ch);
      if (!sym.empty() && sym.find_first_not_of("WUBRG") == std::string::npos) symbols[sym] += n;
    }
  }
  m_avgCost = spells > 0 ? (double)costSum / spells : 0;

  // Single colours in WUBRG order, then the hybrids.
  std::vector<std::pair<std::string, int> > ordered(symbols.begin(), symbols.end());
  std::stable_sort(ordered.begin(), ordered.end(), [](const std::pair<std::string, int>& a,
                                                      const std::pair<std::string, int>& b) {
    if (a.first.size() != b.first.size()) return a.first.size() < b.first.size();
    return std::string("WUBRG").find(a.first[0]) < std::string("WUBRG").find(b.first[0]);
  });
  for (const auto& s : ordered) {
    m_symbols.add(s.first, s.second);
    m_symbols.m_totalCards += s.second;
  }

  // Only the types the deck has.
  std::vector<DeckStatsAggregateItem> present;
  for (const DeckStatsAggregateItem& item : m_types.m_items)
    if (item.m_total > 0) present.push_back(item);
  m_types.m_items = present;
}

DeckStatsAggregate* DeckStats::manaCurve() { return &m_curve; }
DeckStatsAggregate* DeckStats::manaSymbols() { return &m_symbols; }
DeckStatsAggregate* DeckStats::cardTypes() { return &m_types; }
double DeckStats::avgCastingCost() const { return m_avgCost; }

}
