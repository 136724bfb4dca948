#include "CollPricer.h"
#include "CardCollection.h"

#include <algorithm>
#include <climits>

namespace Decked {

static int clampInt(long long v) { return v > INT_MAX ? INT_MAX : (int)v; }

CollPricerRow::CollPricerRow(const std::string& titleStr) : m_title(titleStr) {}

bool CollPricerRow::lessThan(const CollPricerRow& rhs) const {
  long long a = m_regCents + m_foilCents, b = rhs.m_regCents + rhs.m_foilCents;
  return a != b ? a > b : m_title < rhs.m_title;
}

std::string CollPricerRow::title() const { return m_title; }
int CollPricerRow::regCount() const { return m_regCount; }
int CollPricerRow::foilCount() const { return m_foilCount; }
int CollPricerRow::regCents() const { return clampInt(m_regCents); }
int CollPricerRow::foilCents() const { return clampInt(m_foilCents); }

CollPricerSection::CollPricerSection(const std::string& titleStr) : title(titleStr) {}

CollPricer::CollPricer() {}

static const char* COLLECTION_SECTION = "Collection";
static const char* ALL_ROW = "All Cards";
static const char* UNPRICED_ROW = "No Price";

CollPricerRow* CollPricer::unpricedRow() { return &m_sections[0].rows[1]; }

void CollPricer::compile(CardDatabase& db, CardCollection* collection) {
  std::lock_guard<std::recursive_mutex> guard(m_lock);
  m_sections.clear();
  m_held.clear();
  m_queue.clear();
  std::vector<int> mvids;
  if (collection != nullptr) collection->getAllMvids(&mvids);
  std::map<std::string, CollPricerRow> rarities, sets;
  for (int mvid : mvids) {
    const CardCollectionItem& item = collection->item(mvid);
    Held h;
    if (item.regularQty + item.foilQty <= 0 || !db.findCard(mvid, h.card)) continue;
    h.regular = item.regularQty;
    h.foil = item.foilQty;
    m_held[mvid] = h;
    m_queue.push_back(mvid);
    rarities.emplace(h.card.rarity(), CollPricerRow(h.card.rarity()));
    sets.emplace(h.card.expansion(), CollPricerRow(h.card.expansion()));
  }
  m_sections.emplace_back(COLLECTION_SECTION);
  m_sections[0].rows.emplace_back(ALL_ROW);
  m_sections[0].rows.emplace_back(UNPRICED_ROW);
  m_sections.emplace_back("Rarities");
  for (auto& r : rarities) m_sections[1].rows.push_back(r.second);
  m_sections.emplace_back("Sets");
  for (auto& r : sets) m_sections[2].rows.push_back(r.second);
  // Rows are in place now: pointers to them stay valid for the pricer's life.
  for (auto& entry : m_held) {
    Held& h = entry.second;
    h.rows.push_back(&m_sections[0].rows[0]);
    for (CollPricerRow& r : m_sections[1].rows)
      if (r.m_title == h.card.rarity()) h.rows.push_back(&r);
    for (CollPricerRow& r : m_sections[2].rows)
      if (r.m_title == h.card.expansion()) h.rows.push_back(&r);
    for (CollPricerRow* r : h.rows) {
      r->m_regCount += h.regular;
      r->m_foilCount += h.foil;
    }
    unpricedRow()->m_regCount += h.regular;
    unpricedRow()->m_foilCount += h.foil;
  }
}

bool CollPricer::takeNextPrice(CardDatabase& db, Card& pCard) {
  std::lock_guard<std::recursive_mutex> guard(m_lock);
  if (m_queue.empty()) return false;
  pCard = m_held[m_queue.front()].card;
  m_queue.pop_front();
  return true;
}

void CollPricer::setPrice(const Card& pCard, const CardPrice& price) {
  std::lock_guard<std::recursive_mutex> guard(m_lock);
  auto it = m_held.find(pCard.mvid());
  if (it == m_held.end()) return;
  Held& h = it->second;
  int reg = price.regularPrice.cents > 0 ? price.regularPrice.cents : 0;
  int foil = price.foilApproxCents() > 0 ? price.foilApproxCents() : 0;
  bool priced = price.isValid();
  for (CollPricerRow* r : h.rows) {
    r->m_regCents += (long long)(reg - h.regCents) * h.regular;
    r->m_foilCents += (long long)(foil - h.foilCents) * h.foil;
  }
  if (priced != h.priced) {
    int sign = priced ? -1 : 1;
    unpricedRow()->m_regCount += sign * h.regular;
    unpricedRow()->m_foilCount += sign * h.foil;
  }
  h.regCents = reg;
  h.foilCents = foil;
  h.priced = priced;
}

SearchCardResults* CollPricer::getUnpricedCards() {
  std::lock_guard<std::recursive_mutex> guard(m_lock);
  m_unpriced = SearchCardResults();
  for (auto& entry : m_held)
    if (!entry.second.priced) m_unpriced.addMvid(entry.first);
  return &m_unpriced;
}

int CollPricer::getNumSections() {
  std::lock_guard<std::recursive_mutex> guard(m_lock);
  return (int)m_sections.size();
}

std::string CollPricer::getSectionName(int sect) {
  std::lock_guard<std::recursive_mutex> guard(m_lock);
  return sect >= 0 && sect < (int)m_sections.size() ? m_sections[sect].title : "";
}

int CollPricer::getSectionRowCount(int sect) {
  std::lock_guard<std::recursive_mutex> guard(m_lock);
  return sect >= 0 && sect < (int)m_sections.size() ? (int)m_sections[sect].rows.size() : 0;
}

int CollPricer::GetSectionIndexByName(const std::string& sectName) {
  std::lock_guard<std::recursive_mutex> guard(m_lock);
  for (size_t i = 0; i < m_sections.size(); i++)
    if (m_sections[i].title == sectName) return (int)i;
  return -1;
}

CollPricerRow* CollPricer::getSectionRow(int sect, int row) {
  std::lock_guard<std::recursive_mutex> guard(m_lock);
  if (sect < 0 || sect >= (int)m_sections.size() || row < 0 || row >= (int)m_sections[sect].rows.size()) return &m_none;
  return &m_sections[sect].rows[row];
}

bool CollPricer::isUnpricedRow(int sect, int row) {
  std::lock_guard<std::recursive_mutex> guard(m_lock);
  return sect == 0 && row == 1 && !m_sections.empty();
}

}
