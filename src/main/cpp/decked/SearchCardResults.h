// Decked::SearchCardResults: what a card search returns: one page of mvids (with the card names
// when asked for), the summed collection quantity, or the distinct set ids.
#ifndef DECKED_SEARCHCARDRESULTS_H
#define DECKED_SEARCHCARDRESULTS_H

#include <string>
#include <vector>

namespace Decked {

class CardDatabase;
class Card;

class SearchCardResults {
public:
  SearchCardResults();
  void addMvid(int mvid);
  int getMvid(int idx) const;     // 0 when idx is out of range
  int sum() const;                // SEARCH_MODE_SUM_QTY
  int count() const;
  // Reads the card of result idx (an index into the results, not an mvid) from cdb.
  bool getCard(CardDatabase& cdb, int idx, Card& card) const;
  bool hasNextPage() const;
  bool hasPrevPage() const;
  std::string getCardName(int idx) const;  // filled when the params asked setFetchName(true)
  int stringCount() const;                 // SEARCH_MODE_DISTINCT_SETS
  void addString(const std::string& value);
  std::string getString(int idx) const;

#ifndef SWIG
  std::vector<int> m_mvids;
  std::vector<std::string> m_names;
  std::vector<std::string> m_strings;
  int m_sum = 0;
  bool m_hasNextPage = false;
  bool m_hasPrevPage = false;
#endif
};

}

#endif
