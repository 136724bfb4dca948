// Decked::CardList: an ordered list of Card copies with a title (a deck section, a library, a
// sorter group). Duplicates are separate entries.
#ifndef DECKED_CARDLIST_H
#define DECKED_CARDLIST_H

#include <string>
#include <vector>
#include "Card.h"

namespace Decked {

class CardList {
public:
  int count() const;
  // The entry at pos, owned by the list; out of range gives an empty card, never null.
  Card& card(int pos);
  // Sum of the entries' qty().
  int qty() const;
  std::string name() const;
  void setName(const std::string& nm);
  void addCard(const Card& c);
  // Inserts before pos; pos >= count() appends.
  void addCardAt(const Card& c, int pos);
  void addList(const CardList& list);
  void removeAt(int pos);
  void removeAll();
  // Replaces this list's entries and name with those of other.
  void copy(const CardList& other);
  // By colour order, then converted mana cost, then name.
  void standardSort();
  void sortByName();
  void shuffle();
  // Position of the first entry with this mvid, -1 if none.
  int idxOfMvid(int mvid) const;
  CardList();
  CardList(const CardList& other);

#ifndef SWIG
  std::vector<Card> m_cards;
  std::string m_name;
#endif
};

}

#endif
