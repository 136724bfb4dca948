// Decked::Card: one printing of a card (a row of the card table in cards.sqlite) with a quantity.
#ifndef DECKED_CARD_H
#define DECKED_CARD_H

#include <string>

#ifndef SWIG
#include <map>
#include <set>
#include <vector>
// Containers are written unqualified in the headers, so that swig sees them as the opaque types
// the Java side names (SWIGTYPE_p_vectorT_..., SWIGTYPE_p_mapT_...); the generated wrapper code,
// which uses the same spelling at global scope, needs these too.
using std::map;
using std::set;
using std::vector;
#endif

#ifdef SWIG
// A string parameter the app may pass as null: null reads as "" instead of throwing. The headers
// apply it by parameter name (%apply const std::string& NULL_AS_EMPTY { ... }).
%typemap(in) const std::string& NULL_AS_EMPTY (std::string temp) %{
  if ($input) {
    const char* chars = jenv->GetStringUTFChars($input, 0);
    if (!chars) return $null;
    temp.assign(chars);
    jenv->ReleaseStringUTFChars($input, chars);
  }
  $1 = &temp;
%}
#endif

namespace Decked {

enum CardColor { COLOR_RED, COLOR_BLACK, COLOR_BLUE, COLOR_WHITE, COLOR_GREEN, COLOR_NONE };

enum TournamentFormat { FORMAT_STANDARD, FORMAT_MODERN, FORMAT_EXTENDED, FORMAT_EDH, FORMAT_LEGACY, FORMAT_PAUPER };

class Card {
public:
  Card();
  std::string name() const;
  std::string manaCost() const;
  int cmc() const;
  std::string type() const;
  std::string text() const;
  std::string rarity() const;
  std::string expansion() const;
  std::string power() const;
  std::string toughness() const;
  std::string specialType() const;
  std::string typeAndPt() const;
  bool isEmpty() const;
  bool isLand() const;
  bool isBasicLand() const;
  bool isCreature() const;
  bool isArtifact() const;
  bool isPlaneswalker() const;
  bool isEnchantment() const;
  bool isInstant() const;
  bool isSorcery() const;
  bool isSplitCard() const;
  bool isMoneyRare() const;
  int draftRating() const;
  int colorOrder() const;
  int mvid() const;
  int transformMvid() const;
  bool isDaySide() const;
  bool isNightSide() const;
  bool isColor(CardColor color) const;
  bool isFormatLegal(TournamentFormat format) const;
  int qty() const;
  void setQty(int qty);

#ifndef SWIG
  // The row, as CardDatabase reads it (column names in comments).
  int m_mvid = 0;              // mvid
  std::string m_name;          // cardname
  std::string m_type;          // cardtype
  std::string m_manaCost;      // manacost
  std::string m_power;         // power
  std::string m_toughness;     // toughness
  int m_cmc = 0;               // convertedmanacost
  std::string m_text;          // cardtext
  std::string m_expansion;     // cardset
  std::string m_rarity;        // rarity
  int m_colorOrder = 0;        // colororder
  int m_colorFlags = 0;        // 1 << CardColor for iswhite/isblue/isblack/isred/isgreen/iscolorless
  int m_typeFlags = 0;         // TYPE_* bits below
  std::string m_specialType;   // specialtype
  int m_transformMvid = 0;     // transformid
  int m_setOrder = 0;          // setorder
  int m_formats = 0;           // legal: 1 << TournamentFormat
  int m_draftRating = 0;       // draftrating
  bool m_moneyRare = false;    // moneyrare
  int m_qty = 1;

  enum { TYPE_LAND = 1, TYPE_CREATURE = 2, TYPE_ARTIFACT = 4, TYPE_INSTANT = 8, TYPE_SORCERY = 16,
         TYPE_ENCHANTMENT = 32, TYPE_PLANESWALKER = 64 };
#endif
};

}

#endif
