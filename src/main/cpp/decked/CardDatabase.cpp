#include "CardDatabase.h"
#include "DbStmt.h"
#include "SearchCardResults.h"

namespace Decked {

const char* CardDatabase::CARD_COLUMNS =
    "card.mvid, card.cardname, card.cardtype, card.manacost, card.power, card.toughness, "
    "card.convertedmanacost, card.cardtext, card.cardset, card.rarity, card.colororder, "
    "card.island, card.iscreature, card.isartifact, card.isinstant, card.issorcery, "
    "card.isenchantment, card.isplaneswalker, card.isblue, card.isblack, card.iswhite, "
    "card.isgreen, card.isred, card.iscolorless, card.specialtype, card.transformid, "
    "card.setorder, card.formats, card.draftrating, card.moneyrare";

namespace {

std::string cardQuery(const char* where) {
  return std::string("select ") + CardDatabase::CARD_COLUMNS + " from card where " + where;
}

}

CardDatabase::CardDatabase() {}

CardDatabase::~CardDatabase() {
  if (m_ownsDb)
    sqlite3_close(m_db);
}

static bool openDb(CardDatabase& cdb, const std::string& fileName, int flags) {
  if (cdb.m_ownsDb)
    sqlite3_close(cdb.m_db);
  cdb.m_db = nullptr;
  cdb.m_ownsDb = false;
  sqlite3* db = nullptr;
  if (fileName.empty() || sqlite3_open_v2(fileName.c_str(), &db, flags, nullptr) != SQLITE_OK) {
    sqlite3_close(db);
    return false;
  }
  // A file that is not a card database fails here rather than on the first search.
  bool isCardDb;
  {
    Stmt check(db, "select count(*) from card");
    isCardDb = check.row();
  }
  if (!isCardDb) {
    sqlite3_close(db);
    return false;
  }
  cdb.m_db = db;
  cdb.m_ownsDb = true;
  return true;
}

bool CardDatabase::open(const std::string& fileName) {
  return openDb(*this, fileName, SQLITE_OPEN_READONLY);
}

void CardDatabase::openPtr(sqlite3* db) {
  if (m_ownsDb)
    sqlite3_close(m_db);
  m_db = db;
  m_ownsDb = false;
}

bool CardDatabase::openReadWrite(const std::string& fileName) {
  if (!openDb(*this, fileName, SQLITE_OPEN_READWRITE))
    return false;
  // Collection ids are handed out afresh in each process, so rows of an earlier one are stale.
  sqlite3_exec(m_db,
               "create table if not exists collqty(collid INTEGER, mvid INTEGER, regular INTEGER, "
               "foil INTEGER, PRIMARY KEY(collid, mvid)); delete from collqty;",
               nullptr, nullptr, nullptr);
  m_nextCollId = 1;
  return true;
}

void CardDatabase::beginTransaction() {
  if (m_db)
    sqlite3_exec(m_db, "begin", nullptr, nullptr, nullptr);
}

void CardDatabase::commitTransaction() {
  if (m_db)
    sqlite3_exec(m_db, "commit", nullptr, nullptr, nullptr);
}

void* CardDatabase::dbptr() { return m_db; }

int CardDatabase::attachColl() {
  int collId = m_nextCollId++;
  detachColl(collId);
  return collId;
}

void CardDatabase::detachColl(int collId) {
  Stmt st(m_db, "delete from collqty where collid=?");
  st.bind(1, collId);
  st.run();
}

void CardDatabase::setCollQty(int collId, int mvid, int regularQty, int foilQty) {
  if (regularQty < 0)
    regularQty = 0;
  if (foilQty < 0)
    foilQty = 0;
  if (regularQty == 0 && foilQty == 0) {
    Stmt st(m_db, "delete from collqty where collid=? and mvid=?");
    st.bind(1, collId);
    st.bind(2, mvid);
    st.run();
    return;
  }
  Stmt st(m_db, "insert or replace into collqty(collid, mvid, regular, foil) values (?,?,?,?)");
  st.bind(1, collId);
  st.bind(2, mvid);
  st.bind(3, regularQty);
  st.bind(4, foilQty);
  st.run();
}

void CardDatabase::readCard(sqlite3_stmt* stmt, Card& c) {
  c = Card();
  c.m_mvid = sqlite3_column_int(stmt, 0);
  c.m_name = text(stmt, 1);
  c.m_type = text(stmt, 2);
  c.m_manaCost = text(stmt, 3);
  c.m_power = text(stmt, 4);
  c.m_toughness = text(stmt, 5);
  c.m_cmc = sqlite3_column_int(stmt, 6);
  c.m_text = text(stmt, 7);
  c.m_expansion = text(stmt, 8);
  c.m_rarity = text(stmt, 9);
  c.m_colorOrder = sqlite3_column_int(stmt, 10);
  static const int typeBits[] = {Card::TYPE_LAND, Card::TYPE_CREATURE, Card::TYPE_ARTIFACT,
                                 Card::TYPE_INSTANT, Card::TYPE_SORCERY, Card::TYPE_ENCHANTMENT,
                                 Card::TYPE_PLANESWALKER};
  for (int i = 0; i < 7; i++)
    if (sqlite3_column_int(stmt, 11 + i))
      c.m_typeFlags |= typeBits[i];
  static const CardColor colors[] = {COLOR_BLUE, COLOR_BLACK, COLOR_WHITE, COLOR_GREEN, COLOR_RED,
                                     COLOR_NONE};
  for (int i = 0; i < 6; i++)
    if (sqlite3_column_int(stmt, 18 + i))
      c.m_colorFlags |= 1 << colors[i];
  c.m_specialType = text(stmt, 24);
  c.m_transformMvid = sqlite3_column_int(stmt, 25);
  c.m_setOrder = sqlite3_column_int(stmt, 26);
  c.m_formats = sqlite3_column_int(stmt, 27);
  c.m_draftRating = sqlite3_column_int(stmt, 28);
  c.m_moneyRare = sqlite3_column_int(stmt, 29) != 0;
  c.m_qty = 1;
}

bool CardDatabase::findCard(int mvid, Card& outCard) {
  Stmt st(m_db, cardQuery("card.mvid=?").c_str());
  st.bind(1, mvid);
  if (!st.row())
    return false;
  readCard(st.s, outCard);
  return true;
}

// Name lookups ignore case and take the printing with the lowest setorder.
bool CardDatabase::findCardByName(const std::string& name, Card& outCard) {
  Stmt st(m_db, cardQuery("card.cardname=? collate nocase order by card.setorder limit 1").c_str());
  st.bind(1, name);
  if (!st.row())
    return false;
  readCard(st.s, outCard);
  return true;
}

bool CardDatabase::findCardByNameAndSet(const std::string& name, const std::string& setId, Card& outCard) {
  Stmt st(m_db, cardQuery("card.cardname=? collate nocase and card.cardset=? collate nocase "
                          "order by card.setorder limit 1").c_str());
  st.bind(1, name);
  st.bind(2, setId);
  if (!st.row())
    return false;
  readCard(st.s, outCard);
  return true;
}

void CardDatabase::findAllByName(const std::string& name, SearchCardResults& outResults) {
  Stmt st(m_db, "select mvid from card where cardname=? collate nocase order by setorder, mvid");
  st.bind(1, name);
  while (st.row())
    outResults.addMvid(sqlite3_column_int(st.s, 0));
}

}
