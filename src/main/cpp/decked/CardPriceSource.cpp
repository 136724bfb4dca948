// The price sources and the price cache. Answer formats, by the parser kind of pricing.yml:
//   json: {"results": [{"mvid": 1001, "price": "2.50", "foil_price": "6.00",
//          "url": "<shop page>", "listings": 12}, ...]}   no card found: "results": []
//   xml:  <products><product id="1001"><avgprice>2.50</avgprice><foilavgprice>6.00</foilavgprice>
//          <offers>4</offers><link>shop page</link></product>...</products>   none: <products/>
//   tsv:  a header line "mvid<TAB>regular<TAB>foil<TAB>link", then one such line per card
//          (amounts may use a decimal comma; an empty amount is none); an unknown card has no line.
#include "CardPriceSource.h"
#include "PriceJson.h"
#include "DeckedUtils.h"

#include <cstdio>
#include <fstream>
#include <sstream>
#include <sys/stat.h>

namespace Decked {

// ---- CardPriceSource

CardPriceSource::~CardPriceSource() {}

std::string CardPriceSource::prop(const std::string& key) const {
  auto it = m_props.find(key);
  return it == m_props.end() ? "" : it->second;
}

std::string CardPriceSource::id() const { return prop("id"); }
std::string CardPriceSource::name() const { return prop("name"); }
std::string CardPriceSource::desc() const { return prop("description"); }
std::string CardPriceSource::currency() const { return prop("currency"); }

static void replaceAll(std::string& s, const std::string& from, const std::string& to) {
  for (size_t p = s.find(from); p != std::string::npos; p = s.find(from, p + to.size())) s.replace(p, from.size(), to);
}

std::string CardPriceSource::url(const Card& card) const {
  std::string u = prop("url");
  replaceAll(u, "{name}", urlEncode(card.name()));
  replaceAll(u, "{set}", urlEncode(card.expansion()));
  replaceAll(u, "{mvid}", std::to_string(card.mvid()));
  return u;
}

bool CardPriceSource::hasBulkUrl() const { return !prop("bulk_url").empty(); }

std::string CardPriceSource::bulkUrl(const CardList* list) const {
  if (list == nullptr || !hasBulkUrl()) return "";
  std::string ids;
  for (const Card& c : list->m_cards) {
    if (c.mvid() <= 0) continue;
    if (!ids.empty()) ids += ",";
    ids += std::to_string(c.mvid());
  }
  std::string u = prop("bulk_url");
  replaceAll(u, "{mvids}", ids);
  return u;
}

std::string CardPriceSource::format(int priceCents) const {
  if (priceCents <= 0) return "-";
  std::string f = prop("format");
  if (f.empty()) f = currency() + "%u.%c";
  char cents[3];
  snprintf(cents, sizeof cents, "%02d", priceCents % 100);
  replaceAll(f, "%u", std::to_string(priceCents / 100));
  replaceAll(f, "%c", cents);
  return f;
}

namespace {

class JsonPriceSource : public CardPriceSource {
public:
  bool parse(const std::string& text, CardPrice& price, int mvid) const override {
    JsonValue root;
    if (!JsonValue::parse(text, root) || root["results"].kind != JsonValue::ARRAY) return false;
    price.regularPrice = CardSinglePrice();
    price.foilPrice = CardSinglePrice();
    for (const JsonValue& r : root["results"].items) {
      if (r.kind != JsonValue::OBJECT) return false;
      if (mvid != 0 && r["mvid"].kind == JsonValue::NUMBER && (int)r["mvid"].number != mvid) continue;
      price.regularPrice.cents = amountCents(r["price"]);
      price.foilPrice.cents = amountCents(r["foil_price"]);
      int offers = r["listings"].kind == JsonValue::NUMBER ? (int)r["listings"].number : 0;
      price.regularPrice.qty = offers;
      price.foilPrice.qty = offers;
      price.regularPrice.link = price.foilPrice.link = r["url"].text;
      break;
    }
    price.setCurrentTime();
    return true;
  }
};

std::string xmlDecode(const std::string& s) {
  std::string out = s;
  replaceAll(out, "&lt;", "<");
  replaceAll(out, "&gt;", ">");
  replaceAll(out, "&quot;", "\"");
  replaceAll(out, "&apos;", "'");
  replaceAll(out, "&amp;", "&");
  return out;
}

// The text of the first <tag>...</tag> in s, "" if none.
std::string xmlChild(const std::string& s, const std::string& tag) {
  size_t b = s.find("<" + tag + ">");
  if (b == std::string::npos) return "";
  b += tag.size() + 2;
  size_t e = s.find("</" + tag + ">", b);
  return e == std::string::npos ? "" : xmlDecode(s.substr(b, e - b));
}

class XmlPriceSource : public CardPriceSource {
public:
  bool parse(const std::string& text, CardPrice& price, int mvid) const override {
    size_t root = text.find("<products");
    if (root == std::string::npos) return false;
    size_t rootEnd = text.find('>', root);
    if (rootEnd == std::string::npos) return false;
    bool empty = text[rootEnd - 1] == '/';
    size_t close = text.find("</products>", rootEnd);
    if (!empty && close == std::string::npos) return false;
    price.regularPrice = CardSinglePrice();
    price.foilPrice = CardSinglePrice();
    std::string body = empty ? "" : text.substr(rootEnd + 1, close - rootEnd - 1);
    for (size_t p = body.find("<product"); p != std::string::npos; p = body.find("<product", p + 1)) {
      size_t head = body.find('>', p);
      size_t end = body.find("</product>", p);
      if (head == std::string::npos || end == std::string::npos) return false;
      std::string attrs = body.substr(p, head - p);
      std::string item = body.substr(head + 1, end - head - 1);
      if (mvid != 0 && attrs.find("id=\"" + std::to_string(mvid) + "\"") == std::string::npos) continue;
      price.regularPrice.cents = amountCents(xmlChild(item, "avgprice"));
      price.foilPrice.cents = amountCents(xmlChild(item, "foilavgprice"));
      price.regularPrice.qty = price.foilPrice.qty = atoi(xmlChild(item, "offers").c_str());
      price.regularPrice.link = price.foilPrice.link = xmlChild(item, "link");
      break;
    }
    price.setCurrentTime();
    return true;
  }
};

class TsvPriceSource : public CardPriceSource {
public:
  bool parse(const std::string& text, CardPrice& price, int mvid) const override {
    std::istringstream in(text);
    std::string line;
    if (!std::getline(in, line) || line.compare(0, 5, "mvid\t") != 0) return false;
    price.regularPrice = CardSinglePrice();
    price.foilPrice = CardSinglePrice();
    while (std::getline(in, line)) {
      if (!line.empty() && line.back() == '\r') line.pop_back();
      if (line.empty()) continue;
      std::vector<std::string> f(1);
      for (char c : line) {
        if (c == '\t') f.emplace_back();
        else f.back() += c;
      }
      if (f.size() < 4) return false;
      if (mvid != 0 && atoi(f[0].c_str()) != mvid) continue;
      price.regularPrice.cents = amountCents(f[1]);
      price.foilPrice.cents = amountCents(f[2]);
      price.regularPrice.link = price.foilPrice.link = f[3];
      break;
    }
    price.setCurrentTime();
    return true;
  }
};

}

CardPriceSource* CardPriceSource::create(const std::string& parserKind) {
  if (parserKind == "json") return new JsonPriceSource();
  if (parserKind == "xml") return new XmlPriceSource();
  if (parserKind == "tsv") return new TsvPriceSource();
  return nullptr;
}

// ---- CardPriceSourceManager

namespace {

// A source that answers nothing: what the manager hands out when pricing.yml names no source.
class NoPriceSource : public CardPriceSource {
public:
  bool parse(const std::string&, CardPrice&, int) const override { return false; }
};

// Splits "key: value" (value unquoted, comment dropped); false if the line is not one.
bool keyValue(const std::string& line, std::string& key, std::string& value) {
  size_t colon = line.find(':');
  if (colon == std::string::npos) return false;
  key = trim(line.substr(0, colon));
  if (key.empty() || key.find_first_of(" \"'#") != std::string::npos) return false;
  std::string v = trim(line.substr(colon + 1));
  if (!v.empty() && (v[0] == '"' || v[0] == '\'')) {
    size_t end = v.find(v[0], 1);
    value = end == std::string::npos ? v.substr(1) : v.substr(1, end - 1);
    return true;
  }
  size_t hash = v.find(" #");
  value = trim(hash == std::string::npos ? v : v.substr(0, hash));
  return true;
}

}

CardPriceSourceManager::CardPriceSourceManager() : m_none(new NoPriceSource()) {}

CardPriceSourceManager::~CardPriceSourceManager() {}

void CardPriceSourceManager::loadProps(const std::string& propsFile) {
  m_sources.clear();
  m_props.clear();
  std::istringstream in(propsFile);
  std::string line;
  bool inSources = false;
  std::map<std::string, std::string> item;
  bool haveItem = false;
  auto finishItem = [&]() {
    if (haveItem) {
      CardPriceSource* src = CardPriceSource::create(item["parser"]);
      if (src != nullptr && !item["id"].empty()) {
        src->m_props = item;
        m_sources.emplace_back(src);
      } else {
        delete src;
      }
    }
    item.clear();
    haveItem = false;
  };
  while (std::getline(in, line)) {
    std::string t = trim(line);
    if (t.empty() || t[0] == '#') continue;
    bool indented = line[0] == ' ' || line[0] == '\t';
    std::string key, value;
    if (!indented) {
      finishItem();
      inSources = false;
      if (!keyValue(t, key, value)) continue;
      if (key == "sources" && value.empty()) inSources = true;
      else m_props[key] = value;
    } else if (inSources) {
      if (t[0] == '-') {
        finishItem();
        haveItem = true;
        t = trim(t.substr(1));
        if (t.empty()) continue;
      }
      if (haveItem && keyValue(t, key, value)) item[key] = value;
    }
  }
  finishItem();
}

int CardPriceSourceManager::sourceCount() const { return (int)m_sources.size(); }

CardPriceSource* CardPriceSourceManager::getSource(int i) {
  if (m_sources.empty()) return m_none.get();
  if (i < 0 || i >= (int)m_sources.size()) i = 0;
  return m_sources[i].get();
}

CardPriceSource* CardPriceSourceManager::getSourceById(const std::string& id) {
  for (auto& s : m_sources)
    if (s->id() == id) return s.get();
  return getSource(0);
}

std::string CardPriceSourceManager::getProp(const std::string& key) const {
  auto it = m_props.find(key);
  return it == m_props.end() ? "" : it->second;
}

// ---- CardPriceCache

CardPriceCache::CardPriceCache(const std::string& path) : m_dir(path) {
  while (m_dir.size() > 1 && m_dir.back() == '/') m_dir.pop_back();
  if (!m_dir.empty()) mkdir(m_dir.c_str(), 0777);
}

std::string CardPriceCache::fileName(const std::string& src, int mvid) const {
  std::string safe;
  for (char c : src) safe += ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_') ? c : '-';
  return m_dir + "/" + safe + "_" + std::to_string(mvid) + ".price";
}

bool CardPriceCache::getPrice(const std::string& src, int mvid, CardPrice& price) {
  std::string line;
  {
    std::lock_guard<std::mutex> guard(m_lock);
    std::ifstream in(fileName(src, mvid));
    if (!in || !std::getline(in, line)) return false;
  }
  CardPrice read;
  read.deserialize(line);
  if (read.mvid != mvid || read.source != src) return false;
  price = read;
  return true;
}

void CardPriceCache::savePrice(const CardPrice& price) {
  if (m_dir.empty()) return;
  std::string name = fileName(price.source, price.mvid);
  std::string tmp = name + ".tmp";
  std::lock_guard<std::mutex> guard(m_lock);
  {
    std::ofstream out(tmp, std::ios::trunc);
    if (!out) return;
    out << price.serialize() << "\n";
    if (!out.good()) return;
  }
  rename(tmp.c_str(), name.c_str());
}

}
