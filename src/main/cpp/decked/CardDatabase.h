// Decked::CardDatabase: the card database (cards.sqlite), its searches and the collection table.
//
// Schema of cards.sqlite (built from src/main/data/cards.sql):
//   card(mvid INTEGER PRIMARY KEY, cardname TEXT, cardtype TEXT, manacost TEXT, power TEXT,
//        toughness TEXT, convertedmanacost INTEGER, cardtext TEXT, cardset TEXT, rarity TEXT,
//        colororder INTEGER, island INTEGER, iscreature INTEGER, isartifact INTEGER,
//        isinstant INTEGER, issorcery INTEGER, isenchantment INTEGER, isplaneswalker INTEGER,
//        isblue INTEGER, isblack INTEGER, iswhite INTEGER, isgreen INTEGER, isred INTEGER,
//        iscolorless INTEGER, specialtype TEXT, transformid INTEGER, setorder INTEGER,
//        formats INTEGER  -- bit (1 << TournamentFormat) set where legal
//        draftrating INTEGER, moneyrare INTEGER,
//        prodmana TEXT)   -- colours of mana the card produces, letters of "WUBRGC", '' for none
//                         -- (all five of WUBRG: MANA_TYPE_ANY too)
//   draftrec(mvid INTEGER PRIMARY KEY, author TEXT, writeup TEXT, rating INTEGER)
//        -- draft recommendations, read by getCardDraftRec
//   collqty(collid INTEGER, mvid INTEGER, regular INTEGER, foil INTEGER, PRIMARY KEY(collid, mvid))
//        -- made by openReadWrite when missing; one collid per attached collection
#ifndef DECKED_CARDDATABASE_H
#define DECKED_CARDDATABASE_H

#include <string>
#include "Card.h"

struct sqlite3;
struct sqlite3_stmt;

namespace Decked {

class SearchCardParams;
class SearchCardResults;
class CardProdMana;
class CardDraftRec;

class CardDatabase {
public:
  CardDatabase();
  ~CardDatabase();
  bool open(const std::string& fileName);
  void openPtr(sqlite3* db);
  bool openReadWrite(const std::string& fileName);
  void beginTransaction();
  void commitTransaction();
  void* dbptr();
  int attachColl();
  void detachColl(int collId);
  void setCollQty(int collId, int mvid, int regularQty, int foilQty);
  bool loadCardProdMana(int mvid, CardProdMana& outPm);
  bool getCardDraftRec(int mvid, CardDraftRec& outRec);
  bool findCard(int mvid, Card& outCard);
  bool findCardByName(const std::string& name, Card& outCard);
  bool findCardByNameAndSet(const std::string& name, const std::string& setId, Card& outCard);
  void findAllByName(const std::string& name, SearchCardResults& outResults);
  void searchCards(const SearchCardParams& params, SearchCardResults& outResults);

#ifndef SWIG
  // Owns its connection: not copied.
  CardDatabase(const CardDatabase&) = delete;
  CardDatabase& operator=(const CardDatabase&) = delete;
  sqlite3* m_db = nullptr;
  bool m_ownsDb = false;
  int m_nextCollId = 1;
  // Columns every card query selects, in the order readCard expects; use with "from card".
  static const char* CARD_COLUMNS;
  // Fills a Card from a statement whose first columns are CARD_COLUMNS.
  static void readCard(sqlite3_stmt* stmt, Card& outCard);
#endif
};

}

#endif
