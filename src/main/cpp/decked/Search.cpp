// Card search: SearchCardParams, SearchCardResults, CardDatabase::searchCards and Searcher.
#include "SearchCardParams.h"
#include "SearchCardResults.h"
#include "Searcher.h"
#include "CardDatabase.h"
#include "DeckedUtils.h"
#include <sqlite3.h>
#include <climits>
#include <cstdlib>

namespace Decked {

// ---- SearchCardResults

SearchCardResults::SearchCardResults() {}
void SearchCardResults::addMvid(int mvid) { m_mvids.push_back(mvid); }
int SearchCardResults::getMvid(int idx) const {
  return (idx >= 0 && idx < count()) ? m_mvids[idx] : 0;
}
int SearchCardResults::sum() const { return m_sum; }
int SearchCardResults::count() const { return (int)m_mvids.size(); }
bool SearchCardResults::getCard(CardDatabase& cdb, int idx, Card& card) const {
  return idx >= 0 && idx < count() && cdb.findCard(m_mvids[idx], card);
}
bool SearchCardResults::hasNextPage() const { return m_hasNextPage; }
bool SearchCardResults::hasPrevPage() const { return m_hasPrevPage; }
std::string SearchCardResults::getCardName(int idx) const {
  return (idx >= 0 && idx < (int)m_names.size()) ? m_names[idx] : std::string();
}
int SearchCardResults::stringCount() const { return (int)m_strings.size(); }
void SearchCardResults::addString(const std::string& value) { m_strings.push_back(value); }
std::string SearchCardResults::getString(int idx) const {
  return (idx >= 0 && idx < stringCount()) ? m_strings[idx] : std::string();
}

// ---- SearchCardParams

SearchCardParams::SearchCardParams() {}

void SearchCardParams::addSearch(const std::string& key, const std::string& value) {
  m_search[key].insert(value);
}
bool SearchCardParams::isSearchSet(const std::string& key, const std::string& value) const {
  auto it = m_search.find(key);
  return it != m_search.end() && it->second.count(value) > 0;
}
void SearchCardParams::setSearchText(const std::string& text) { m_text = text; }
void SearchCardParams::setSearchName(const std::string& name) { m_name = name; }
void SearchCardParams::setExpansion(const std::string& expansion) {
  m_search.erase(SEARCH_PARAM_EXPANSION);
  if (!expansion.empty())
    addSearch(SEARCH_PARAM_EXPANSION, expansion);
}
void SearchCardParams::setUnique(bool unique) { m_unique = unique; }
void SearchCardParams::searchCollNa() { m_collMode = SEARCH_COLL_NA; }
void SearchCardParams::searchCollQty(int collId) { m_collMode = SEARCH_COLL_QTY; m_collId = collId; }
void SearchCardParams::searchCollNoQty(int collId) { m_collMode = SEARCH_COLL_NO_QTY; m_collId = collId; }
void SearchCardParams::searchCollFoilQty(int collId) { m_collMode = SEARCH_COLL_FOIL_QTY; m_collId = collId; }
void SearchCardParams::searchCollSets() { m_mode = SEARCH_MODE_DISTINCT_SETS; }
void SearchCardParams::sumCollQty() { m_mode = SEARCH_MODE_SUM_QTY; }
void SearchCardParams::setFetchName(bool fetchName) { m_fetchName = fetchName; }
int SearchCardParams::getPage() const { return m_page; }
void SearchCardParams::setPage(int page) { m_page = page < 0 ? 0 : page; }
void SearchCardParams::setLimit(int limit) { m_limit = limit < 0 ? 0 : limit; }
void SearchCardParams::setWhereClause(const std::string& whereClause) { m_where = whereClause; }
void SearchCardParams::sortByName() { m_sortBy = SORT_BY_NAME; }
void SearchCardParams::sortByCmc() { m_sortBy = SORT_BY_CMC; }
void SearchCardParams::sortByColor() { m_sortBy = SORT_BY_COLOR; }

namespace {

// The whole of s as an int in [lo, hi], else def.
int toInt(const std::string& s, int def, int lo, int hi) {
  if (s.empty() || s.size() > 10)
    return def;
  char* end = nullptr;
  long v = strtol(s.c_str(), &end, 10);
  if (*end != 0 || v < lo || v > hi)
    return def;
  return (int)v;
}

}

// One line per field: name, tab, value(s); see deserialize.
std::string SearchCardParams::serialize() const {
  std::string out;
  for (const auto& kv : m_search)
    for (const auto& v : kv.second)
      out += "search\t" + escapeField(kv.first) + "\t" + escapeField(v) + "\n";
  out += "text\t" + escapeField(m_text) + "\n";
  out += "name\t" + escapeField(m_name) + "\n";
  out += "where\t" + escapeField(m_where) + "\n";
  out += "unique\t" + std::to_string(m_unique ? 1 : 0) + "\n";
  out += "fetchname\t" + std::to_string(m_fetchName ? 1 : 0) + "\n";
  out += "coll\t" + std::to_string(m_collMode) + "\t" + std::to_string(m_collId) + "\n";
  out += "mode\t" + std::to_string(m_mode) + "\n";
  out += "page\t" + std::to_string(m_page) + "\n";
  out += "limit\t" + std::to_string(m_limit) + "\n";
  out += "sort\t" + std::to_string(m_sortBy) + "\n";
  return out;
}

// Starts from the defaults; lines that do not parse are skipped.
void SearchCardParams::deserialize(const std::string& serialized) {
  *this = SearchCardParams();
  for (const std::string& line : split(serialized, '\n')) {
    vector<std::string> f = splitFields(line);
    const std::string& name = f[0];
    if (f.size() == 3 && name == "search")
      addSearch(f[1], f[2]);
    else if (f.size() == 3 && name == "coll") {
      m_collMode = toInt(f[1], SEARCH_COLL_NA, SEARCH_COLL_NA, SEARCH_COLL_FOIL_QTY);
      m_collId = toInt(f[2], 0, 0, INT_MAX);
    } else if (f.size() != 2)
      continue;
    else if (name == "text") m_text = f[1];
    else if (name == "name") m_name = f[1];
    else if (name == "where") m_where = f[1];
    else if (name == "unique") m_unique = toInt(f[1], 0, 0, 1) == 1;
    else if (name == "fetchname") m_fetchName = toInt(f[1], 0, 0, 1) == 1;
    else if (name == "mode") m_mode = toInt(f[1], SEARCH_MODE_NORMAL, SEARCH_MODE_NORMAL, SEARCH_MODE_DISTINCT_SETS);
    else if (name == "page") m_page = toInt(f[1], 0, 0, INT_MAX);
    else if (name == "limit") m_limit = toInt(f[1], 0, 0, INT_MAX);
    else if (name == "sort") m_sortBy = toInt(f[1], SORT_BY_NAME, SORT_BY_NAME, SORT_BY_COLOR);
  }
}

// ---- CardDatabase::searchCards

namespace {

// The SQL of a search, with its values bound in order.
struct Query {
  std::string sql;
  vector<std::string> texts;  // a value is bound as text unless marked as a number
  vector<bool> isNum;
  void bind(const std::string& v) { texts.push_back(v); isNum.push_back(false); }
  void bindInt(long v) { texts.push_back(std::to_string(v)); isNum.push_back(true); }
};

// "%" + s + "%" with the LIKE wildcards of s escaped by backslash.
std::string likeAny(const std::string& s) {
  std::string out = "%";
  for (char c : s) {
    if (c == '%' || c == '_' || c == '\\')
      out += '\\';
    out += c;
  }
  return out + "%";
}

// N or N+ against a column holding numbers (as integers, or as text like power).
std::string numberCond(Query& q, const std::string& column, const std::string& value, bool textColumn) {
  bool orMore = !value.empty() && value.back() == '+';
  std::string digits = orMore ? value.substr(0, value.size() - 1) : value;
  int n = toInt(digits, -1, 0, 1000000);
  if (n < 0) {
    if (textColumn && value == "*") {
      q.bind(likeAny("*"));
      return column + " like ? escape '\\'";
    }
    return "0";
  }
  q.bindInt(n);
  if (!textColumn)
    return column + (orMore ? ">=?" : "=?");
  // Text like "2" or "1+*": only plain numbers compare.
  return "(" + column + "<>'' and " + column + " not glob '*[^0-9]*' and cast(" + column +
         " as integer)" + (orMore ? ">=?" : "=?") + ")";
}

// The condition one filter value puts on a card.
std::string valueCond(Query& q, const std::string& key, const std::string& value) {
  static const char* colors[][2] = {{"W", "iswhite"}, {"U", "isblue"}, {"B", "isblack"},
                                    {"R", "isred"}, {"G", "isgreen"}, {"C", "iscolorless"}};
  static const char* types[][2] = {{"land", "island"}, {"creature", "iscreature"},
                                   {"artifact", "isartifact"}, {"instant", "isinstant"},
                                   {"sorcery", "issorcery"}, {"enchantment", "isenchantment"},
                                   {"planeswalker", "isplaneswalker"}};
  static const char* formats[] = {"standard", "modern", "extended", "edh", "legacy", "pauper"};
  if (key == SEARCH_PARAM_EXPANSION) {
    q.bind(value);
    return "card.cardset=?";
  }
  if (key == SEARCH_PARAM_COLOR) {
    for (auto& c : colors)
      if (value == c[0])
        return std::string("card.") + c[1] + "<>0";
    if (value == "M")
      return "((card.iswhite<>0)+(card.isblue<>0)+(card.isblack<>0)+(card.isred<>0)+(card.isgreen<>0))>=2";
    return "0";
  }
  if (key == SEARCH_PARAM_PRODCOLOR) {
    if (value.size() != 1 || std::string("WUBRGC").find(value) == std::string::npos)
      return "0";
    q.bind(value);
    return "instr(upper(ifnull(card.prodmana,'')), ?)>0";
  }
  if (key == SEARCH_PARAM_CARDTYPE) {
    std::string v = lower(value);
    for (auto& t : types)
      if (v == t[0])
        return std::string("card.") + t[1] + "<>0";
    if (v.empty())
      return "0";
    q.bind(likeAny(value));
    return "card.cardtype like ? escape '\\'";
  }
  if (key == SEARCH_PARAM_CMC)
    return numberCond(q, "card.convertedmanacost", value, false);
  if (key == SEARCH_PARAM_POWER)
    return numberCond(q, "card.power", value, true);
  if (key == SEARCH_PARAM_TOUGHNESS)
    return numberCond(q, "card.toughness", value, true);
  if (key == SEARCH_PARAM_RARITY) {
    q.bind(value);
    return "card.rarity=? collate nocase";
  }
  if (key == SEARCH_PARAM_FORMAT) {
    std::string v = lower(value);
    int bit = toInt(v, -1, FORMAT_STANDARD, FORMAT_PAUPER);
    for (int i = 0; i < 6; i++)
      if (v == formats[i])
        bit = i;
    if (bit < 0)
      return "0";
    q.bindInt(1L << bit);
    return "(card.formats & ?)<>0";
  }
  return "0";
}

// "from ... where ..." of a search: the filters, the query text and the collection.
std::string fromWhere(Query& q, const SearchCardParams& p) {
  // Values are bound in the order of their "?" in the SQL text: the join's first.
  std::string from = "from card";
  std::string where = "1";
  if (p.m_collMode != SEARCH_COLL_NA) {
    // Quantities of the collection; collqty rows only exist for cards held.
    q.bindInt(p.m_collId);
    from += " left join collqty on collqty.mvid=card.mvid and collqty.collid=?";
    if (p.m_collMode == SEARCH_COLL_QTY)
      where += " and (collqty.regular+collqty.foil)>0";
    else if (p.m_collMode == SEARCH_COLL_FOIL_QTY)
      where += " and collqty.foil>0";
    else
      where += " and ifnull(collqty.regular+collqty.foil,0)<=0";
  }
  for (const auto& kv : p.m_search) {
    if (kv.second.empty())
      continue;
    std::string any;
    for (const auto& v : kv.second)
      any += (any.empty() ? "" : " or ") + valueCond(q, kv.first, v);
    where += " and (" + any + ")";
  }
  if (!p.m_text.empty()) {
    q.bind(likeAny(p.m_text));
    q.bind(likeAny(p.m_text));
    where += " and (card.cardname like ? escape '\\' or card.cardtext like ? escape '\\')";
  }
  if (!p.m_name.empty()) {
    q.bind(likeAny(p.m_name));
    where += " and card.cardname like ? escape '\\'";
  }
  if (!p.m_where.empty())
    where += " and (" + p.m_where + ")";

  return from + " where " + where;
}

}

void CardDatabase::searchCards(const SearchCardParams& params, SearchCardResults& outResults) {
  outResults = SearchCardResults();
  if (!m_db)
    return;
  const SearchCardParams& p = params;
  Query q;
  std::string fw = fromWhere(q, p);
  int limit = p.m_limit;
  if (p.m_mode == SEARCH_MODE_SUM_QTY) {
    // Only a collection has quantities.
    if (p.m_collMode == SEARCH_COLL_NA || p.m_collMode == SEARCH_COLL_NO_QTY)
      return;
    q.sql = std::string("select ifnull(sum(") +
            (p.m_collMode == SEARCH_COLL_FOIL_QTY ? "collqty.foil" : "collqty.regular+collqty.foil") +
            "),0) " + fw;
  } else if (p.m_mode == SEARCH_MODE_DISTINCT_SETS) {
    q.sql = "select card.cardset " + fw + " group by card.cardset order by min(card.setorder), card.cardset";
  } else {
    std::string order = p.m_sortBy == SORT_BY_CMC ? "card.convertedmanacost, " :
                        p.m_sortBy == SORT_BY_COLOR ? "card.colororder, " : "";
    // Unique: one printing per name, the one with the lowest setorder (sqlite takes the bare
    // columns from the row that gives min()).
    q.sql = std::string("select card.mvid, card.cardname") + (p.m_unique ? ", min(card.setorder) " : " ") +
            fw + (p.m_unique ? " group by card.cardname collate nocase" : "") +
            " order by " + order + "card.cardname collate nocase, card.setorder, card.mvid";
    if (limit > 0) {
      // One row more than a page tells whether a next page exists.
      q.bindInt(limit + 1);
      q.bindInt((long)p.m_page * limit);
      q.sql += " limit ? offset ?";
    }
  }

  sqlite3_stmt* st = nullptr;
  if (sqlite3_prepare_v2(m_db, q.sql.c_str(), -1, &st, nullptr) != SQLITE_OK) {
    sqlite3_finalize(st);
    return;
  }
  for (size_t i = 0; i < q.texts.size(); i++) {
    if (q.isNum[i])
      sqlite3_bind_int64(st, (int)i + 1, atoll(q.texts[i].c_str()));
    else
      sqlite3_bind_text(st, (int)i + 1, q.texts[i].c_str(), -1, SQLITE_TRANSIENT);
  }
  while (sqlite3_step(st) == SQLITE_ROW) {
    if (p.m_mode == SEARCH_MODE_SUM_QTY) {
      outResults.m_sum = sqlite3_column_int(st, 0);
    } else if (p.m_mode == SEARCH_MODE_DISTINCT_SETS) {
      const unsigned char* t = sqlite3_column_text(st, 0);
      outResults.addString(t ? (const char*)t : "");
    } else if (limit > 0 && outResults.count() == limit) {
      outResults.m_hasNextPage = true;
      break;
    } else {
      outResults.addMvid(sqlite3_column_int(st, 0));
      if (p.m_fetchName) {
        const unsigned char* t = sqlite3_column_text(st, 1);
        outResults.m_names.push_back(t ? (const char*)t : "");
      }
    }
  }
  sqlite3_finalize(st);
  outResults.m_hasPrevPage = p.m_mode == SEARCH_MODE_NORMAL && limit > 0 && p.m_page > 0;
}

// ---- Searcher

Searcher::Searcher(const SearchOptionsState& state, const std::string& searchText, bool unique, int collection)
    : searchState(state), searchText(searchText), isUnique(unique), collId(collection) {}

Searcher::~Searcher() {
  for (SearchCardResults* r : results)
    delete r;
}

int getTotalCount(const Searcher& searcher) { return (int)searcher.m_mvids.size(); }

bool hasNext(const Searcher& searcher) {
  return searcher.results.empty() || searcher.results.back()->hasNextPage();
}

SearchCardResults* fetchNext(Searcher& searcher, CardDatabase& cardDatabase) {
  if (!hasNext(searcher))
    return nullptr;
  SearchCardParams params;
  apply(params, searcher.searchState, Searcher::PAGE_SIZE);
  params.m_collId = searcher.collId;
  params.setSearchText(searcher.searchText);
  params.setUnique(searcher.isUnique);
  params.setPage((int)searcher.results.size());
  SearchCardResults* page = new SearchCardResults();
  cardDatabase.searchCards(params, *page);
  searcher.results.push_back(page);
  return page;
}

void addNext(Searcher& searcher, const SearchCardResults& cards) {
  searcher.m_mvids.insert(searcher.m_mvids.end(), cards.m_mvids.begin(), cards.m_mvids.end());
}

int getMvid(const Searcher& searcher, int i) {
  return (i >= 0 && i < (int)searcher.m_mvids.size()) ? searcher.m_mvids[i] : 0;
}

}
