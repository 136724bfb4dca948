// Decked::CardCollection and CardCollectionItem: see CardCollection.h for the .coll2 text.
#include "CardCollection.h"

#include <climits>
#include <cstdlib>
#include <algorithm>
#include <cstdio>
#include "CardList.h"
#include "CardSet.h"
#include "Deck.h"
#include "CardPrice.h"
#include "CardPriceSource.h"
#include "DeckedUtils.h"

namespace Decked {

static const char* COLL2_HEADER = "#coll2";
static const int MAX_QTY = 1000000;

bool CardCollectionItem::isEmpty() const {
  return regularQty == 0 && foilQty == 0 && notes.empty();
}

int CardCollectionItem::totalQty() const {
  return regularQty + foilQty;
}

vector<std::string> collSplit(const std::string& line, char sep) {
  vector<std::string> fields;
  size_t start = 0;
  for (;;) {
    size_t end = line.find(sep, start);
    fields.push_back(line.substr(start, end == std::string::npos ? std::string::npos : end - start));
    if (end == std::string::npos)
      return fields;
    start = end + 1;
  }
}

// A whole field as a number in [0, max]; false for anything else.
static bool parseCount(const std::string& field, int max, int& out) {
  size_t b = field.find_first_not_of(" "), e = field.find_last_not_of(" ");
  if (b == std::string::npos)
    return false;
  std::string f = field.substr(b, e - b + 1);
  char* end = nullptr;
  long v = std::strtol(f.c_str(), &end, 10);
  if (f.empty() || *end != 0 || f[0] == '-' || f[0] == '+' || v > max)
    return false;
  out = (int)v;
  return true;
}

int CardCollection::totalQty() const {
  int total = 0;
  for (const auto& it : m_items)
    total += it.second.totalQty();
  return total;
}

bool CardCollection::isEmpty() const {
  for (const auto& it : m_items)
    if (!it.second.isEmpty())
      return false;
  return true;
}

CardCollectionItem& CardCollection::item(int mvid) {
  auto it = m_items.find(mvid);
  if (it != m_items.end())
    return it->second;
  m_none = CardCollectionItem();
  return m_none;
}

void CardCollection::synchronize(CardDatabase& cardDb) {
  if (m_db == &cardDb && m_collId != 0)
    cardDb.detachColl(m_collId);
  m_db = &cardDb;
  m_collId = cardDb.attachColl();
  cardDb.beginTransaction();
  for (const auto& it : m_items)
    if (it.second.totalQty() > 0)
      cardDb.setCollQty(m_collId, it.first, it.second.regularQty, it.second.foilQty);
  cardDb.commitTransaction();
}

// Mirrors the quantities of mvid in the attached table and drops an item left empty.
void CardCollection::store(CardDatabase& cardDb, int mvid) {
  CardCollectionItem& it = m_items[mvid];
  if (m_collId != 0 && m_db == &cardDb)
    cardDb.setCollQty(m_collId, mvid, it.regularQty, it.foilQty);
  if (it.isEmpty())
    m_items.erase(mvid);
}

void CardCollection::setRegularQty(CardDatabase& cardDb, int mvid, int qty) {
  if (mvid <= 0)
    return;
  m_items[mvid].regularQty = qty < 0 ? 0 : qty > MAX_QTY ? MAX_QTY : qty;
  store(cardDb, mvid);
}

void CardCollection::setFoilQty(CardDatabase& cardDb, int mvid, int qty) {
  if (mvid <= 0)
    return;
  m_items[mvid].foilQty = qty < 0 ? 0 : qty > MAX_QTY ? MAX_QTY : qty;
  store(cardDb, mvid);
}

void CardCollection::setNotes(CardDatabase& cardDb, int mvid, const std::string& s) {
  if (mvid <= 0)
    return;
  m_items[mvid].notes = s;
  store(cardDb, mvid);
}

// Adds each entry of cards, qty() copies, to the regular quantity of its printing.
static void addCards(CardCollection& coll, CardDatabase& cardDb, const CardSet& cards) {
  CardList list;
  cards.getCards(list);
  for (int i = 0; i < list.count(); i++) {
    const Card& c = list.card(i);
    if (c.mvid() > 0 && c.qty() > 0)
      coll.setRegularQty(cardDb, c.mvid(), coll.item(c.mvid()).regularQty + c.qty());
  }
}

void CardCollection::addDeck(CardDatabase& cardDb, const Deck& deck) {
  cardDb.beginTransaction();
  addCards(*this, cardDb, deck.mainConst());
  addCards(*this, cardDb, deck.sbConst());
  cardDb.commitTransaction();
}

// Splits cards between missing (what the owned counts in left do not cover) and held.
static void splitMissing(CardCollection& coll, CardDatabase& cardDb, const CardSet& cards,
                         std::map<std::string, int>& left, CardSet& missing, CardSet& held) {
  CardList list;
  cards.getCards(list);
  for (int i = 0; i < list.count(); i++) {
    const Card& c = list.card(i);
    auto it = left.find(c.name());
    if (it == left.end())
      it = left.emplace(c.name(), coll.totalQtyForName(cardDb, c.name())).first;
    int have = it->second < c.qty() ? it->second : c.qty();
    it->second -= have;
    if (have > 0)
      held.addCard(c, have);
    if (c.qty() - have > 0)
      missing.addCard(c, c.qty() - have);
  }
}

void CardCollection::computeMissing(CardDatabase& cardDb, const Deck& deck, Deck& missing, Deck& held) {
  std::map<std::string, int> left;
  splitMissing(*this, cardDb, deck.mainConst(), left, missing.main(), held.main());
  splitMissing(*this, cardDb, deck.sbConst(), left, missing.sb(), held.sb());
}

std::string CardCollection::serialize() const {
  std::string out = COLL2_HEADER;
  out += "\n";
  for (const auto& it : m_items) {
    if (it.second.isEmpty())
      continue;
    out += std::to_string(it.first) + "\t" + std::to_string(it.second.regularQty) + "\t" +
           std::to_string(it.second.foilQty) + "\t" + escapeField(it.second.notes) + "\n";
  }
  return out;
}

std::string CardCollection::serializeLegacy() const {
  std::string out;
  for (const auto& it : m_items) {
    if (it.second.totalQty() == 0)
      continue;
    out += std::to_string(it.first) + "," + std::to_string(it.second.regularQty) + "," +
           std::to_string(it.second.foilQty) + "\n";
  }
  return out;
}

void CardCollection::deserialize(const std::string& serialized) {
  m_items.clear();
  for (std::string line : collSplit(serialized, '\n')) {
    if (!line.empty() && line.back() == '\r')
      line.pop_back();
    vector<std::string> f = collSplit(line, line.find('\t') != std::string::npos ? '\t' : ',');
    int mvid, reg = 0, foil = 0;
    if (!parseCount(f[0], INT_MAX, mvid) || mvid == 0)
      continue;
    if ((f.size() > 1 && !parseCount(f[1], MAX_QTY, reg)) || (f.size() > 2 && !parseCount(f[2], MAX_QTY, foil)))
      continue;
    CardCollectionItem& item = m_items[mvid];
    item.regularQty = std::min(MAX_QTY, item.regularQty + reg);
    item.foilQty = std::min(MAX_QTY, item.foilQty + foil);
    if (f.size() > 3 && line.find('\t') != std::string::npos)
      item.notes = unescapeField(f[3]);
    if (item.isEmpty())
      m_items.erase(mvid);
  }
}

void CardCollection::getAllMvids(vector<int>* dest) const {
  if (!dest)
    return;
  for (const auto& it : m_items)
    if (it.second.totalQty() > 0)
      dest->push_back(it.first);
}

// A CSV field, quoted when it holds a comma, a quote or a line break.
static std::string csvField(const std::string& s) {
  if (s.find_first_of(",\"\r\n") == std::string::npos)
    return s;
  std::string out = "\"";
  for (char c : s)
    out += c == '"' ? std::string("\"\"") : std::string(1, c);
  return out + "\"";
}

static std::string csvCents(int cents) {
  if (cents <= 0)
    return "";
  char buf[32];
  std::snprintf(buf, sizeof buf, "%d.%02d", cents / 100, cents % 100);
  return buf;
}

std::string CardCollection::exportToCsv(CardPriceCache& priceCache, const std::string& sourceId) const {
  std::string out = "Name,Set,Rarity,Regular Qty,Foil Qty,Price,Foil Price,Mvid,Notes\n";
  for (const auto& it : m_items) {
    if (it.second.totalQty() == 0)
      continue;
    Card card;
    if (m_db)
      m_db->findCard(it.first, card);
    CardPrice price;
    bool priced = priceCache.getPrice(sourceId, it.first, price);
    out += csvField(card.name()) + "," + csvField(card.expansion()) + "," + csvField(card.rarity()) + "," +
           std::to_string(it.second.regularQty) + "," + std::to_string(it.second.foilQty) + "," +
           (priced ? csvCents(price.regularPrice.cents) : "") + "," +
           (priced ? csvCents(price.foilPrice.cents) : "") + "," + std::to_string(it.first) + "," +
           csvField(it.second.notes) + "\n";
  }
  return out;
}

int CardCollection::getDbCollId() const {
  return m_collId;
}

}
