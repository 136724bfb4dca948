#include "PriceJson.h"

#include <cmath>
#include <climits>
#include <cstdlib>

namespace Decked {

namespace {

struct Reader {
  const std::string& s;
  size_t p = 0;
  int depth = 0;

  void ws() {
    while (p < s.size() && (s[p] == ' ' || s[p] == '\t' || s[p] == '\r' || s[p] == '\n')) p++;
  }

  bool lit(const char* w) {
    size_t n = 0;
    while (w[n]) n++;
    if (s.compare(p, n, w) != 0) return false;
    p += n;
    return true;
  }

  static void utf8(std::string& out, unsigned cp) {
    if (cp < 0x80) {
      out += (char)cp;
    } else if (cp < 0x800) {
      out += (char)(0xC0 | (cp >> 6));
      out += (char)(0x80 | (cp & 0x3F));
    } else if (cp < 0x10000) {
      out += (char)(0xE0 | (cp >> 12));
      out += (char)(0x80 | ((cp >> 6) & 0x3F));
      out += (char)(0x80 | (cp & 0x3F));
    } else {
      out += (char)(0xF0 | (cp >> 18));
      out += (char)(0x80 | ((cp >> 12) & 0x3F));
      out += (char)(0x80 | ((cp >> 6) & 0x3F));
      out += (char)(0x80 | (cp & 0x3F));
    }
  }

  bool hex4(unsigned& cp) {
    if (p + 4 > s.size()) return false;
    cp = 0;
    for (int i = 0; i < 4; i++) {
      char c = s[p++];
      cp <<= 4;
      if (c >= '0' && c <= '9') cp |= c - '0';
      else if (c >= 'a' && c <= 'f') cp |= c - 'a' + 10;
      else if (c >= 'A' && c <= 'F') cp |= c - 'A' + 10;
      else return false;
    }
    return true;
  }

  bool str(std::string& out) {
    if (p >= s.size() || s[p] != '"') return false;
    p++;
    while (p < s.size()) {
      char c = s[p++];
      if (c == '"') return true;
      if ((unsigned char)c < 0x20) return false;
      if (c != '\\') {
        out += c;
        continue;
      }
      if (p >= s.size()) return false;
      char e = s[p++];
      switch (e) {
        case '"': case '\\': case '/': out += e; break;
        case 'b': out += '\b'; break;
        case 'f': out += '\f'; break;
        case 'n': out += '\n'; break;
        case 'r': out += '\r'; break;
        case 't': out += '\t'; break;
        case 'u': {
          unsigned cp;
          if (!hex4(cp)) return false;
          if (cp >= 0xD800 && cp < 0xDC00 && s.compare(p, 2, "\\u") == 0) {
            p += 2;
            unsigned lo;
            if (!hex4(lo)) return false;
            cp = 0x10000 + ((cp - 0xD800) << 10) + (lo - 0xDC00);
          }
          utf8(out, cp);
          break;
        }
        default: return false;
      }
    }
    return false;
  }

  bool value(JsonValue& v) {
    if (++depth > 64) return false;
    ws();
    if (p >= s.size()) return false;
    char c = s[p];
    bool ok = true;
    if (c == '{') {
      v.kind = JsonValue::OBJECT;
      p++;
      ws();
      if (p < s.size() && s[p] == '}') {
        p++;
      } else {
        while (true) {
          ws();
          std::string key;
          if (!str(key)) { ok = false; break; }
          ws();
          if (p >= s.size() || s[p] != ':') { ok = false; break; }
          p++;
          if (!value(v.members[key])) { ok = false; break; }
          ws();
          if (p < s.size() && s[p] == ',') { p++; continue; }
          if (p < s.size() && s[p] == '}') { p++; break; }
          ok = false;
          break;
        }
      }
    } else if (c == '[') {
      v.kind = JsonValue::ARRAY;
      p++;
      ws();
      if (p < s.size() && s[p] == ']') {
        p++;
      } else {
        while (true) {
          v.items.emplace_back();
          if (!value(v.items.back())) { ok = false; break; }
          ws();
          if (p < s.size() && s[p] == ',') { p++; continue; }
          if (p < s.size() && s[p] == ']') { p++; break; }
          ok = false;
          break;
        }
      }
    } else if (c == '"') {
      v.kind = JsonValue::STRING;
      ok = str(v.text);
    } else if (lit("true") || lit("false")) {
      v.kind = JsonValue::BOOL;
      v.text = s[p - 1] == 'e' && s[p - 2] == 'u' ? "true" : "false";
    } else if (lit("null")) {
      v.kind = JsonValue::NUL;
    } else {
      const char* start = s.c_str() + p;
      char* end = nullptr;
      v.number = strtod(start, &end);
      ok = end != start && (c == '-' || (c >= '0' && c <= '9')) && std::isfinite(v.number);
      v.kind = JsonValue::NUMBER;
      p += end - start;
    }
    depth--;
    return ok;
  }
};

}

const JsonValue& JsonValue::operator[](const std::string& key) const {
  static const JsonValue none;
  auto it = members.find(key);
  return it == members.end() ? none : it->second;
}

bool JsonValue::parse(const std::string& text, JsonValue& out) {
  out = JsonValue();
  Reader r{text};
  if (!r.value(out)) {
    out = JsonValue();
    return false;
  }
  r.ws();
  if (r.p != text.size()) {
    out = JsonValue();
    return false;
  }
  return true;
}

int amountCents(const std::string& s) {
  bool seenDigit = false;
  size_t i = 0;
  while (i < s.size() && !(s[i] >= '0' && s[i] <= '9')) {
    if (s[i] == '-') return 0;
    i++;
  }
  long long units = 0;
  for (; i < s.size() && s[i] >= '0' && s[i] <= '9'; i++) {
    seenDigit = true;
    if (units < 100000000) units = units * 10 + (s[i] - '0');
  }
  if (!seenDigit) return 0;
  int cents = 0;
  if (i < s.size() && (s[i] == '.' || s[i] == ',')) {
    i++;
    if (i < s.size() && s[i] >= '0' && s[i] <= '9') cents += (s[i++] - '0') * 10;
    if (i < s.size() && s[i] >= '0' && s[i] <= '9') cents += s[i++] - '0';
    if (i < s.size() && s[i] >= '5' && s[i] <= '9') cents++;
  }
  long long total = units * 100 + cents;
  return total > INT_MAX ? INT_MAX : (int)total;
}

int amountCents(const JsonValue& v) {
  if (v.kind == JsonValue::NUMBER)
    return v.number <= 0 || v.number > 21474836.0 ? 0 : (int)std::llround(v.number * 100.0);
  if (v.kind == JsonValue::STRING) return amountCents(v.text);
  return 0;
}

}
