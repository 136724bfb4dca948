// Decked::CollRow, its lists by key, and Decked::CollectionUtils.
#include "CollRow.h"

#include "CardCollection.h"
#include "DeckedConstants.h"
#include "CollectionUtils.h"
#include "DeckedUtils.h"

namespace Decked {

std::string CollRow::getTitle() const { return m_title; }
std::string CollRow::getParam() const { return m_param; }
std::string CollRow::getValue() const { return m_value; }

CollRow::CollRow() {}

CollRow::CollRow(const CollRow& other)
    : m_title(other.m_title), m_param(other.m_param), m_value(other.m_value) {}

CollRow::CollRow(const std::string& title, const std::string& param, const std::string& value)
    : m_title(title), m_param(param), m_value(value) {}

std::string CollRow::serialize() const {
  return escapeField(m_title) + "\t" + escapeField(m_param) + "\t" + escapeField(m_value);
}

CollRow CollRow::deserialize(const std::string& serialized) {
  vector<std::string> f = collSplit(serialized, '\t');
  CollRow row;
  if (f.size() == 3) {
    row.m_title = unescapeField(f[0]);
    row.m_param = unescapeField(f[1]);
    row.m_value = unescapeField(f[2]);
  }
  return row;
}

// The rows of each browse key: title and value (the value a search by that key takes).
struct KeyRow { const char* key; const char* title; const char* value; };
static const KeyRow KEY_ROWS[] = {
  {SEARCH_PARAM_COLOR, "White", "W"}, {SEARCH_PARAM_COLOR, "Blue", "U"},
  {SEARCH_PARAM_COLOR, "Black", "B"}, {SEARCH_PARAM_COLOR, "Red", "R"},
  {SEARCH_PARAM_COLOR, "Green", "G"}, {SEARCH_PARAM_COLOR, "Colorless", "C"},
  {SEARCH_PARAM_COLOR, "Multicolored", "M"},
  {SEARCH_PARAM_CARDTYPE, "Creatures", "creature"}, {SEARCH_PARAM_CARDTYPE, "Instants", "instant"},
  {SEARCH_PARAM_CARDTYPE, "Sorceries", "sorcery"}, {SEARCH_PARAM_CARDTYPE, "Artifacts", "artifact"},
  {SEARCH_PARAM_CARDTYPE, "Enchantments", "enchantment"},
  {SEARCH_PARAM_CARDTYPE, "Planeswalkers", "planeswalker"}, {SEARCH_PARAM_CARDTYPE, "Lands", "land"},
  {SEARCH_PARAM_RARITY, "Common", "Common"}, {SEARCH_PARAM_RARITY, "Uncommon", "Uncommon"},
  {SEARCH_PARAM_RARITY, "Rare", "Rare"}, {SEARCH_PARAM_RARITY, "Mythic Rare", "Mythic Rare"},
  {SEARCH_PARAM_FORMAT, "Standard", "standard"}, {SEARCH_PARAM_FORMAT, "Modern", "modern"},
  {SEARCH_PARAM_FORMAT, "Extended", "extended"}, {SEARCH_PARAM_FORMAT, "EDH", "edh"},
  {SEARCH_PARAM_FORMAT, "Legacy", "legacy"}, {SEARCH_PARAM_FORMAT, "Pauper", "pauper"},
};

CollRowList CollRow::getList(const std::string& key) {
  vector<CollRow> rows;
  for (const KeyRow& r : KEY_ROWS)
    if (key == r.key)
      rows.push_back(CollRow(r.title, r.key, r.value));
  return CollRowList(rows);
}

std::string CollectionUtils::postCollToQsUrl(const CardCollection& collection, const std::string& email,
                                             const std::string& password, bool isBinder) {
  std::string cards;
  for (const auto& it : collection.m_items) {
    if (it.second.totalQty() == 0)
      continue;
    cards += (cards.empty() ? "" : ";") + std::to_string(it.first) + ":" +
             std::to_string(it.second.regularQty) + ":" + std::to_string(it.second.foilQty);
  }
  return std::string("http://collections.example/post?type=") + (isBinder ? "binder" : "collection") +
         "&email=" + urlEncode(email) + "&password=" + urlEncode(password) + "&cards=" + urlEncode(cards);
}

}
