// Decked::Searcher: a search from the option state and a query, fetched a page at a time (for a
// growing list). fetchNext runs the next page's search and keeps the page; addNext appends a
// page's cards to the list that getTotalCount and getMvid read, so a page fetched on a worker
// thread can be added on the UI thread.
#ifndef DECKED_SEARCHER_H
#define DECKED_SEARCHER_H

#include <string>
#include "SearchOptions.h"
#include "SearchCardResults.h"

namespace Decked {

class CardDatabase;
class SearchOptionsState;  // for swig, which reads this header before SearchOptions.h

class Searcher {
public:
  SearchOptionsState searchState;
  std::string searchText;
  bool isUnique;
  int collId;
  vector<SearchCardResults*> results;  // the pages fetched so far, owned by the searcher
  Searcher(const SearchOptionsState& state, const std::string& searchText, bool unique, int collection);
  ~Searcher();

#ifndef SWIG
  static const int PAGE_SIZE = 100;
  vector<int> m_mvids;  // the cards added by addNext
  Searcher(const Searcher&) = delete;
  Searcher& operator=(const Searcher&) = delete;
#endif
};

int getTotalCount(const Searcher& searcher);
bool hasNext(const Searcher& searcher);
// The next page (owned by the searcher), or null when there is none.
SearchCardResults* fetchNext(Searcher& searcher, CardDatabase& cardDatabase);
void addNext(Searcher& searcher, const SearchCardResults& cards);
int getMvid(const Searcher& searcher, int i);

}

#endif
