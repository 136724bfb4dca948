// Extra per-card data kept beside the card table: the mana a card produces (card.prodmana) and
// draft recommendations (draftrec table). Filled by CardDatabase::loadCardProdMana/getCardDraftRec.
#ifndef DECKED_CARDEXTRAS_H
#define DECKED_CARDEXTRAS_H

#include <string>
#include "DeckedConstants.h"

namespace Decked {

class CardProdMana {
public:
  CardProdMana();
  // 1 where the card produces that colour, indexed by MANA_TYPE_*; MANA_TYPE_ANY when it
  // produces every colour.
  int mana[7];
};

class CardDraftRec {
public:
  std::string author;
  std::string writeup;
  int rating = 0;
};

}

#endif
