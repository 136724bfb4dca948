// Decked::SearchCardParams: one card search: a name or text query, option filters (key/value
// pairs, values of one key or-ed, keys and-ed), unique names or all printings, a collection
// mode, what to return, the order and the page.
//
// Filter keys (DeckedConstants.h SEARCH_PARAM_*) and their values:
//   expansion  set key (card.cardset)
//   color      W U B R G, C (colourless), M (two or more colours)
//   prodcolor  W U B R G C: colours of mana the card produces (card.prodmana)
//   cardtype   artifact creature enchantment instant land planeswalker sorcery, or any other
//              word of the type line (e.g. legendary)
//   cmc, power, toughness  a number N, or N+ for N or more; power/toughness also * (varies)
//   rarity     the rarity text (common, uncommon, rare, mythic rare; any case)
//   format     standard modern extended edh legacy pauper (or the TournamentFormat number)
// Unknown keys and values match nothing.
#ifndef DECKED_SEARCHCARDPARAMS_H
#define DECKED_SEARCHCARDPARAMS_H

#include <string>
#include <map>
#include <set>
#include "DeckedConstants.h"

#ifdef SWIG
// A null Java string deserializes as "" (the app may pass null).
%apply const std::string& NULL_AS_EMPTY { const std::string& serialized };
#endif

namespace Decked {

class SearchCardParams {
public:
  void addSearch(const std::string& key, const std::string& value);
  bool isSearchSet(const std::string& key, const std::string& value) const;
  void setSearchText(const std::string& text);     // part of the name or the rules text
  void setSearchName(const std::string& name);     // part of the name
  void setExpansion(const std::string& expansion); // the only expansion searched ("" = any)
  void setUnique(bool unique);                     // one printing per name
  void searchCollNa();
  void searchCollQty(int collId);
  void searchCollSets();
  void searchCollNoQty(int collId);
  void searchCollFoilQty(int collId);
  void sumCollQty();
  std::string serialize() const;
  void deserialize(const std::string& serialized);
  void setFetchName(bool fetchName);
  int getPage() const;
  void setPage(int page);
  void setLimit(int limit);                        // cards per page, 0 = all on one page
  void setWhereClause(const std::string& whereClause);  // SQL over table card, and-ed
  void sortByName();
  void sortByCmc();
  void sortByColor();
  SearchCardParams();

#ifndef SWIG
  std::map<std::string, std::set<std::string>> m_search;
  std::string m_text, m_name, m_where;
  bool m_unique = false;
  bool m_fetchName = false;
  int m_collMode = SEARCH_COLL_NA;
  int m_collId = 0;
  int m_mode = SEARCH_MODE_NORMAL;
  int m_page = 0;
  int m_limit = 0;
  int m_sortBy = SORT_BY_NAME;
#endif
};

}


#endif
