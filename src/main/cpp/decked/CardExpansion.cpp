#include "CardExpansion.h"
#include "DeckedUtils.h"
#include <cctype>
#include <cstring>

namespace Decked {

CardExpansion EMPTY_EXPANSION;

std::string CardExpansion::getId() const { return m_id; }
std::string CardExpansion::getTitle() const { return m_title; }

const CardExpansion& CardBlock::getExpansion(int i) const {
  if (i < 0 || i >= getExpansionCount())
    return EMPTY_EXPANSION;
  return m_expansions[i];
}

std::string CardBlock::getTitle() const { return m_title; }
int CardBlock::getExpansionCount() const { return (int)m_expansions.size(); }

const CardBlock& CardExpansionList::getBlock(int iBlock) const {
  static const CardBlock empty;
  if (iBlock < 0 || iBlock >= getBlockCount())
    return empty;
  return m_blocks[iBlock];
}

int CardExpansionList::getBlockCount() const { return (int)m_blocks.size(); }

namespace {

std::string unescapeXml(const std::string& s) {
  static const char* const names[] = {"&amp;", "&lt;", "&gt;", "&quot;", "&apos;"};
  static const char chars[] = "&<>\"'";
  std::string out;
  for (size_t i = 0; i < s.size(); i++) {
    bool done = false;
    if (s[i] == '&') {
      for (int n = 0; n < 5 && !done; n++) {
        size_t len = strlen(names[n]);
        if (s.compare(i, len, names[n]) == 0) {
          out += chars[n];
          i += len - 1;
          done = true;
        }
      }
    }
    if (!done)
      out += s[i];
  }
  return out;
}

// The attributes of the tag whose text (after its name) is tag.
map<std::string, std::string> parseAttributes(const std::string& tag) {
  map<std::string, std::string> attrs;
  size_t i = 0;
  while (i < tag.size()) {
    size_t eq = tag.find('=', i);
    if (eq == std::string::npos)
      break;
    std::string key = trim(tag.substr(i, eq - i));
    size_t q = tag.find_first_not_of(" \t\r\n", eq + 1);
    if (q == std::string::npos || (tag[q] != '"' && tag[q] != '\''))
      break;
    size_t end = tag.find(tag[q], q + 1);
    if (end == std::string::npos)
      break;
    attrs[key] = unescapeXml(tag.substr(q + 1, end - q - 1));
    i = end + 1;
  }
  return attrs;
}

}

void CardExpansionList::parseSetList(const std::string& setListFile) {
  m_blocks.clear();
  const std::string& xml = setListFile;
  size_t pos = 0;
  while ((pos = xml.find('<', pos)) != std::string::npos) {
    if (xml.compare(pos, 4, "<!--") == 0) {
      size_t end = xml.find("-->", pos);
      if (end == std::string::npos)
        break;
      pos = end + 3;
      continue;
    }
    size_t end = xml.find('>', pos);
    if (end == std::string::npos)
      break;
    std::string tag = xml.substr(pos + 1, end - pos - 1);
    pos = end + 1;
    if (tag.compare(0, 7, "cardset") != 0 || (tag.size() > 7 && !isspace((unsigned char)tag[7]) && tag[7] != '/'))
      continue;
    map<std::string, std::string> attrs = parseAttributes(tag.substr(7));
    CardExpansion exp;
    exp.m_title = attrs["name"];
    exp.m_id = attrs["code"].empty() ? exp.m_title : attrs["code"];
    if (exp.m_id.empty())
      continue;
    const std::string& blockTitle = attrs["block"];
    CardBlock* block = nullptr;
    for (CardBlock& b : m_blocks)
      if (b.m_title == blockTitle)
        block = &b;
    if (!block) {
      m_blocks.push_back(CardBlock());
      block = &m_blocks.back();
      block->m_title = blockTitle;
    }
    block->m_expansions.push_back(exp);
  }
}

const CardExpansion& CardExpansionList::getExpansionById(const std::string& setId) const {
  for (const CardBlock& b : m_blocks)
    for (const CardExpansion& e : b.m_expansions)
      if (e.m_id == setId)
        return e;
  return EMPTY_EXPANSION;
}

std::string CardExpansionList::getExpansionTitle(const std::string& setId) const {
  const CardExpansion& e = getExpansionById(setId);
  return &e == &EMPTY_EXPANSION ? setId : e.m_title;
}

vector<CardExpansion> filterCardExpansions(const CardExpansionList& setList, const std::string& query) {
  vector<CardExpansion> found;
  std::string q = lower(query);
  for (const CardBlock& b : setList.m_blocks)
    for (const CardExpansion& e : b.m_expansions)
      if (lower(e.m_title).find(q) != std::string::npos)
        found.push_back(e);
  return found;
}

}
