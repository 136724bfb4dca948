// Decked::CardSet: cards keyed by name, each entry a Card whose qty() is the number held
// (a deck's main board or sideboard). CardSetIterator walks its entries.
#ifndef DECKED_CARDSET_H
#define DECKED_CARDSET_H

#include <map>
#include <string>
#include "Card.h"
#include "CardList.h"

namespace Decked {

class CardSetIterator {
public:
  CardSetIterator();
  CardSetIterator(map<std::string, Card>::const_iterator _begin, map<std::string, Card>::const_iterator _end);
  bool hasNext() const;
  // The next entry, owned by the set; past the end gives an empty card, never null.
  const Card& next();

#ifndef SWIG
  map<std::string, Card>::const_iterator m_it, m_end;
#endif
};

class CardSet {
public:
  CardSet();
  CardSet(const CardSet& other);
  bool isEmpty() const;
  // Adds incr copies of c under its name (the first Card added for a name is kept). A negative
  // incr removes; an entry whose count falls to 0 or below is dropped. True if the set changed.
  bool addCard(const Card& c, int incr);
  void addAll(const CardSet& other);
  // Adds each entry of list, qty() copies of it.
  void addList(const CardList& list);
  void removeCard(const std::string& key, int decr);
  int cardQty(const std::string& key) const;
  // Appends one entry per name to list, its qty() the count.
  void getCards(CardList& list) const;
  int totalQty() const;
  void removeAll();
  CardSetIterator* iterator() const;

#ifndef SWIG
  map<std::string, Card> m_cards;
#endif
};

}

#ifdef SWIG
%newobject Decked::CardSet::iterator;
#endif

#endif
