// Decked::DeckPricer: the value of a deck at one price source. compile lists the cards to price;
// the app takes them one by one (takeNextPrice), fetches each price on its pricing threads and
// hands it back (setPrice, from any thread); the totals and per-card prices grow as they arrive.
// A card is priced at its own printing, or with setPriceCheapest(true) at the cheapest printing
// of its name. A card without a valid price adds nothing to the totals.
#ifndef DECKED_DECKPRICER_H
#define DECKED_DECKPRICER_H

#include <deque>
#include <map>
#include <mutex>
#include <string>
#include <vector>
#include "Card.h"
#include "CardList.h"
#include "CardPrice.h"
#include "CardDatabase.h"
#include "Deck.h"

namespace Decked {

class CardCollection;

class DeckPricer {
public:
  DeckPricer();
  void setPriceCheapest(bool cheapest);
  void compile(const Deck& deck, CardDatabase& cardDatabase);
  // Prices only the copies of each card that coll does not hold (any printing).
  void compile(const Deck& deck, CardDatabase& cardDatabase, CardCollection& coll);
  // How many prices compile asked for.
  int fetchCount();
  // The next card to price into card; false when none is left.
  bool takeNextPrice(Card& card);
  void setPrice(const Card& card, const CardPrice& price);
  int totalCents();
  int mainCents();
  int sbCents();
  // A copy of the price of the card of this name (invalid if it has none yet).
  CardPrice getPrice(const std::string& cardName);
  // The cards priced, one entry per name with its quantity, at the printing priced.
  void getMainCards(CardList& listDest);
  void getSbCards(CardList& listDest);
  void getAllCards(CardList& listDest);

#ifndef SWIG
  struct Entry {
    Card card;                // the deck's printing, qty = copies to price
    std::vector<int> mvids;   // printings whose prices count for it
  };
  bool m_cheapest = false;
  std::vector<Entry> m_main, m_sb;
  std::deque<Card> m_queue;
  std::map<int, Card> m_printings;
  std::map<int, CardPrice> m_prices;
  int m_fetchCount = 0;
  std::mutex m_lock;
  void compileSet(const CardSet& set, CardDatabase& db, CardCollection* coll, std::map<std::string, int>& owned,
                  std::vector<Entry>& out);
  void doCompile(const Deck& deck, CardDatabase& db, CardCollection* coll);
  // The price and printing of an entry (under m_lock): the lowest valid price of its printings.
  const CardPrice* bestPrice(const Entry& e, const Card** printing) const;
  int sumCents(const std::vector<Entry>& entries);
  void getCards(const std::vector<Entry>& entries, CardList& listDest);
#endif
};

}

#endif
