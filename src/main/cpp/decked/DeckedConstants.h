// Constants shared by the card engine and the Java side (read there through DeckedConstants,
// ColorOrder and the MANA_TYPE_* getters).
#ifndef DECKED_DECKEDCONSTANTS_H
#define DECKED_DECKEDCONSTANTS_H

namespace Decked {

// Result order of a card search (SearchCardParams::sortBy*).
const int SORT_BY_NAME = 0;
const int SORT_BY_CMC = 1;
const int SORT_BY_COLOR = 2;

// How a search uses the attached collection (collqty table).
const int SEARCH_COLL_NA = 0;        // ignore collections
const int SEARCH_COLL_QTY = 1;       // cards held (regular or foil)
const int SEARCH_COLL_NO_QTY = 2;    // cards not held
const int SEARCH_COLL_FOIL_QTY = 3;  // cards held as foil

// What a search returns: mvids, the summed collection quantity, or the distinct set ids.
const int SEARCH_MODE_NORMAL = 0;
const int SEARCH_MODE_SUM_QTY = 1;
const int SEARCH_MODE_DISTINCT_SETS = 2;

// Search parameter keys (SearchCardParams::addSearch, CollRow params, option rows).
const char* const SEARCH_PARAM_EXPANSION = "expansion";
const char* const SEARCH_PARAM_CMC = "cmc";
const char* const SEARCH_PARAM_COLOR = "color";
const char* const SEARCH_PARAM_PRODCOLOR = "prodcolor";
const char* const SEARCH_PARAM_RARITY = "rarity";
const char* const SEARCH_PARAM_CARDTYPE = "cardtype";
const char* const SEARCH_PARAM_FORMAT = "format";
const char* const SEARCH_PARAM_POWER = "power";
const char* const SEARCH_PARAM_TOUGHNESS = "toughness";

// Number of CardSortType values (CardSorter.h).
const int NUM_SORT_TYPES = 16;

// Indexes of CardProdMana::mana: the colours of mana a card produces.
const int MANA_TYPE_ANY = 0;
const int MANA_TYPE_WHITE = 1;
const int MANA_TYPE_RED = 2;
const int MANA_TYPE_BLUE = 3;
const int MANA_TYPE_BLACK = 4;
const int MANA_TYPE_GREEN = 5;
const int MANA_TYPE_COLORLESS = 6;
#ifndef SWIG
const int NUM_MANA_TYPES = 7;
#endif

// Card::colorOrder(): where a card goes when cards are ordered by colour (card.colororder).
enum ColorOrder {
  COLORORDER_WHITE = 0,
  COLORORDER_BLUE = 1,
  COLORORDER_BLACK = 2,
  COLORORDER_RED = 3,
  COLORORDER_GREEN = 4,
  COLORORDER_GOLD = 5,
  COLORORDER_ARTIFACT = 6,
  COLORORDER_LAND = 7,
  COLORORDER_BASICLAND = 8
};

}

#endif
