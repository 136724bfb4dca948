#include "AddLandsCalculator.h"

#include <cmath>
#include "CardDatabase.h"
#include "CardTotals.h"
#include "DeckStats.h"
#include "DeckedUtils.h"

namespace Decked {

namespace {
const char COLORS[] = "WUBRG";
const char* BASICS[] = { "Plains", "Island", "Swamp", "Mountain", "Forest" };
}

AddLandsCalculator::AddLandsCalculator() {}

bool AddLandsCalculator::replaces(const Card& card) const {
  return m_replace && card.isLand() && (!m_replaceBasic || card.isBasicLand());
}

double AddLandsCalculator::guessSettings(const Deck& deck) {
  CardList main;
  deck.mainConst().getCards(main);
  int lands = 0, total = 0;
  for (const Card& c : main.m_cards) {
    total += c.qty();
    if (c.isLand()) lands += c.qty();
  }
  m_replace = lands > 0;
  m_replaceBasic = true;
  if (lands == 0) return 0.40;
  double ratio = (double)lands / total;
  return ratio < 0.20 ? 0.20 : ratio > 0.50 ? 0.50 : ratio;
}

void AddLandsCalculator::calculate(CardDatabase* cardDb, const Deck& deck, double landShare) {
  double ratio = landShare < 0 ? 0 : landShare > 0.9 ? 0.9 : landShare;
  m_lands.clear();

  CardList main;
  deck.mainConst().getCards(main);
  CardTotals totals;
  int spells = 0, lands = 0, kept = 0;
  for (const Card& c : main.m_cards) {
    if (!c.isLand()) {
      spells += c.qty();
      totals.add(c, c.qty());
      continue;
    }
    lands += c.qty();
    if (!replaces(c)) kept += c.qty();
  }
  int target = (int)std::floor(ratio * spells / (1 - ratio) + 0.5);
  int toAdd = target > kept ? target - kept : 0;

  // Weights: the coloured mana symbols of the spells (a hybrid counts for each of its colours),
  // else the spells' colours.
  double weight[5] = { 0, 0, 0, 0, 0 }, sum = 0;
  DeckStats stats;
  stats.compile(deck);
  DeckStatsAggregate* symbols = stats.manaSymbols();
  for (int i = 0; i < symbols->totalFactors(); i++)
    for (char ch : symbols->factorTitle(i))
      weight[std::string(COLORS).find(ch)] += symbols->factorTotal(i);
  for (int k = 0; k < 5; k++) sum += weight[k];
  if (sum == 0) {
    for (int k = 0; k < 5; k++) sum += weight[k] = totals.total(std::string(1, COLORS[k]), "");
  }

  // Largest remainder, so the counts add up to toAdd.
  int counts[5] = { 0, 0, 0, 0, 0 };
  if (sum > 0 && toAdd > 0) {
    int given = 0;
    double rest[5];
    for (int k = 0; k < 5; k++) {
      double share = toAdd * weight[k] / sum;
      counts[k] = (int)std::floor(share);
      rest[k] = share - counts[k];
      given += counts[k];
    }
    while (given < toAdd) {
      int best = 0;
      for (int k = 1; k < 5; k++)
        if (rest[k] > rest[best]) best = k;
      counts[best]++;
      rest[best] = -1;
      given++;
    }
  }
  int added = 0;
  for (int k = 0; k < 5; k++) {
    if (counts[k] == 0) continue;
    Card land;
    if (!cardDb || !cardDb->findCardByName(BASICS[k], land)) {
      land = Card();
      land.m_name = BASICS[k];
      land.m_type = std::string("Basic Land - ") + BASICS[k];
      land.m_typeFlags = Card::TYPE_LAND;
    }
    land.setQty(counts[k]);
    m_lands.push_back(land);
    added += counts[k];
  }

  int finalLands = kept + added, finalTotal = spells + finalLands;
  std::string share = finalTotal > 0 ? intToString((int)std::floor(100.0 * finalLands / finalTotal + 0.5)) : "0";
  std::string result = intToString(finalLands) + " lands in " + intToString(finalTotal) + " cards (" + share + "%)";
  if (sum == 0 && toAdd > 0)
    m_heading = "No coloured spells to choose lands by";
  else if (m_replace)
    m_heading = "Replacing " + intToString(lands - kept) + " lands with " + intToString(added) + ": " + result;
  else
    m_heading = "Adding " + intToString(added) + " lands: " + result;
}

void AddLandsCalculator::apply(Deck& deck) {
  if (m_replace) {
    CardList main;
    deck.main().getCards(main);
    for (const Card& c : main.m_cards)
      if (replaces(c)) deck.main().removeCard(c.name(), c.qty());
  }
  for (const Card& land : m_lands) deck.main().addCard(land, land.qty());
}

int AddLandsCalculator::getLandCount() const { return (int)m_lands.size(); }

void AddLandsCalculator::getLand(int iLand, Card* card) {
  if (card && iLand >= 0 && iLand < getLandCount()) *card = m_lands[iLand];
}

std::string AddLandsCalculator::getHeading() const { return m_heading; }
void AddLandsCalculator::setReplace(bool v) { m_replace = v; }
bool AddLandsCalculator::isReplace() const { return m_replace; }
void AddLandsCalculator::setReplaceBasic(bool v) { m_replaceBasic = v; }
bool AddLandsCalculator::isReplaceBasic() const { return m_replaceBasic; }

}
