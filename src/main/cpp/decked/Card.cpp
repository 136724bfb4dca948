#include "Card.h"

namespace Decked {

Card::Card() {}

std::string Card::name() const { return m_name; }
std::string Card::manaCost() const { return m_manaCost; }
int Card::cmc() const { return m_cmc; }
std::string Card::type() const { return m_type; }
std::string Card::text() const { return m_text; }
std::string Card::rarity() const { return m_rarity; }
std::string Card::expansion() const { return m_expansion; }
std::string Card::power() const { return m_power; }
std::string Card::toughness() const { return m_toughness; }
std::string Card::specialType() const { return m_specialType; }

// The type line, followed by power/toughness when the card has them: "Creature - Elf 2/2".
std::string Card::typeAndPt() const {
  if (m_power.empty() && m_toughness.empty())
    return m_type;
  return m_type + " " + m_power + "/" + m_toughness;
}

bool Card::isEmpty() const { return m_mvid == 0 && m_name.empty(); }
bool Card::isLand() const { return (m_typeFlags & TYPE_LAND) != 0; }

bool Card::isBasicLand() const {
  return m_name == "Forest" || m_name == "Mountain" || m_name == "Plains" || m_name == "Swamp" ||
         m_name == "Island";
}

bool Card::isCreature() const { return (m_typeFlags & TYPE_CREATURE) != 0; }
bool Card::isArtifact() const { return (m_typeFlags & TYPE_ARTIFACT) != 0; }
bool Card::isPlaneswalker() const { return (m_typeFlags & TYPE_PLANESWALKER) != 0; }
bool Card::isEnchantment() const { return (m_typeFlags & TYPE_ENCHANTMENT) != 0; }
bool Card::isInstant() const { return (m_typeFlags & TYPE_INSTANT) != 0; }
bool Card::isSorcery() const { return (m_typeFlags & TYPE_SORCERY) != 0; }
bool Card::isSplitCard() const { return m_name.find(" // ") != std::string::npos; }
bool Card::isMoneyRare() const { return m_moneyRare; }
int Card::draftRating() const { return m_draftRating; }
int Card::colorOrder() const { return m_colorOrder; }
int Card::mvid() const { return m_mvid; }
int Card::transformMvid() const { return m_transformMvid; }
bool Card::isDaySide() const { return m_transformMvid != 0 && m_specialType == "transform-day"; }
bool Card::isNightSide() const { return m_transformMvid != 0 && m_specialType == "transform-night"; }

bool Card::isColor(CardColor color) const {
  return color >= COLOR_RED && color <= COLOR_NONE && (m_colorFlags & (1 << color)) != 0;
}

bool Card::isFormatLegal(TournamentFormat format) const {
  return format >= FORMAT_STANDARD && format <= FORMAT_PAUPER && (m_formats & (1 << format)) != 0;
}

int Card::qty() const { return m_qty; }
void Card::setQty(int qty) { m_qty = qty; }

}
