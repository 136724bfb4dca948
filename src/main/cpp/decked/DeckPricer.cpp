#include "DeckPricer.h"
#include "CardCollection.h"
#include "SearchCardResults.h"

#include <climits>

namespace Decked {

DeckPricer::DeckPricer() {}

void DeckPricer::setPriceCheapest(bool cheapest) { m_cheapest = cheapest; }

void DeckPricer::compile(const Deck& deck, CardDatabase& cardDatabase) { doCompile(deck, cardDatabase, nullptr); }

void DeckPricer::compile(const Deck& deck, CardDatabase& cardDatabase, CardCollection& coll) {
  doCompile(deck, cardDatabase, &coll);
}

void DeckPricer::doCompile(const Deck& deck, CardDatabase& db, CardCollection* coll) {
  std::vector<Entry> main, sb;
  std::map<std::string, int> owned;
  {
    std::lock_guard<std::mutex> guard(m_lock);
    m_queue.clear();
    m_printings.clear();
    m_prices.clear();
    m_fetchCount = 0;
  }
  compileSet(deck.mainConst(), db, coll, owned, main);
  compileSet(deck.sbConst(), db, coll, owned, sb);
  std::lock_guard<std::mutex> guard(m_lock);
  m_main.swap(main);
  m_sb.swap(sb);
}

void DeckPricer::compileSet(const CardSet& set, CardDatabase& db, CardCollection* coll,
                            std::map<std::string, int>& owned, std::vector<Entry>& out) {
  CardList list;
  set.getCards(list);
  for (const Card& c : list.m_cards) {
    Entry e;
    e.card = c;
    int need = c.qty();
    if (coll != nullptr) {
      auto it = owned.find(c.name());
      if (it == owned.end()) it = owned.emplace(c.name(), coll->totalQtyForName(db, c.name())).first;
      int used = it->second < need ? it->second : need;
      it->second -= used;
      need -= used;
    }
    if (need <= 0) continue;
    e.card.setQty(need);
    if (e.card.mvid() <= 0) {
      Card found;
      if (db.findCardByName(c.name(), found)) {
        found.setQty(need);
        e.card = found;
      }
    }
    std::vector<Card> printings;
    if (m_cheapest) {
      SearchCardResults results;
      db.findAllByName(c.name(), results);
      for (int i = 0; i < results.count(); i++) {
        Card p;
        if (db.findCard(results.getMvid(i), p)) printings.push_back(p);
      }
    }
    if (printings.empty() && e.card.mvid() > 0) printings.push_back(e.card);
    std::lock_guard<std::mutex> guard(m_lock);
    for (Card& p : printings) {
      e.mvids.push_back(p.mvid());
      if (m_printings.count(p.mvid())) continue;
      p.setQty(1);
      m_printings[p.mvid()] = p;
      m_queue.push_back(p);
      m_fetchCount++;
    }
    out.push_back(e);
  }
}

int DeckPricer::fetchCount() {
  std::lock_guard<std::mutex> guard(m_lock);
  return m_fetchCount;
}

bool DeckPricer::takeNextPrice(Card& card) {
  std::lock_guard<std::mutex> guard(m_lock);
  if (m_queue.empty()) return false;
  card = m_queue.front();
  m_queue.pop_front();
  return true;
}

void DeckPricer::setPrice(const Card& card, const CardPrice& price) {
  std::lock_guard<std::mutex> guard(m_lock);
  m_prices[card.mvid()] = price;
}

const CardPrice* DeckPricer::bestPrice(const Entry& e, const Card** printing) const {
  const CardPrice* best = nullptr;
  for (int mvid : e.mvids) {
    auto it = m_prices.find(mvid);
    if (it == m_prices.end()) continue;
    const CardPrice& p = it->second;
    bool better = best == nullptr || (!best->isValid() && p.isValid()) ||
                  (p.regularPrice.cents > 0 && (best->regularPrice.cents <= 0 || p.regularPrice.cents < best->regularPrice.cents));
    if (better) {
      best = &p;
      if (printing != nullptr) *printing = &m_printings.at(mvid);
    }
  }
  return best;
}

int DeckPricer::sumCents(const std::vector<Entry>& entries) {
  long long sum = 0;
  for (const Entry& e : entries) {
    const CardPrice* p = bestPrice(e, nullptr);
    if (p != nullptr && p->regularPrice.cents > 0) sum += (long long)p->regularPrice.cents * e.card.qty();
  }
  return sum > INT_MAX ? INT_MAX : (int)sum;
}

int DeckPricer::mainCents() {
  std::lock_guard<std::mutex> guard(m_lock);
  return sumCents(m_main);
}

int DeckPricer::sbCents() {
  std::lock_guard<std::mutex> guard(m_lock);
  return sumCents(m_sb);
}

int DeckPricer::totalCents() {
  std::lock_guard<std::mutex> guard(m_lock);
  long long sum = (long long)sumCents(m_main) + sumCents(m_sb);
  return sum > INT_MAX ? INT_MAX : (int)sum;
}

CardPrice DeckPricer::getPrice(const std::string& cardName) {
  std::lock_guard<std::mutex> guard(m_lock);
  for (const std::vector<Entry>* entries : {&m_main, &m_sb}) {
    for (const Entry& e : *entries) {
      if (e.card.name() != cardName) continue;
      const CardPrice* p = bestPrice(e, nullptr);
      if (p != nullptr) return *p;
    }
  }
  return CardPrice();
}

void DeckPricer::getCards(const std::vector<Entry>& entries, CardList& listDest) {
  for (const Entry& e : entries) {
    const Card* printing = nullptr;
    bestPrice(e, &printing);
    Card c = printing != nullptr ? *printing : e.card;
    c.setQty(e.card.qty());
    listDest.addCard(c);
  }
}

void DeckPricer::getMainCards(CardList& listDest) {
  std::lock_guard<std::mutex> guard(m_lock);
  getCards(m_main, listDest);
}

void DeckPricer::getSbCards(CardList& listDest) {
  std::lock_guard<std::mutex> guard(m_lock);
  getCards(m_sb, listDest);
}

void DeckPricer::getAllCards(CardList& listDest) {
  std::lock_guard<std::mutex> guard(m_lock);
  getCards(m_main, listDest);
  getCards(m_sb, listDest);
}

}
