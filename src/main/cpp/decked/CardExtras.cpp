#include "CardExtras.h"
#include <sqlite3.h>
#include "CardDatabase.h"

namespace Decked {

CardProdMana::CardProdMana() {
  for (int i = 0; i < NUM_MANA_TYPES; i++)
    mana[i] = 0;
}

bool CardDatabase::loadCardProdMana(int mvid, CardProdMana& outPm) {
  outPm = CardProdMana();
  sqlite3_stmt* st = nullptr;
  if (!m_db || sqlite3_prepare_v2(m_db, "select prodmana from card where mvid=?", -1, &st, nullptr) != SQLITE_OK) {
    sqlite3_finalize(st);
    return false;
  }
  sqlite3_bind_int(st, 1, mvid);
  bool found = sqlite3_step(st) == SQLITE_ROW;
  if (found) {
    const char* pm = (const char*)sqlite3_column_text(st, 0);
    static const char letters[] = "WRUBGC";
    static const int types[] = {MANA_TYPE_WHITE, MANA_TYPE_RED, MANA_TYPE_BLUE, MANA_TYPE_BLACK,
                                MANA_TYPE_GREEN, MANA_TYPE_COLORLESS};
    for (const char* p = pm ? pm : ""; *p; p++)
      for (int i = 0; i < 6; i++)
        if (*p == letters[i])
          outPm.mana[types[i]] = 1;
    outPm.mana[MANA_TYPE_ANY] = outPm.mana[MANA_TYPE_WHITE] && outPm.mana[MANA_TYPE_RED] &&
                                outPm.mana[MANA_TYPE_BLUE] && outPm.mana[MANA_TYPE_BLACK] &&
                                outPm.mana[MANA_TYPE_GREEN];
  }
  sqlite3_finalize(st);
  return found;
}

bool CardDatabase::getCardDraftRec(int mvid, CardDraftRec& outRec) {
  outRec = CardDraftRec();
  sqlite3_stmt* st = nullptr;
  if (!m_db || sqlite3_prepare_v2(m_db, "select author, writeup, rating from draftrec where mvid=?", -1, &st, nullptr) != SQLITE_OK) {
    sqlite3_finalize(st);
    return false;
  }
  sqlite3_bind_int(st, 1, mvid);
  bool found = sqlite3_step(st) == SQLITE_ROW;
  if (found) {
    const char* author = (const char*)sqlite3_column_text(st, 0);
    const char* writeup = (const char*)sqlite3_column_text(st, 1);
    outRec.author = author ? author : "";
    outRec.writeup = writeup ? writeup : "";
    outRec.rating = sqlite3_column_int(st, 2);
  }
  sqlite3_finalize(st);
  return found;
}

}
