#include "CardList.h"
#include <algorithm>
#include <random>

namespace Decked {

CardList::CardList() {}
CardList::CardList(const CardList& other) : m_cards(other.m_cards), m_name(other.m_name) {}

int CardList::count() const { return (int)m_cards.size(); }

Card& CardList::card(int pos) {
  static Card empty;
  if (pos < 0 || pos >= count()) {
    empty = Card();
    return empty;
  }
  return m_cards[pos];
}

int CardList::qty() const {
  int total = 0;
  for (const Card& c : m_cards)
    total += c.m_qty;
  return total;
}

std::string CardList::name() const { return m_name; }
void CardList::setName(const std::string& nm) { m_name = nm; }
void CardList::addCard(const Card& c) { m_cards.push_back(c); }

void CardList::addCardAt(const Card& c, int pos) {
  if (pos < 0)
    pos = 0;
  if (pos >= count())
    m_cards.push_back(c);
  else
    m_cards.insert(m_cards.begin() + pos, c);
}

void CardList::addList(const CardList& list) {
  std::vector<Card> cards = list.m_cards;  // list may be this list
  m_cards.insert(m_cards.end(), cards.begin(), cards.end());
}

void CardList::removeAt(int pos) {
  if (pos >= 0 && pos < count())
    m_cards.erase(m_cards.begin() + pos);
}

void CardList::removeAll() { m_cards.clear(); }

void CardList::copy(const CardList& other) {
  if (&other == this)
    return;
  m_cards = other.m_cards;
  m_name = other.m_name;
}

void CardList::standardSort() {
  std::stable_sort(m_cards.begin(), m_cards.end(), [](const Card& a, const Card& b) {
    if (a.m_colorOrder != b.m_colorOrder)
      return a.m_colorOrder < b.m_colorOrder;
    if (a.m_cmc != b.m_cmc)
      return a.m_cmc < b.m_cmc;
    return a.m_name < b.m_name;
  });
}

void CardList::sortByName() {
  std::stable_sort(m_cards.begin(), m_cards.end(),
                   [](const Card& a, const Card& b) { return a.m_name < b.m_name; });
}

void CardList::shuffle() {
  static std::mt19937 rng(std::random_device{}());
  std::shuffle(m_cards.begin(), m_cards.end(), rng);
}

int CardList::idxOfMvid(int mvid) const {
  for (size_t i = 0; i < m_cards.size(); i++)
    if (m_cards[i].m_mvid == mvid)
      return (int)i;
  return -1;
}

}
