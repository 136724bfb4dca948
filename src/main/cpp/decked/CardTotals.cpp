#include "CardTotals.h"

namespace Decked {

std::string CardTotals::mainType(const Card& card) {
  if (card.isLand()) return "Land";
  if (card.isCreature()) return "Creature";
  if (card.isPlaneswalker()) return "Planeswalker";
  if (card.isInstant()) return "Instant";
  if (card.isSorcery()) return "Sorcery";
  if (card.isArtifact()) return "Artifact";
  if (card.isEnchantment()) return "Enchantment";
  return "Other";
}

std::string CardTotals::colorKeys(const Card& card) {
  static const CardColor order[] = { COLOR_WHITE, COLOR_BLUE, COLOR_BLACK, COLOR_RED, COLOR_GREEN };
  static const char letters[] = "WUBRG";
  std::string keys;
  for (int i = 0; i < 5; i++)
    if (card.isColor(order[i]))
      keys += letters[i];
  return keys.empty() ? "C" : keys;
}

void CardTotals::reset() {
  m_byColor.clear();
  m_byType.clear();
  m_sum = 0;
}

void CardTotals::add(const Card& card, int num) {
  std::string type = mainType(card);
  for (char c : colorKeys(card))
    m_byColor[std::make_pair(std::string(1, c), type)] += num;
  m_byType[type] += num;
  m_sum += num;
}

int CardTotals::total(const std::string& key1, const std::string& key2) {
  if (key1.empty()) {
    if (key2.empty()) return m_sum;
    auto it = m_byType.find(key2);
    return it == m_byType.end() ? 0 : it->second;
  }
  int n = 0;
  for (const auto& e : m_byColor)
    if (e.first.first == key1 && (key2.empty() || e.first.second == key2))
      n += e.second;
  return n;
}

int CardTotals::sumTotal() { return m_sum; }

}
