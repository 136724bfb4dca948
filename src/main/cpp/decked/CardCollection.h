// Decked::CardCollection: the cards a user owns (regular and foil quantities and a note per
// printing, keyed by mvid), its .coll2 text, its mirror in the database's collqty table, and the
// CSV export.
//
// .coll2 text (serialize): a first line "#coll2", then one line per printing held or noted:
//   <mvid> TAB <regular qty> TAB <foil qty> TAB <notes>
// with backslash, tab, CR and newline in the notes written as \\ \t \r \n. Empty text is an empty
// collection. The legacy form (serializeLegacy) has no header and no notes: one line per
// printing, "<mvid>,<regular qty>,<foil qty>". deserialize reads both, line by line; a line that
// does not start with a number (a comment, garbage) is skipped.
#ifndef DECKED_CARDCOLLECTION_H
#define DECKED_CARDCOLLECTION_H

#include <map>
#include <string>
#include <vector>
#include "CardDatabase.h"

namespace Decked {

#ifndef SWIG
using std::vector;
#endif

class Deck;
class CardPriceCache;

class CardCollectionItem {
public:
  bool isEmpty() const;
  int totalQty() const;
  int regularQty = 0;
  int foilQty = 0;
  std::string notes;
};

class CardCollection {
public:
  int totalQty() const;
  bool isEmpty() const;
  // The item of any mvid; one not held reads as an empty item.
  CardCollectionItem& item(int mvid);
  // Attaches the collection to cardDb's collqty table (detaching an earlier attachment) and
  // writes every quantity there.
  void synchronize(CardDatabase& cardDb);
  int totalQtyForName(CardDatabase& cardDb, const std::string& name);
  void setFoilQty(CardDatabase& cardDb, int mvid, int qty);
  void setRegularQty(CardDatabase& cardDb, int mvid, int qty);
  void setNotes(CardDatabase& cardDb, int mvid, const std::string& s);
  // The cards of deck that the collection lacks go to missing, those it holds to held (by name,
  // any printing; main to main, sideboard to sideboard).
  void computeMissing(CardDatabase& cardDb, const Deck& deck, Deck& missing, Deck& held);
  void addDeck(CardDatabase& cardDb, const Deck& deck);
  std::string serialize() const;
  std::string serializeLegacy() const;
  void deserialize(const std::string& serialized);
  void getAllMvids(vector<int>* dest) const;
  // CSV text, a header and one line per printing held, with the prices the cache holds for the
  // price source sourceId.
  std::string exportToCsv(CardPriceCache& priceCache, const std::string& sourceId) const;
  int getDbCollId() const;

#ifndef SWIG
  std::map<int, CardCollectionItem> m_items;
  CardCollectionItem m_none;     // what item() hands out for an mvid not held
  CardDatabase* m_db = nullptr;  // where the collection is attached (synchronize)
  int m_collId = 0;
  void store(CardDatabase& cardDb, int mvid);
#endif
};

#ifndef SWIG
// The fields of one line split at sep (no unescaping).
vector<std::string> collSplit(const std::string& line, char sep);
#endif

}

#endif
