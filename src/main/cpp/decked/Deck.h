// Decked::Deck: a main board and a sideboard (CardSets keyed by card name) and free-text notes.
#ifndef DECKED_DECK_H
#define DECKED_DECK_H

#include <string>
#include "CardSet.h"

namespace Decked {

class Deck {
public:
  CardSet& main();
  const CardSet& mainConst() const;
  CardSet& sb();
  const CardSet& sbConst() const;
  void setNotes(const std::string& notes);
  std::string notes() const;
  Deck();
  Deck(const Deck& other);

#ifndef SWIG
  CardSet m_main;
  CardSet m_sb;
  std::string m_notes;
#endif
};

}

#endif
