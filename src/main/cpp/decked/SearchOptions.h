// The search option tree and the user's choices in it.
// SearchOptions holds the categories (colour, produced colour, card type, mana cost, power,
// toughness, expansion by block, rarity, format, and the single-choice collection and sort
// categories); a category holds sections, a section rows. A row's (param, value) is what the
// state records when the row is chosen and what a search gets (SearchCardParams::addSearch).
// The collection rows (param "coll", value SEARCH_COLL_*) and the sort rows (param "sort", value
// SORT_BY_*) are single choice: choosing one replaces the other, and the first is chosen when
// none is.
#ifndef DECKED_SEARCHOPTIONS_H
#define DECKED_SEARCHOPTIONS_H

#include <string>
#include "Card.h"
#include "SearchCardParams.h"

namespace Decked {

class CardExpansionList;

class SearchOptionRow {
public:
  std::string getTitle() const;
  std::string getId() const;
  std::string getParam() const;
  std::string getValue() const;
  SearchOptionRow();
  SearchOptionRow(const std::string& id, const std::string& title);
  SearchOptionRow(const std::string& id, const std::string& title, const std::string& param, const std::string& value);

#ifndef SWIG
  std::string m_id, m_title, m_param, m_value;
#endif
};

class SearchOptionSection {
public:
  std::string getId() const;
  std::string getTitle() const;
  // Out of range or unknown ids give an empty row (param ""), never null.
  const SearchOptionRow* getRow(int idx) const;
  const SearchOptionRow* getRowById(const std::string& id) const;
  int getRowCount() const;
  SearchOptionSection();
  SearchOptionSection(const std::string& id, const std::string& title);

#ifndef SWIG
  std::string m_id, m_title;
  vector<SearchOptionRow> m_rows;
#endif
};

// The rows of a category that match a filter text; it owns copies of them.
class SearchOptionFilter {
public:
  void addRow(const SearchOptionRow& row);
  int getRowCount() const;
  const SearchOptionRow* getRow(int rowIdx) const;  // null when out of range
  SearchOptionFilter();

#ifndef SWIG
  vector<SearchOptionRow> m_rows;
#endif
};

class SearchOptionChoiceItem {
public:
  std::string getTitle() const;
  int getIdx() const;
  SearchOptionChoiceItem(int idx, const std::string& title);

#ifndef SWIG
  int m_idx;
  std::string m_title;
#endif
};

class SearchOptionCategory {
public:
  SearchOptionCategory();
  SearchOptionCategory(const std::string& id, const std::string& title);
  std::string getTitle() const;
  std::string getId() const;
  int getSectionCount() const;
  // Out of range or unknown ids give an empty section, never null.
  const SearchOptionSection* getSection(int idx) const;
  const SearchOptionSection* getSectionById(const std::string& id) const;
  // A new filter (owned by the caller) with the rows whose title contains filterStr, any case.
  SearchOptionFilter* filter(const std::string& filterStr) const;

#ifndef SWIG
  std::string m_id, m_title;
  vector<SearchOptionSection> m_sections;
#endif
};

class SearchOptions {
public:
  // Must be called before init(); the list must outlive the options.
  void setExpansionList(const CardExpansionList& expansions);
  // The getters below return categories and sections owned by the options (never null).
  const SearchOptionSection* getCollSection() const;
  const SearchOptionSection* getSortSection() const;
  const SearchOptionCategory* getColorCategory() const;
  const SearchOptionCategory* getProducesColorCategory() const;
  const SearchOptionCategory* getCardTypeCategory() const;
  const SearchOptionCategory* getCmcCategory() const;
  const SearchOptionCategory* getPowerCategory() const;
  const SearchOptionCategory* getToughnessCategory() const;
  const SearchOptionCategory* getExpansionCategory() const;
  // By category id ("color", "prodcolor", "cardtype", "cmc", "power", "toughness", "expansion",
  // "rarity", "format", CollChoiceId(), SortChoiceId()); an empty category for another id.
  const SearchOptionCategory* getCategory(const std::string& id) const;
  static std::string CollChoiceId();
  static std::string SortChoiceId();
  SearchOptions();
  // Builds the categories (the expansion category from the set list).
  void init();

#ifndef SWIG
  const CardExpansionList* m_expansions = nullptr;
  vector<SearchOptionCategory> m_categories;
#endif
};

class SearchOptionsState {
public:
  SearchOptionsState();
  map<std::string, set<std::string> >* getSettings();
  void addSearch(const std::string& key, const std::string& value);
  void removeSearch(const std::string& key, const std::string& value);
  void removeSearch(const std::string& key);
  bool isSearchSet(const std::string& key, const std::string& value) const;

#ifndef SWIG
  map<std::string, set<std::string> > m_settings;
#endif
};

bool isSearchingCollFoils(const SearchOptionsState& opts);
bool isSearchingColl(const SearchOptionsState& opts);
// Chooses the collection row "in the collection".
void searchCollQty(SearchOptionsState& opts);
// One line per chosen value: key, tab, value (tab, newline, CR and backslash escaped).
std::string serialize(const SearchOptionsState& opts);
// Replaces the state with the serialized one; lines that do not parse are skipped.
void deserialize(SearchOptionsState& opts, const std::string& serialized);
// The index of the chosen row of sec (the first of a single-choice section when none is), else -1.
int getSelectedRow(const SearchOptionSection& sec, const SearchOptionsState& opts);
// Chooses (isFlipped true) or clears (false) the row.
void apply(SearchOptionsState& opts, const SearchOptionRow& row, bool isFlipped);
// Adds the state's choices to dest, with numResults cards a page. The collection mode is taken
// from the state; the collection id stays dest's.
void apply(SearchCardParams& dest, const SearchOptionsState& source, int numResults);
bool isApplied(const SearchOptionsState& opts, const SearchOptionRow& row);
// The titles of the chosen rows of cat, comma-separated ("" for none).
std::string getText(const SearchOptionCategory& cat, const SearchOptionsState& opts);
bool isExpansionCategory(const std::string& category);
bool isSingleChoiceCategory(const std::string& category);

}

#endif
