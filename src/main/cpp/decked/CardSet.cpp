#include "CardSet.h"

namespace Decked {

CardSetIterator::CardSetIterator() : m_it(), m_end(m_it) {}

CardSetIterator::CardSetIterator(map<std::string, Card>::const_iterator _begin,
                                 map<std::string, Card>::const_iterator _end)
    : m_it(_begin), m_end(_end) {}

bool CardSetIterator::hasNext() const { return m_it != m_end; }

const Card& CardSetIterator::next() {
  static Card empty;
  if (m_it == m_end) {
    empty = Card();
    return empty;
  }
  return (m_it++)->second;
}

CardSet::CardSet() {}
CardSet::CardSet(const CardSet& other) : m_cards(other.m_cards) {}

bool CardSet::isEmpty() const { return m_cards.empty(); }

bool CardSet::addCard(const Card& c, int incr) {
  if (incr == 0)
    return false;
  auto it = m_cards.find(c.m_name);
  if (it == m_cards.end()) {
    if (incr < 0)
      return false;
    Card entry = c;
    entry.m_qty = incr;
    m_cards[c.m_name] = entry;
    return true;
  }
  it->second.m_qty += incr;
  if (it->second.m_qty <= 0)
    m_cards.erase(it);
  return true;
}

void CardSet::addAll(const CardSet& other) {
  map<std::string, Card> entries = other.m_cards;  // other may be this set
  for (const auto& e : entries)
    addCard(e.second, e.second.m_qty);
}

void CardSet::addList(const CardList& list) {
  for (const Card& c : list.m_cards)
    addCard(c, c.m_qty);
}

void CardSet::removeCard(const std::string& key, int decr) {
  auto it = m_cards.find(key);
  if (it == m_cards.end() || decr <= 0)
    return;
  it->second.m_qty -= decr;
  if (it->second.m_qty <= 0)
    m_cards.erase(it);
}

int CardSet::cardQty(const std::string& key) const {
  auto it = m_cards.find(key);
  return it == m_cards.end() ? 0 : it->second.m_qty;
}

void CardSet::getCards(CardList& list) const {
  for (const auto& e : m_cards)
    list.addCard(e.second);
}

int CardSet::totalQty() const {
  int total = 0;
  for (const auto& e : m_cards)
    total += e.second.m_qty;
  return total;
}

void CardSet::removeAll() { m_cards.clear(); }

CardSetIterator* CardSet::iterator() const { return new CardSetIterator(m_cards.begin(), m_cards.end()); }

}
