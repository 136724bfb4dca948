// The set list (setlist.xml): expansions grouped into blocks.
//   <cardset code="EMB" name="Emberfall" block="Ashen Cycle"/>
// code is the expansion id, the key card.cardset holds (name when there is no code); name is the
// title shown. Blocks keep the order in which they first appear, expansions their document order
// within a block.
#ifndef DECKED_CARDEXPANSION_H
#define DECKED_CARDEXPANSION_H

#include <string>
#include "Card.h"

#ifdef SWIG
// The app hands parseSetList the text of setlist.xml, null when the file cannot be read: null
// reads as "" (no sets) instead of throwing.
%apply const std::string& NULL_AS_EMPTY { const std::string& setListFile };
#endif

namespace Decked {

class CardExpansion {
public:
  std::string getId() const;
  std::string getTitle() const;

#ifndef SWIG
  std::string m_id;
  std::string m_title;
#endif
};

class CardBlock {
public:
  // The expansion at i, owned by the block; out of range gives EMPTY_EXPANSION.
  const CardExpansion& getExpansion(int i) const;
  std::string getTitle() const;
  int getExpansionCount() const;

#ifndef SWIG
  std::string m_title;
  vector<CardExpansion> m_expansions;
#endif
};

// Returned for ids and positions that name no expansion: id and title "".
extern CardExpansion EMPTY_EXPANSION;

class CardExpansionList {
public:
  // Out of range gives an empty block, never null.
  const CardBlock& getBlock(int iBlock) const;
  int getBlockCount() const;
  // Replaces the list with the sets in setListFile, the CONTENT of setlist.xml (null: empty).
  void parseSetList(const std::string& setListFile);
  // EMPTY_EXPANSION for an unknown id.
  const CardExpansion& getExpansionById(const std::string& setId) const;
  // The title of the expansion, the id itself when it is unknown.
  std::string getExpansionTitle(const std::string& setId) const;

#ifndef SWIG
  vector<CardBlock> m_blocks;
#endif
};

// The expansions whose title contains query, ignoring case (all of them for "").
vector<CardExpansion> filterCardExpansions(const CardExpansionList& setList, const std::string& query);

}

#endif
