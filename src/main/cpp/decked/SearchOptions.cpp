// The search option tree, the option state and the functions that apply, test and (de)serialize it.
#include "SearchOptions.h"
#include "CardExpansion.h"
#include "DeckedUtils.h"
#include <cctype>

namespace Decked {

namespace {

const SearchOptionRow EMPTY_ROW;
const SearchOptionSection EMPTY_SECTION;
const SearchOptionCategory EMPTY_CATEGORY;

const char* const COLL_ID = "coll";
const char* const SORT_ID = "sort";

bool isSingleChoiceParam(const std::string& param) { return param == COLL_ID || param == SORT_ID; }

// The first value of key in the state, or "".
std::string firstValue(const SearchOptionsState& opts, const std::string& key) {
  auto it = opts.m_settings.find(key);
  return (it == opts.m_settings.end() || it->second.empty()) ? std::string() : *it->second.begin();
}

int toInt(const std::string& s, int def) {
  if (s.size() != 1 || !isdigit((unsigned char)s[0]))
    return def;
  return s[0] - '0';
}

// A category of one section whose rows are title/value pairs for param.
SearchOptionCategory simpleCategory(const std::string& id, const std::string& title, const std::string& param,
                                    const vector<std::pair<std::string, std::string> >& rows) {
  SearchOptionCategory cat(id, title);
  SearchOptionSection sec(id, title);
  for (const auto& r : rows)
    sec.m_rows.push_back(SearchOptionRow(r.second, r.first, param, r.second));
  cat.m_sections.push_back(sec);
  return cat;
}

vector<std::pair<std::string, std::string> > numberRows(bool withStar) {
  vector<std::pair<std::string, std::string> > rows;
  for (int i = 0; i <= 6; i++)
    rows.push_back({std::to_string(i), std::to_string(i)});
  rows.push_back({"7 or more", "7+"});
  if (withStar)
    rows.push_back({"* (varies)", "*"});
  return rows;
}

}

// ---- rows, sections, filters, choice items, categories

SearchOptionRow::SearchOptionRow() {}
SearchOptionRow::SearchOptionRow(const std::string& id, const std::string& title) : m_id(id), m_title(title) {}
SearchOptionRow::SearchOptionRow(const std::string& id, const std::string& title, const std::string& param,
                                 const std::string& value)
    : m_id(id), m_title(title), m_param(param), m_value(value) {}
std::string SearchOptionRow::getTitle() const { return m_title; }
std::string SearchOptionRow::getId() const { return m_id; }
std::string SearchOptionRow::getParam() const { return m_param; }
std::string SearchOptionRow::getValue() const { return m_value; }

SearchOptionSection::SearchOptionSection() {}
SearchOptionSection::SearchOptionSection(const std::string& id, const std::string& title) : m_id(id), m_title(title) {}
std::string SearchOptionSection::getId() const { return m_id; }
std::string SearchOptionSection::getTitle() const { return m_title; }
int SearchOptionSection::getRowCount() const { return (int)m_rows.size(); }
const SearchOptionRow* SearchOptionSection::getRow(int idx) const {
  return (idx >= 0 && idx < getRowCount()) ? &m_rows[idx] : &EMPTY_ROW;
}
const SearchOptionRow* SearchOptionSection::getRowById(const std::string& id) const {
  for (const auto& r : m_rows)
    if (r.m_id == id)
      return &r;
  return &EMPTY_ROW;
}

SearchOptionFilter::SearchOptionFilter() {}
void SearchOptionFilter::addRow(const SearchOptionRow& row) { m_rows.push_back(row); }
int SearchOptionFilter::getRowCount() const { return (int)m_rows.size(); }
const SearchOptionRow* SearchOptionFilter::getRow(int rowIdx) const {
  return (rowIdx >= 0 && rowIdx < getRowCount()) ? &m_rows[rowIdx] : nullptr;
}

SearchOptionChoiceItem::SearchOptionChoiceItem(int idx, const std::string& title) : m_idx(idx), m_title(title) {}
std::string SearchOptionChoiceItem::getTitle() const { return m_title; }
int SearchOptionChoiceItem::getIdx() const { return m_idx; }

SearchOptionCategory::SearchOptionCategory() {}
SearchOptionCategory::SearchOptionCategory(const std::string& id, const std::string& title) : m_id(id), m_title(title) {}
std::string SearchOptionCategory::getTitle() const { return m_title; }
std::string SearchOptionCategory::getId() const { return m_id; }
int SearchOptionCategory::getSectionCount() const { return (int)m_sections.size(); }
const SearchOptionSection* SearchOptionCategory::getSection(int idx) const {
  return (idx >= 0 && idx < getSectionCount()) ? &m_sections[idx] : &EMPTY_SECTION;
}
const SearchOptionSection* SearchOptionCategory::getSectionById(const std::string& id) const {
  for (const auto& s : m_sections)
    if (s.m_id == id)
      return &s;
  return &EMPTY_SECTION;
}
SearchOptionFilter* SearchOptionCategory::filter(const std::string& filterStr) const {
  SearchOptionFilter* ret = new SearchOptionFilter();
  std::string f = lower(filterStr);
  for (const auto& s : m_sections)
    for (const auto& r : s.m_rows)
      if (lower(r.m_title).find(f) != std::string::npos)
        ret->addRow(r);
  return ret;
}

// ---- SearchOptions

SearchOptions::SearchOptions() {}
void SearchOptions::setExpansionList(const CardExpansionList& expansions) { m_expansions = &expansions; }
std::string SearchOptions::CollChoiceId() { return COLL_ID; }
std::string SearchOptions::SortChoiceId() { return SORT_ID; }

void SearchOptions::init() {
  m_categories.clear();
  m_categories.push_back(simpleCategory("color", "Color", SEARCH_PARAM_COLOR,
      {{"White", "W"}, {"Blue", "U"}, {"Black", "B"}, {"Red", "R"}, {"Green", "G"}, {"Colorless", "C"},
       {"Multicolor", "M"}}));
  m_categories.push_back(simpleCategory("prodcolor", "Produces Color", SEARCH_PARAM_PRODCOLOR,
      {{"White", "W"}, {"Blue", "U"}, {"Black", "B"}, {"Red", "R"}, {"Green", "G"}, {"Colorless", "C"}}));
  m_categories.push_back(simpleCategory("cardtype", "Card Type", SEARCH_PARAM_CARDTYPE,
      {{"Artifact", "artifact"}, {"Creature", "creature"}, {"Enchantment", "enchantment"},
       {"Instant", "instant"}, {"Land", "land"}, {"Planeswalker", "planeswalker"}, {"Sorcery", "sorcery"}}));
  m_categories.push_back(simpleCategory("cmc", "Mana Cost", SEARCH_PARAM_CMC, numberRows(false)));
  m_categories.push_back(simpleCategory("power", "Power", SEARCH_PARAM_POWER, numberRows(true)));
  m_categories.push_back(simpleCategory("toughness", "Toughness", SEARCH_PARAM_TOUGHNESS, numberRows(true)));

  // One section per block, newest first (the set list has the oldest first); a row's id is the
  // expansion id.
  SearchOptionCategory exps(SEARCH_PARAM_EXPANSION, "Expansion");
  for (int b = m_expansions ? m_expansions->getBlockCount() - 1 : -1; b >= 0; b--) {
    const CardBlock& block = m_expansions->getBlock(b);
    SearchOptionSection sec(block.getTitle(), block.getTitle());
    for (int e = block.getExpansionCount() - 1; e >= 0; e--) {
      const CardExpansion& exp = block.getExpansion(e);
      sec.m_rows.push_back(SearchOptionRow(exp.getId(), exp.getTitle(), SEARCH_PARAM_EXPANSION, exp.getId()));
    }
    exps.m_sections.push_back(sec);
  }
  m_categories.push_back(exps);

  m_categories.push_back(simpleCategory("rarity", "Rarity", SEARCH_PARAM_RARITY,
      {{"Common", "common"}, {"Uncommon", "uncommon"}, {"Rare", "rare"}, {"Mythic Rare", "mythic rare"},
       {"Basic Land", "basic land"}}));
  m_categories.push_back(simpleCategory("format", "Format", SEARCH_PARAM_FORMAT,
      {{"Standard", "standard"}, {"Modern", "modern"}, {"Extended", "extended"}, {"EDH", "edh"},
       {"Legacy", "legacy"}, {"Pauper", "pauper"}}));
  // Row i has value i: SEARCH_COLL_* and SORT_BY_*.
  m_categories.push_back(simpleCategory(COLL_ID, "Collection", COLL_ID,
      {{"All Cards", "0"}, {"In Collection", "1"}, {"Not in Collection", "2"}, {"Foils in Collection", "3"}}));
  m_categories.push_back(simpleCategory(SORT_ID, "Sort By", SORT_ID, {{"Name", "0"}, {"Mana Cost", "1"}, {"Color", "2"}}));
}

const SearchOptionCategory* SearchOptions::getCategory(const std::string& id) const {
  for (const auto& c : m_categories)
    if (c.m_id == id)
      return &c;
  return &EMPTY_CATEGORY;
}
const SearchOptionSection* SearchOptions::getCollSection() const { return getCategory(COLL_ID)->getSection(0); }
const SearchOptionSection* SearchOptions::getSortSection() const { return getCategory(SORT_ID)->getSection(0); }
const SearchOptionCategory* SearchOptions::getColorCategory() const { return getCategory("color"); }
const SearchOptionCategory* SearchOptions::getProducesColorCategory() const { return getCategory("prodcolor"); }
const SearchOptionCategory* SearchOptions::getCardTypeCategory() const { return getCategory("cardtype"); }
const SearchOptionCategory* SearchOptions::getCmcCategory() const { return getCategory("cmc"); }
const SearchOptionCategory* SearchOptions::getPowerCategory() const { return getCategory("power"); }
const SearchOptionCategory* SearchOptions::getToughnessCategory() const { return getCategory("toughness"); }
const SearchOptionCategory* SearchOptions::getExpansionCategory() const { return getCategory(SEARCH_PARAM_EXPANSION); }

// ---- SearchOptionsState

SearchOptionsState::SearchOptionsState() {}
map<std::string, set<std::string> >* SearchOptionsState::getSettings() { return &m_settings; }
void SearchOptionsState::addSearch(const std::string& key, const std::string& value) { m_settings[key].insert(value); }
void SearchOptionsState::removeSearch(const std::string& key, const std::string& value) {
  auto it = m_settings.find(key);
  if (it == m_settings.end())
    return;
  it->second.erase(value);
  if (it->second.empty())
    m_settings.erase(it);
}
void SearchOptionsState::removeSearch(const std::string& key) { m_settings.erase(key); }
bool SearchOptionsState::isSearchSet(const std::string& key, const std::string& value) const {
  auto it = m_settings.find(key);
  return it != m_settings.end() && it->second.count(value) > 0;
}

// The SEARCH_COLL_* the state chose.
static int collChoice(const SearchOptionsState& opts) {
  int c = toInt(firstValue(opts, COLL_ID), SEARCH_COLL_NA);
  return c <= SEARCH_COLL_FOIL_QTY ? c : SEARCH_COLL_NA;
}
bool isSearchingCollFoils(const SearchOptionsState& opts) { return collChoice(opts) == SEARCH_COLL_FOIL_QTY; }
bool isSearchingColl(const SearchOptionsState& opts) {
  int c = collChoice(opts);
  return c == SEARCH_COLL_QTY || c == SEARCH_COLL_NO_QTY || c == SEARCH_COLL_FOIL_QTY;
}
void searchCollQty(SearchOptionsState& opts) {
  opts.removeSearch(COLL_ID);
  opts.addSearch(COLL_ID, std::to_string(SEARCH_COLL_QTY));
}

std::string serialize(const SearchOptionsState& opts) {
  std::string out;
  for (const auto& kv : opts.m_settings)
    for (const auto& v : kv.second)
      out += escapeField(kv.first) + "\t" + escapeField(v) + "\n";
  return out;
}

void deserialize(SearchOptionsState& opts, const std::string& serialized) {
  opts.m_settings.clear();
  for (const std::string& line : split(serialized, '\n')) {
    vector<std::string> f = splitFields(line);
    if (f.size() == 2 && !f[0].empty())
      opts.addSearch(f[0], f[1]);
  }
}

bool isApplied(const SearchOptionsState& opts, const SearchOptionRow& row) {
  if (row.m_param.empty())
    return false;
  if (isSingleChoiceParam(row.m_param)) {
    std::string v = firstValue(opts, row.m_param);
    return v.empty() ? row.m_value == "0" : v == row.m_value;
  }
  return opts.isSearchSet(row.m_param, row.m_value);
}

void apply(SearchOptionsState& opts, const SearchOptionRow& row, bool isFlipped) {
  if (row.m_param.empty())
    return;
  if (isSingleChoiceParam(row.m_param)) {
    opts.removeSearch(row.m_param);
    if (isFlipped)
      opts.addSearch(row.m_param, row.m_value);
  } else if (isFlipped) {
    opts.addSearch(row.m_param, row.m_value);
  } else {
    opts.removeSearch(row.m_param, row.m_value);
  }
}

void apply(SearchCardParams& dest, const SearchOptionsState& source, int numResults) {
  for (const auto& kv : source.m_settings) {
    if (kv.first == COLL_ID) {
      dest.m_collMode = collChoice(source);
    } else if (kv.first == SORT_ID) {
      int sort = toInt(firstValue(source, SORT_ID), SORT_BY_NAME);
      dest.m_sortBy = sort <= SORT_BY_COLOR ? sort : SORT_BY_NAME;
    } else
      for (const auto& v : kv.second)
        dest.addSearch(kv.first, v);
  }
  dest.setLimit(numResults);
}

int getSelectedRow(const SearchOptionSection& sec, const SearchOptionsState& opts) {
  for (int i = 0; i < sec.getRowCount(); i++)
    if (isApplied(opts, sec.m_rows[i]))
      return i;
  return -1;
}

std::string getText(const SearchOptionCategory& cat, const SearchOptionsState& opts) {
  std::string text;
  for (const auto& s : cat.m_sections)
    for (const auto& r : s.m_rows)
      if (isApplied(opts, r))
        text += (text.empty() ? "" : ", ") + r.m_title;
  return text;
}

bool isExpansionCategory(const std::string& category) { return category == SEARCH_PARAM_EXPANSION; }
bool isSingleChoiceCategory(const std::string& category) { return isSingleChoiceParam(category); }

}
