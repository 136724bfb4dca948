// Decked::CardSorter: splits a deck into titled lists (the sections of the deck screen) by one of
// the CardSortType sorts; DeckSortInfo is the catalogue the sort dialog offers.
#ifndef DECKED_CARDSORTER_H
#define DECKED_CARDSORTER_H

#include <string>
#include <vector>
#include "Card.h"
#include "CardList.h"
#include "Deck.h"
#include "DeckedConstants.h"

namespace Decked {

class CardDatabase;
class CardCollection;

// Values equal the position of each constant in the Java class, so swigToEnum takes its fast path.
enum CardSortType {
  SORTBY_TYPE = 0, SORTBY_TYPE2 = 1, SORTBY_COST = 2, SORTBY_COLOR = 3, SORTBY_COUNT = 4,
  SORTBY_RARITY = 5, SORTBY_SET = 6, SORTBY_NAME = 7, SORTBY_FORMAT_STANDARD = 8,
  SORTBY_FORMAT_MODERN = 9, SORTBY_FORMAT_EXTENDED = 10, SORTBY_FORMAT_EDH = 11,
  SORTBY_FORMAT_LEGACY = 12, SORTBY_FORMAT_PAUPER = 13, SORTBY_TEXT = 14, SORTBY_COLL = 15
};

// The sort types in CardSortType order and their display names (NUM_SORT_TYPES entries, see
// DeckedConstants.h).
extern CardSortType* SortTypesList;
extern char** SortNames;

class CardSorter {
public:
  CardSorter();

  static int numSortTypes();
  static CardSortType sortType(int index);
  static std::string sortName(int index);
  // The sorts that need neither a text nor a collection.
  static int simpleSortsCount();
  static std::string simpleSortsTitle(int index);

  // Order the entries of one list.
  void sortListByRarity(CardList* pList);
  void sortListByType(CardList* pList);
  void sortListByColor(CardList* pList);
  void sortListByCost(CardList* pList);

  // Set the sort type and split the deck at once (no database: the collection sort sees nothing
  // owned).
  void sortDeckByColor(Deck* pDeck);
  void sortDeckByCost(Deck* pDeck);
  void sortDeckByType(Deck* pDeck);
  void sortDeckByName(Deck* pDeck);
  void sortDeckByRarity(Deck* pDeck);
  void sortDeckBySet(Deck* pDeck);

  CardSortType getSortType() const;
  void setSortType(CardSortType sortType);
  std::string getSortText() const;
  void setSortText(const std::string& sortText);
  // The deck last sorted (a copy kept by the sorter).
  Deck* getSortDeck();
  CardCollection* getSortColl();
  void setSortColl(CardCollection* sortCollection);

  // Split the deck into lists by the current sort type: the main deck's groups, then the
  // sideboard as one list.
  void sortDeck(CardDatabase* db, Deck* pDeck);
  int listCount() const;
  CardList* list(int index);
  bool isSideboardList(int index) const;
  bool isMissingList(int index) const;
  // Append every list to pFlat in display order; returns the flat index of entry entryIdx of list
  // sectionIdx (the section and the index within it).
  int flatten(CardList* pFlat, int sectionIdx, int entryIdx);

#ifndef SWIG
private:
  struct Group {
    CardList list;
    int order;
    bool sideboard;
    bool missing;
  };
  void split(CardDatabase* db, const Deck& deck);
  void addToGroup(std::vector<Group>& groups, const std::string& title, int order, bool missing,
                  const Card& card);

  CardSortType m_sortType = SORTBY_TYPE;
  std::string m_sortText;
  CardCollection* m_sortColl = nullptr;
  Deck m_sortDeck;
  std::vector<Group> m_lists;
#endif
};

class DeckSortItem {
public:
  DeckSortItem(CardSortType sortType, const std::string& name, int categoryIdx);
  std::string getName() const;
  int getCategoryIdx() const;
  CardSortType getSortType() const;
  bool isTextSort() const;
  bool isCollSort() const;

#ifndef SWIG
private:
  CardSortType m_sortType;
  std::string m_name;
  int m_categoryIdx;
#endif
};

// The sorts the deck's sort dialog offers, in categories.
class DeckSortInfo {
public:
  DeckSortInfo();
  int getCategoryCount() const;
  std::string getCategoryTitle(int idx) const;
  int getSortItemCount() const;
  DeckSortItem* getSortItem(int i);

#ifndef SWIG
private:
  std::vector<std::string> m_categories;
  std::vector<DeckSortItem> m_items;
#endif
};

}

#endif
