// The collection's searches: the printings of a name it holds, a row's filter on a card search,
// the sets it holds cards of.
#include <set>
#include "CardCollection.h"
#include "CollRow.h"
#include "CardExpansion.h"
#include "DeckedConstants.h"
#include "SearchCardParams.h"
#include "SearchCardResults.h"

namespace Decked {

int CardCollection::totalQtyForName(CardDatabase& cardDb, const std::string& name) {
  SearchCardResults printings;
  cardDb.findAllByName(name, printings);
  int total = 0;
  for (int i = 0; i < printings.count(); i++) {
    auto it = m_items.find(printings.getMvid(i));
    if (it != m_items.end())
      total += it->second.totalQty();
  }
  return total;
}

void CollRow::apply(SearchCardParams& pFilter, CardCollection* collection) const {
  if (collection)
    pFilter.searchCollQty(collection->getDbCollId());
  if (!m_param.empty())
    pFilter.addSearch(m_param, m_value);
}

CollRowList CollRow::getSetList(CardCollection& collection, CardDatabase& cdb, CardExpansionList& exps) {
  std::set<std::string> held;
  for (const auto& it : collection.m_items) {
    Card card;
    if (it.second.totalQty() > 0 && cdb.findCard(it.first, card))
      held.insert(card.expansion());
  }
  vector<CollRow> rows;
  for (int b = 0; b < exps.getBlockCount(); b++) {
    const CardBlock& block = exps.getBlock(b);
    for (int e = 0; e < block.getExpansionCount(); e++) {
      const CardExpansion& exp = block.getExpansion(e);
      if (held.erase(exp.getId()))
        rows.push_back(CollRow(exp.getTitle(), SEARCH_PARAM_EXPANSION, exp.getId()));
    }
  }
  // Sets the set list does not know come last, titled by their id.
  for (const std::string& id : held)
    rows.push_back(CollRow(id, SEARCH_PARAM_EXPANSION, id));
  return CollRowList(rows);
}

}
