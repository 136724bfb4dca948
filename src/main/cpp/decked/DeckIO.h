// Decked::DeckLoader and Decked::DeckFormatter: the deck's text forms.
//
// The .dec text (exportDec writes it, loadDec reads it back):
//   // NOTES: <one line of the deck notes>     repeated, one per line of the notes
//   4 [SET] Card Name                         main deck entry: quantity, printing's set, name
//   SB: 2 [SET] Card Name                     sideboard entry
// Other lines starting with "//" or "#" are comments; blank lines are skipped; CR LF is accepted.
// loadDec also takes "4 Name" and "4x Name" (without a set: any printing), a bare "Name" (one
// copy) and a "Sideboard" line after which entries go to the sideboard; for "[SET]" it takes the
// named set's printing, else any printing, as loadMwDec does. Names are looked up
// case-insensitively in the card database; a line that cannot be read or names no known card is
// left out and reported in warnings().
#ifndef DECKED_DECKIO_H
#define DECKED_DECKIO_H

#include <string>
#include <vector>
#include "Deck.h"

namespace Decked {

class CardDatabase;
class CardSorter;

class DeckLoader {
public:
  DeckLoader(Deck& deckOut, CardDatabase& db);
  void loadDec(const std::string& dec);
  void loadMwDec(const std::string& dec);
  int warningsCount() const;
  // One warning a line.
  std::string warnings() const;

#ifndef SWIG
private:
  void load(const std::string& text, bool preferSet);
  Deck& m_deck;
  CardDatabase& m_db;
  std::vector<std::string> m_warnings;
#endif
};

class DeckFormatter {
public:
  // Works on a copy of the deck taken here.
  DeckFormatter(const Deck& deck);
  // A closing line for exportText and exportHtml.
  void setTextSignature(const std::string& textSignature);
  // Plain text headed by the deck name, grouped like the sorter's lists (by type if it has none).
  std::string exportText(const std::string& deckName, CardSorter* sorter);
  std::string exportHtml(CardSorter* sorter);
  std::string exportDec();
  // "4 Name" lines, a blank line, then the sideboard's.
  std::string exportMtgoText();

#ifndef SWIG
private:
  struct Section {
    std::string title;
    std::vector<std::pair<int, std::string> > entries;
  };
  std::vector<Section> sections(CardSorter* sorter);
  Deck m_deck;
  std::string m_signature;
#endif
};

}

#endif
