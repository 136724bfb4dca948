// Decked::CollRow: one browse row of a collection (title, search parameter and value), e.g.
// ("Red", "color", "R"), and the lists of rows by colour, card type, rarity, format and set.
// RolCollRow is the read-only list the app reads (count, get); CollRowList is the list the
// factories hand out.
#ifndef DECKED_COLLROW_H
#define DECKED_COLLROW_H

#include <string>
#include <vector>

namespace Decked {

#ifndef SWIG
using std::vector;
#endif

class SearchCardParams;
class CardCollection;
class CardDatabase;
class CardExpansionList;
class CollRowList;

class CollRow {
public:
  std::string getTitle() const;
  std::string getParam() const;
  std::string getValue() const;
  CollRow();
  CollRow(const CollRow& other);
  CollRow(const std::string& title, const std::string& param, const std::string& value);
  // Adds this row's filter to pFilter and limits it to the cards the collection holds (a row
  // with an empty param, "All Cards", only does the latter).
  void apply(SearchCardParams& pFilter, CardCollection* collection) const;
  // Title, param and value on one line, tab-separated (tab, newline and backslash escaped).
  std::string serialize() const;
  static CollRow deserialize(const std::string& serialized);
  // The rows of one key: "color", "cardtype", "rarity" or "format"; none for another key.
  static CollRowList getList(const std::string& key);
  // One "expansion" row per set of which the collection holds a card, in set-list order.
  static CollRowList getSetList(CardCollection& collection, CardDatabase& cdb, CardExpansionList& exps);

#ifndef SWIG
  std::string m_title, m_param, m_value;
#endif
};

// A list that can only be read; it is made and freed as one of its derived lists.
template <class T> class ReadOnlyList {
protected:
  ReadOnlyList() {}
  ReadOnlyList(const vector<T>& rows) : m_rows(rows) {}
  ~ReadOnlyList() {}
public:
  ReadOnlyList(const ReadOnlyList& other) : m_rows(other.m_rows) {}
  int count() const { return (int)m_rows.size(); }
  // A copy of row i; an empty row when i is out of range.
  T get(int i) const { return (i >= 0 && i < count()) ? m_rows[i] : T(); }
#ifndef SWIG
  vector<T> m_rows;
#endif
};

#ifdef SWIG
%template(RolCollRow) ReadOnlyList<Decked::CollRow>;
#endif

class CollRowList : public ReadOnlyList<CollRow> {
public:
  CollRowList(const vector<CollRow>& rowsIn) : ReadOnlyList<CollRow>(rowsIn) {}
};

}

#endif
