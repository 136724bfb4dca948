#include "CardExtras.h"
#include "CardDatabase.h"
#include "DbStmt.h"

namespace Decked {

CardProdMana::CardProdMana() {
  for (int i = 0; i < NUM_MANA_TYPES; i++)
    mana[i] = 0;
}

bool CardDatabase::loadCardProdMana(int mvid, CardProdMana& outPm) {
  outPm = CardProdMana();
  Stmt st(m_db, "select prodmana from card where mvid=?");
  st.bind(1, mvid);
  if (!st.row())
    return false;
  static const char letters[] = "WRUBGC";
  static const int types[] = {MANA_TYPE_WHITE, MANA_TYPE_RED, MANA_TYPE_BLUE, MANA_TYPE_BLACK,
                              MANA_TYPE_GREEN, MANA_TYPE_COLORLESS};
  for (char c : text(st.s, 0))
    for (int i = 0; i < 6; i++)
      if (c == letters[i])
        outPm.mana[types[i]] = 1;
  outPm.mana[MANA_TYPE_ANY] = outPm.mana[MANA_TYPE_WHITE] && outPm.mana[MANA_TYPE_RED] &&
                              outPm.mana[MANA_TYPE_BLUE] && outPm.mana[MANA_TYPE_BLACK] &&
                              outPm.mana[MANA_TYPE_GREEN];
  return true;
}

bool CardDatabase::getCardDraftRec(int mvid, CardDraftRec& outRec) {
  outRec = CardDraftRec();
  Stmt st(m_db, "select author, writeup, rating from draftrec where mvid=?");
  st.bind(1, mvid);
  if (!st.row())
    return false;
  outRec.author = text(st.s, 0);
  outRec.writeup = text(st.s, 1);
  outRec.rating = sqlite3_column_int(st.s, 2);
  return true;
}

}
