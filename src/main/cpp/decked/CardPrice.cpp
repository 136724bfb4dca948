#include "CardPrice.h"

#include <cstdlib>
#include <vector>

namespace Decked {

CardSinglePrice::CardSinglePrice() {}

CardPrice::CardPrice() {}

CardPrice::CardPrice(const std::string& sourceId) : source(sourceId) {}

static std::string escapeField(const std::string& s) {
  std::string out;
  for (char c : s) {
    switch (c) {
      case '\\': out += "\\\\"; break;
      case '|': out += "\\p"; break;
      case '\r': out += "\\r"; break;
      case '\n': out += "\\n"; break;
      default: out += c;
    }
  }
  return out;
}

// Splits a record line at unescaped '|' and unescapes each field.
static std::vector<std::string> splitFields(const std::string& s) {
  std::vector<std::string> fields(1);
  for (size_t i = 0; i < s.size(); i++) {
    char c = s[i];
    if (c == '|') {
      fields.emplace_back();
    } else if (c == '\\' && i + 1 < s.size()) {
      char e = s[++i];
      fields.back() += e == 'p' ? '|' : e == 'r' ? '\r' : e == 'n' ? '\n' : e;
    } else if (c != '\r' && c != '\n') {
      fields.back() += c;
    }
  }
  return fields;
}

static bool toLong(const std::string& s, long long& out) {
  if (s.empty()) return false;
  char* end = nullptr;
  out = strtoll(s.c_str(), &end, 10);
  return *end == 0;
}

std::string CardPrice::serialize() const {
  return "P1|" + std::to_string(mvid) + "|" + escapeField(source) + "|" + std::to_string((long long)priceTime) +
         "|" + std::to_string(regularPrice.cents) + "|" + std::to_string(regularPrice.qty) + "|" +
         escapeField(regularPrice.link) + "|" + std::to_string(foilPrice.cents) + "|" +
         std::to_string(foilPrice.qty) + "|" + escapeField(foilPrice.link);
}

void CardPrice::deserialize(const std::string& src) {
  *this = CardPrice();
  std::vector<std::string> f = splitFields(src);
  long long n[6];
  if (f.size() != 10 || f[0] != "P1" || !toLong(f[1], n[0]) || !toLong(f[3], n[1]) || !toLong(f[4], n[2]) ||
      !toLong(f[5], n[3]) || !toLong(f[7], n[4]) || !toLong(f[8], n[5]))
    return;
  mvid = (int)n[0];
  source = f[2];
  priceTime = (time_t)n[1];
  regularPrice.cents = (int)n[2];
  regularPrice.qty = (int)n[3];
  regularPrice.link = f[6];
  foilPrice.cents = (int)n[4];
  foilPrice.qty = (int)n[5];
  foilPrice.link = f[9];
}

bool CardPrice::isStale() const {
  return priceTime == 0 || time(nullptr) - priceTime > STALE_SECONDS;
}

bool CardPrice::isValid() const {
  return regularPrice.cents > 0 || foilPrice.cents > 0;
}

int CardPrice::priceTiming() const {
  if (priceTime == 0) return -1;
  long long ago = (long long)(time(nullptr) - priceTime);
  if (ago <= 24 * 3600) return 0;
  if (ago <= 7 * 24 * 3600) return 1;
  if (ago <= 30 * 24 * 3600) return 2;
  return 3;
}

void CardPrice::setCurrentTime() {
  priceTime = time(nullptr);
}

int CardPrice::priceTimeAgo() const {
  if (priceTime == 0) return -1;
  long long ago = (long long)(time(nullptr) - priceTime);
  return ago < 0 ? 0 : (int)(ago / 3600);
}

bool CardPrice::isFoilApprox() const {
  return foilPrice.cents <= 0 && regularPrice.cents > 0;
}

int CardPrice::foilApproxCents() const {
  if (foilPrice.cents > 0) return foilPrice.cents;
  return regularPrice.cents > 0 ? regularPrice.cents * FOIL_FACTOR : 0;
}

}
