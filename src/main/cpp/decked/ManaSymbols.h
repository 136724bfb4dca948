// Decked::ManaSymbols: a mana cost split into symbol names, one per mana icon
// (mana/mana_<symbol lower case>.png): "{2}{W/U}" gives "2","WU"; "2WW" gives "2","W","W"; a
// bare '/' gives MANA_SLASH; '1' followed by 0-6 is one two-digit symbol ("16"; "17" is "1","7").
// Blanks are skipped; an unclosed '{' takes the rest of the text.
#ifndef DECKED_MANASYMBOLS_H
#define DECKED_MANASYMBOLS_H

#include <string>
#include "Card.h"

namespace Decked {

class ManaSymbols {
public:
  static const std::string MANA_X;
  static const std::string MANA_SLASH;
  ManaSymbols(const std::string& manaCost);
  int count() const;
  // "" out of range.
  std::string get(int i) const;

#ifndef SWIG
  vector<std::string> m_symbols;
#endif
};

}

#endif
