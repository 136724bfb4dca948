#include "Deck.h"

namespace Decked {

Deck::Deck() {}
Deck::Deck(const Deck& other) : m_main(other.m_main), m_sb(other.m_sb), m_notes(other.m_notes) {}
CardSet& Deck::main() { return m_main; }
const CardSet& Deck::mainConst() const { return m_main; }
CardSet& Deck::sb() { return m_sb; }
const CardSet& Deck::sbConst() const { return m_sb; }
void Deck::setNotes(const std::string& notes) { m_notes = notes; }
std::string Deck::notes() const { return m_notes; }

}
