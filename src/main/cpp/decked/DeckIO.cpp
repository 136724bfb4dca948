#include "DeckIO.h"

#include "CardDatabase.h"
#include "CardSorter.h"
#include "DeckedUtils.h"

namespace Decked {

namespace {

const char* NOTES_PREFIX = "// NOTES: ";
const char* SB_PREFIX = "SB: ";

std::vector<std::string> lines(const std::string& text) {
  std::vector<std::string> out;
  size_t start = 0;
  while (start <= text.size()) {
    size_t end = text.find('\n', start);
    if (end == std::string::npos) end = text.size();
    std::string line = text.substr(start, end - start);
    if (!line.empty() && line[line.size() - 1] == '\r') line.erase(line.size() - 1);
    out.push_back(line);
    start = end + 1;
  }
  return out;
}

std::string escapeHtml(const std::string& s) {
  std::string out;
  for (char c : s) {
    switch (c) {
      case '&': out += "&amp;"; break;
      case '<': out += "&lt;"; break;
      case '>': out += "&gt;"; break;
      case '"': out += "&quot;"; break;
      default: out += c;
    }
  }
  return out;
}

}

DeckLoader::DeckLoader(Deck& deckOut, CardDatabase& db) : m_deck(deckOut), m_db(db) {}

void DeckLoader::loadDec(const std::string& dec) { load(dec, false); }
void DeckLoader::loadMwDec(const std::string& dec) { load(dec, true); }

int DeckLoader::warningsCount() const { return (int)m_warnings.size(); }

std::string DeckLoader::warnings() const {
  std::string out;
  for (const std::string& w : m_warnings) out += w + "\n";
  return out;
}

void DeckLoader::load(const std::string& text, bool preferSet) {
  std::vector<std::string> all = lines(text);
  std::string notes;
  bool hasNotes = false;
  bool inSideboard = false;
  for (size_t n = 0; n < all.size(); n++) {
    const std::string& raw = all[n];
    if (startsWith(raw, NOTES_PREFIX) || raw == trim(NOTES_PREFIX)) {
      notes += (hasNotes ? "\n" : "") + (raw.size() > 10 ? raw.substr(10) : std::string());
      hasNotes = true;
      continue;
    }
    std::string line = trim(raw);
    if (line.empty() || startsWith(line, "//") || startsWith(line, "#")) continue;
    std::string lowLine = lower(line);
    if (lowLine == "sideboard" || lowLine == "sideboard:") {
      inSideboard = true;
      continue;
    }
    bool sb = inSideboard;
    if (startsWith(lowLine, "sb:")) {
      sb = true;
      line = trim(line.substr(3));
    }
    // Quantity: leading digits, an optional 'x'.
    int qty = 1;
    size_t pos = 0;
    while (pos < line.size() && line[pos] >= '0' && line[pos] <= '9') pos++;
    if (pos > 0) {
      qty = pos > 6 ? 0 : stringToInt(line.substr(0, pos), 0);
      if (pos < line.size() && (line[pos] == 'x' || line[pos] == 'X')) pos++;
      if (pos < line.size() && line[pos] != ' ' && line[pos] != '\t') qty = 0;
    }
    std::string name = trim(line.substr(pos));
    std::string setId;
    if (startsWith(name, "[")) {
      size_t close = name.find(']');
      if (close != std::string::npos) {
        setId = trim(name.substr(1, close - 1));
        name = trim(name.substr(close + 1));
      }
    }
    std::string where = "Line " + intToString((int)n + 1) + ": ";
    if (qty <= 0 || name.empty()) {
      m_warnings.push_back(where + "cannot read \"" + line + "\"");
      continue;
    }
    Card card;
    bool found = (!setId.empty() && m_db.findCardByNameAndSet(name, setId, card)) ||
                 m_db.findCardByName(name, card);
    if (!found) {
      m_warnings.push_back(where + "unknown card \"" + name + "\"");
      continue;
    }
    if (preferSet && !setId.empty() && lower(card.expansion()) != lower(setId))
      m_warnings.push_back(where + "\"" + name + "\" not found in set " + setId);
    card.setQty(1);
    (sb ? m_deck.sb() : m_deck.main()).addCard(card, qty);
  }
  if (hasNotes) m_deck.setNotes(notes);
}

DeckFormatter::DeckFormatter(const Deck& deck) : m_deck(deck) {}

void DeckFormatter::setTextSignature(const std::string& textSignature) { m_signature = textSignature; }

std::string DeckFormatter::exportDec() {
  std::string out;
  std::string notes = m_deck.notes();
  if (!notes.empty()) {
    for (const std::string& line : lines(notes)) out += NOTES_PREFIX + line + "\n";
  }
  CardList main, sb;
  m_deck.mainConst().getCards(main);
  m_deck.sbConst().getCards(sb);
  // "qty [SET] name", as DeckLoader reads it, so that each card keeps its printing.
  auto line = [](const Card& c) {
    return intToString(c.qty()) + " " + (c.expansion().empty() ? "" : "[" + c.expansion() + "] ") + c.name() + "\n";
  };
  for (const Card& c : main.m_cards) out += line(c);
  for (const Card& c : sb.m_cards) out += SB_PREFIX + line(c);
  return out;
}

std::string DeckFormatter::exportMtgoText() {
  std::string out;
  CardList main, sb;
  m_deck.mainConst().getCards(main);
  m_deck.sbConst().getCards(sb);
  for (const Card& c : main.m_cards) out += intToString(c.qty()) + " " + c.name() + "\n";
  if (sb.count() > 0) {
    out += "\n";
    for (const Card& c : sb.m_cards) out += intToString(c.qty()) + " " + c.name() + "\n";
  }
  return out;
}

std::vector<DeckFormatter::Section> DeckFormatter::sections(CardSorter* sorter) {
  CardSorter own;
  if (!sorter || sorter->listCount() == 0) {
    own.sortDeck(nullptr, &m_deck);
    sorter = &own;
  }
  std::vector<Section> out;
  for (int i = 0; i < sorter->listCount(); i++) {
    CardList* list = sorter->list(i);
    Section s;
    s.title = list->name() + " (" + intToString(list->qty()) + ")";
    for (const Card& c : list->m_cards) s.entries.push_back(std::make_pair(c.qty(), c.name()));
    out.push_back(s);
  }
  return out;
}

std::string DeckFormatter::exportText(const std::string& deckName, CardSorter* sorter) {
  std::string out = deckName.empty() ? "" : deckName + "\n\n";
  for (const Section& s : sections(sorter)) {
    out += s.title + "\n";
    for (const auto& e : s.entries) out += intToString(e.first) + " " + e.second + "\n";
    out += "\n";
  }
  if (!m_deck.notes().empty()) out += m_deck.notes() + "\n\n";
  if (!m_signature.empty()) out += m_signature + "\n";
  return out;
}

std::string DeckFormatter::exportHtml(CardSorter* sorter) {
  std::string out = "<html><body>\n";
  for (const Section& s : sections(sorter)) {
    out += "<h3>" + escapeHtml(s.title) + "</h3>\n<ul>\n";
    for (const auto& e : s.entries)
      out += "<li>" + intToString(e.first) + " " + escapeHtml(e.second) + "</li>\n";
    out += "</ul>\n";
  }
  if (!m_deck.notes().empty()) {
    std::string notes;
    for (const std::string& line : lines(m_deck.notes())) notes += (notes.empty() ? "" : "<br>") + escapeHtml(line);
    out += "<p>" + notes + "</p>\n";
  }
  if (!m_signature.empty()) out += "<p><i>" + escapeHtml(m_signature) + "</i></p>\n";
  out += "</body></html>\n";
  return out;
}

}
