#include "CardSorter.h"

#include <algorithm>
#include "CardCollection.h"
#include "CardDatabase.h"
#include "CardTotals.h"
#include "DeckedUtils.h"

namespace Decked {

namespace {

const char* s_sortNames[NUM_SORT_TYPES] = {
  "Type", "Creatures / Spells / Lands", "Mana Cost", "Color", "Count", "Rarity", "Set", "Name",
  "Standard Legality", "Modern Legality", "Extended Legality", "Commander Legality",
  "Legacy Legality", "Pauper Legality", "Text Search", "Collection" };

CardSortType s_sortTypes[NUM_SORT_TYPES] = {
  SORTBY_TYPE, SORTBY_TYPE2, SORTBY_COST, SORTBY_COLOR, SORTBY_COUNT, SORTBY_RARITY, SORTBY_SET,
  SORTBY_NAME, SORTBY_FORMAT_STANDARD, SORTBY_FORMAT_MODERN, SORTBY_FORMAT_EXTENDED,
  SORTBY_FORMAT_EDH, SORTBY_FORMAT_LEGACY, SORTBY_FORMAT_PAUPER, SORTBY_TEXT, SORTBY_COLL };

const int SIMPLE_SORTS = 8;  // the first eight need neither a text nor a collection

// Where a card goes under one sort: the group's place and title.
struct Key {
  int order;
  std::string title;
};

Key typeKey(const Card& c) {
  static const char* types[] = { "Creature", "Planeswalker", "Instant", "Sorcery", "Artifact",
                                 "Enchantment", "Land", "Other" };
  static const char* titles[] = { "Creatures", "Planeswalkers", "Instants", "Sorceries", "Artifacts",
                                  "Enchantments", "Lands", "Other" };
  std::string t = CardTotals::mainType(c);
  for (int i = 0; i < 8; i++)
    if (t == types[i]) return { i, titles[i] };
  return { 7, "Other" };
}

Key type2Key(const Card& c) {
  if (c.isLand()) return { 2, "Lands" };
  if (c.isCreature()) return { 0, "Creatures" };
  return { 1, "Spells" };
}

Key costKey(const Card& c) {
  if (c.isLand()) return { 100, "Lands" };
  int cmc = std::max(0, c.cmc());
  if (cmc >= 6) return { 6, "6+ Mana" };
  return { cmc, intToString(cmc) + " Mana" };
}

Key colorKey(const Card& c) {
  static const char* names[] = { "White", "Blue", "Black", "Red", "Green" };
  static const char letters[] = "WUBRG";
  if (c.isLand()) return { 7, "Lands" };
  std::string keys = CardTotals::colorKeys(c);
  if (keys == "C") return { 6, "Colorless" };
  if (keys.size() > 1) return { 5, "Multicolored" };
  int i = (int)(std::string(letters).find(keys[0]));
  return { i, names[i] };
}

Key rarityKey(const Card& c) {
  std::string r = lower(c.rarity());
  if (r.find("mythic") != std::string::npos) return { 0, "Mythic Rare" };
  if (r.find("uncommon") != std::string::npos) return { 2, "Uncommon" };
  if (r.find("rare") != std::string::npos) return { 1, "Rare" };
  if (r.find("common") != std::string::npos) return { 3, "Common" };
  return { 4, c.rarity().empty() ? "Other" : c.rarity() };
}

Key countKey(const Card& c) {
  return { -c.qty(), c.qty() == 1 ? "1 Copy" : intToString(c.qty()) + " Copies" };
}

bool containsText(const Card& c, const std::string& lowText) {
  return lower(c.name()).find(lowText) != std::string::npos ||
         lower(c.type()).find(lowText) != std::string::npos ||
         lower(c.text()).find(lowText) != std::string::npos;
}

void sortListBy(CardList* pList, Key (*key)(const Card&)) {
  if (!pList) return;
  std::stable_sort(pList->m_cards.begin(), pList->m_cards.end(), [key](const Card& a, const Card& b) {
    Key ka = key(a), kb = key(b);
    if (ka.order != kb.order) return ka.order < kb.order;
    if (ka.title != kb.title) return ka.title < kb.title;
    return a.name() < b.name();
  });
}

// Converted cost, then name: the order of the entries within a group.
bool costThenName(const Card& a, const Card& b) {
  if (a.isLand() != b.isLand()) return b.isLand();
  if (a.cmc() != b.cmc()) return a.cmc() < b.cmc();
  return a.name() < b.name();
}

}

CardSortType* SortTypesList = s_sortTypes;
char** SortNames = const_cast<char**>(s_sortNames);

CardSorter::CardSorter() {}

int CardSorter::numSortTypes() { return NUM_SORT_TYPES; }

CardSortType CardSorter::sortType(int index) {
  return index >= 0 && index < NUM_SORT_TYPES ? SortTypesList[index] : SORTBY_TYPE;
}

std::string CardSorter::sortName(int index) {
  return index >= 0 && index < NUM_SORT_TYPES ? SortNames[index] : "";
}

int CardSorter::simpleSortsCount() { return SIMPLE_SORTS; }

std::string CardSorter::simpleSortsTitle(int index) {
  return index >= 0 && index < SIMPLE_SORTS ? sortName(index) : "";
}

void CardSorter::sortListByRarity(CardList* pList) { sortListBy(pList, rarityKey); }
void CardSorter::sortListByType(CardList* pList) { sortListBy(pList, typeKey); }
void CardSorter::sortListByColor(CardList* pList) { sortListBy(pList, colorKey); }
void CardSorter::sortListByCost(CardList* pList) { sortListBy(pList, costKey); }

void CardSorter::sortDeckByColor(Deck* pDeck) { setSortType(SORTBY_COLOR); sortDeck(nullptr, pDeck); }
void CardSorter::sortDeckByCost(Deck* pDeck) { setSortType(SORTBY_COST); sortDeck(nullptr, pDeck); }
void CardSorter::sortDeckByType(Deck* pDeck) { setSortType(SORTBY_TYPE); sortDeck(nullptr, pDeck); }
void CardSorter::sortDeckByName(Deck* pDeck) { setSortType(SORTBY_NAME); sortDeck(nullptr, pDeck); }
void CardSorter::sortDeckByRarity(Deck* pDeck) { setSortType(SORTBY_RARITY); sortDeck(nullptr, pDeck); }
void CardSorter::sortDeckBySet(Deck* pDeck) { setSortType(SORTBY_SET); sortDeck(nullptr, pDeck); }

CardSortType CardSorter::getSortType() const { return m_sortType; }
void CardSorter::setSortType(CardSortType sortType) { m_sortType = sortType; }
std::string CardSorter::getSortText() const { return m_sortText; }
void CardSorter::setSortText(const std::string& sortText) { m_sortText = sortText; }
Deck* CardSorter::getSortDeck() { return &m_sortDeck; }
CardCollection* CardSorter::getSortColl() { return m_sortColl; }
void CardSorter::setSortColl(CardCollection* sortCollection) { m_sortColl = sortCollection; }

void CardSorter::sortDeck(CardDatabase* db, Deck* pDeck) {
  m_sortDeck = pDeck ? *pDeck : Deck();
  split(db, m_sortDeck);
}

void CardSorter::addToGroup(std::vector<Group>& groups, const std::string& title, int order,
                            bool missing, const Card& card) {
  for (Group& g : groups) {
    if (g.order == order && g.list.name() == title) {
      g.list.addCard(card);
      return;
    }
  }
  Group g;
  g.list.setName(title);
  g.order = order;
  g.sideboard = false;
  g.missing = missing;
  g.list.addCard(card);
  groups.push_back(g);
}

void CardSorter::split(CardDatabase* db, const Deck& deck) {
  m_lists.clear();
  CardList main;
  deck.mainConst().getCards(main);
  std::vector<Group> groups;

  if (m_sortType == SORTBY_COLL && m_sortColl && db) {
    // Held and missing copies, any printing counting.
    Deck missing, held;
    m_sortColl->computeMissing(*db, deck, missing, held);
    CardList heldList, missingList;
    held.mainConst().getCards(heldList);
    missing.mainConst().getCards(missingList);
    for (const Card& c : heldList.m_cards) addToGroup(groups, "In Collection", 0, false, c);
    for (const Card& c : missingList.m_cards) addToGroup(groups, "Missing", 1, true, c);
  } else {
    std::string lowText = lower(m_sortText);
    for (const Card& c : main.m_cards) {
      Key k;
      switch (m_sortType) {
        case SORTBY_TYPE2: k = type2Key(c); break;
        case SORTBY_COST: k = costKey(c); break;
        case SORTBY_COLOR: k = colorKey(c); break;
        case SORTBY_COUNT: k = countKey(c); break;
        case SORTBY_RARITY: k = rarityKey(c); break;
        case SORTBY_SET: k = { 0, c.expansion() }; break;
        case SORTBY_NAME: k = { 0, "Main Deck" }; break;
        case SORTBY_FORMAT_STANDARD: case SORTBY_FORMAT_MODERN: case SORTBY_FORMAT_EXTENDED:
        case SORTBY_FORMAT_EDH: case SORTBY_FORMAT_LEGACY: case SORTBY_FORMAT_PAUPER: {
          static const TournamentFormat formats[] = { FORMAT_STANDARD, FORMAT_MODERN, FORMAT_EXTENDED,
                                                      FORMAT_EDH, FORMAT_LEGACY, FORMAT_PAUPER };
          std::string fmt = sortName(m_sortType).substr(0, sortName(m_sortType).find(' '));
          bool legal = c.isFormatLegal(formats[m_sortType - SORTBY_FORMAT_STANDARD]);
          k = legal ? Key{ 0, "Legal in " + fmt } : Key{ 1, "Not Legal in " + fmt };
          break;
        }
        case SORTBY_TEXT:
          k = containsText(c, lowText) ? Key{ 0, "Contains \"" + m_sortText + "\"" } : Key{ 1, "Other" };
          break;
        default: k = typeKey(c); break;
      }
      addToGroup(groups, k.title, k.order, false, c);
    }
  }

  std::stable_sort(groups.begin(), groups.end(), [](const Group& a, const Group& b) {
    return a.order != b.order ? a.order < b.order : a.list.name() < b.list.name();
  });
  for (Group& g : groups) {
    if (m_sortType != SORTBY_NAME)
      std::stable_sort(g.list.m_cards.begin(), g.list.m_cards.end(), costThenName);
    m_lists.push_back(g);
  }

  if (!deck.sbConst().isEmpty()) {
    Group sb;
    deck.sbConst().getCards(sb.list);
    sb.list.setName("Sideboard");
    sb.order = 1000;
    sb.sideboard = true;
    sb.missing = false;
    m_lists.push_back(sb);
  }
}

int CardSorter::listCount() const { return (int)m_lists.size(); }

CardList* CardSorter::list(int index) {
  static CardList none;
  if (index < 0 || index >= listCount()) {
    none.removeAll();
    return &none;
  }
  return &m_lists[index].list;
}

bool CardSorter::isSideboardList(int index) const {
  return index >= 0 && index < listCount() && m_lists[index].sideboard;
}

bool CardSorter::isMissingList(int index) const {
  return index >= 0 && index < listCount() && m_lists[index].missing;
}

int CardSorter::flatten(CardList* pFlat, int sectionIdx, int entryIdx) {
  int flatIdx = 0;
  for (int i = 0; i < listCount(); i++) {
    if (i == sectionIdx) flatIdx = (pFlat ? pFlat->count() : 0) + entryIdx;
    if (pFlat) pFlat->addList(m_lists[i].list);
  }
  return flatIdx;
}

DeckSortItem::DeckSortItem(CardSortType sortType, const std::string& name, int categoryIdx)
    : m_sortType(sortType), m_name(name), m_categoryIdx(categoryIdx) {}

std::string DeckSortItem::getName() const { return m_name; }
int DeckSortItem::getCategoryIdx() const { return m_categoryIdx; }
CardSortType DeckSortItem::getSortType() const { return m_sortType; }
bool DeckSortItem::isTextSort() const { return m_sortType == SORTBY_TEXT; }
bool DeckSortItem::isCollSort() const { return m_sortType == SORTBY_COLL; }

DeckSortInfo::DeckSortInfo() {
  m_categories = { "Group By", "Format Legality", "Other" };
  for (int i = 0; i < NUM_SORT_TYPES; i++) {
    CardSortType t = CardSorter::sortType(i);
    int category = i < SIMPLE_SORTS ? 0 : (t == SORTBY_TEXT || t == SORTBY_COLL) ? 2 : 1;
    m_items.push_back(DeckSortItem(t, CardSorter::sortName(i), category));
  }
}

int DeckSortInfo::getCategoryCount() const { return (int)m_categories.size(); }

std::string DeckSortInfo::getCategoryTitle(int idx) const {
  return idx >= 0 && idx < getCategoryCount() ? m_categories[idx] : "";
}

int DeckSortInfo::getSortItemCount() const { return (int)m_items.size(); }

DeckSortItem* DeckSortInfo::getSortItem(int i) {
  if (i < 0 || i >= getSortItemCount()) i = 0;
  return &m_items[i];
}

}
