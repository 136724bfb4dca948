// Decked::CollPricer: the value of a collection at one price source, in sections of rows
// (the whole collection and its cards without a price; each rarity; each set). compile lists the
// printings held; the app takes them one by one (takeNextPrice), fetches each price on its pricing
// threads and hands it back (setPrice, from any thread); rows grow as prices arrive. Regular
// copies count the regular amount, foil copies the foil amount (estimated from the regular one
// when the source has none).
#ifndef DECKED_COLLPRICER_H
#define DECKED_COLLPRICER_H

#include <deque>
#include <map>
#include <mutex>
#include <string>
#include <vector>
#include "Card.h"
#include "CardPrice.h"
#include "CardDatabase.h"
#include "SearchCardResults.h"

namespace Decked {

class CardCollection;

class CollPricerRow {
public:
  // Sort order of rows: higher value (regular plus foil) first, then by title.
  bool lessThan(const CollPricerRow& rhs) const;
  std::string title() const;
  int regCount() const;
  int foilCount() const;
  int regCents() const;
  int foilCents() const;
  CollPricerRow(const std::string& titleStr);

#ifndef SWIG
  std::string m_title;
  int m_regCount = 0, m_foilCount = 0;
  long long m_regCents = 0, m_foilCents = 0;
#endif
};

class CollPricerSection {
public:
  std::string title;
  std::vector<CollPricerRow> rows;
  CollPricerSection(const std::string& titleStr);
};

class CollPricer {
public:
  // The printings whose price came back without an amount, or has not come back yet. Owned by
  // the pricer.
  SearchCardResults* getUnpricedCards();
  // A null collection (none loaded) prices nothing.
  void compile(CardDatabase& db, CardCollection* collection);
  // The next printing to price into pCard; false when none is left.
  bool takeNextPrice(CardDatabase& db, Card& pCard);
  void setPrice(const Card& pCard, const CardPrice& price);
  int getNumSections();
  std::string getSectionName(int sect);
  int getSectionRowCount(int sect);
  // -1 if no section has this name.
  int GetSectionIndexByName(const std::string& sectName);
  // Owned by the pricer; out of range gives an empty row, never null.
  CollPricerRow* getSectionRow(int sect, int row);
  bool isUnpricedRow(int sect, int row);
  CollPricer();

#ifndef SWIG
  struct Held {
    Card card;
    int regular = 0, foil = 0;
    std::vector<CollPricerRow*> rows;  // rows this printing adds to (not the unpriced row)
    bool priced = false;
    int regCents = 0, foilCents = 0;   // what it adds now
  };
  std::vector<CollPricerSection> m_sections;
  std::map<int, Held> m_held;
  std::deque<int> m_queue;
  SearchCardResults m_unpriced;
  CollPricerRow m_none{""};
  std::recursive_mutex m_lock;
  CollPricerRow* unpricedRow();
#endif
};

}

#endif
