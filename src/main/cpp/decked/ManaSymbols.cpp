#include "ManaSymbols.h"

namespace Decked {

const std::string ManaSymbols::MANA_X = "X";
const std::string ManaSymbols::MANA_SLASH = "slash";

ManaSymbols::ManaSymbols(const std::string& manaCost) {
  const std::string& s = manaCost;
  for (size_t i = 0; i < s.size(); i++) {
    char c = s[i];
    if (c == ' ' || c == '\t' || c == '\r' || c == '\n')
      continue;
    if (c == '{') {
      size_t end = s.find('}', i);
      if (end == std::string::npos)
        end = s.size();
      std::string sym;
      for (size_t k = i + 1; k < end; k++)
        if (s[k] != '/')
          sym += s[k];
      if (!sym.empty())
        m_symbols.push_back(sym);
      i = end;
    } else if (c == '/') {
      m_symbols.push_back(MANA_SLASH);
    } else if (c == '1' && i + 1 < s.size() && s[i + 1] >= '0' && s[i + 1] <= '6') {
      m_symbols.push_back(s.substr(i, 2));
      i++;
    } else {
      m_symbols.push_back(std::string(1, c));
    }
  }
}

int ManaSymbols::count() const { return (int)m_symbols.size(); }

std::string ManaSymbols::get(int i) const {
  return i >= 0 && i < count() ? m_symbols[i] : std::string();
}

}
