#include "DeckedUtils.h"
#include <cctype>
#include <cstdlib>
#include <cerrno>
#include <climits>
#include <cstring>

namespace Decked {

std::string intToString(int num) { return std::to_string(num); }
std::string boolToString(bool b) { return b ? "true" : "false"; }

bool isint(const std::string& str) {
  size_t i = (!str.empty() && (str[0] == '-' || str[0] == '+')) ? 1 : 0;
  if (i >= str.size())
    return false;
  for (; i < str.size(); i++)
    if (!isdigit((unsigned char)str[i]))
      return false;
  return true;
}

int stringToInt(const std::string& str, int defaultVal) {
  std::string t = trim(str);
  if (!isint(t))
    return defaultVal;
  errno = 0;
  long v = strtol(t.c_str(), nullptr, 10);
  if (errno == ERANGE || v > INT_MAX || v < INT_MIN)
    return defaultVal;
  return (int)v;
}

std::string lower(const std::string& str) {
  std::string out = str;
  for (char& c : out)
    if (c >= 'A' && c <= 'Z')
      c = c - 'A' + 'a';
  return out;
}

std::string tolowerc(const std::string& str) {
  std::string out = lower(str);
  // U+00C0..U+00DE (except U+00D7) are C3 80..C3 9E; their lower case is 0x20 further.
  for (size_t i = 0; i + 1 < out.size(); i++) {
    unsigned char b = out[i + 1];
    if ((unsigned char)out[i] == 0xC3 && b >= 0x80 && b <= 0x9E && b != 0x97)
      out[i + 1] = (char)(b + 0x20);
  }
  return out;
}

std::string trim(const std::string& str) {
  size_t b = str.find_first_not_of(" \t\r\n");
  if (b == std::string::npos)
    return "";
  size_t e = str.find_last_not_of(" \t\r\n");
  return str.substr(b, e - b + 1);
}

bool startsWith(const std::string& str, const std::string& prefix) {
  return str.compare(0, prefix.size(), prefix) == 0;
}

std::string slugify(const std::string& str) {
  std::string out;
  for (unsigned char c : str) {
    if (isalnum(c))
      out += (char)tolower(c);
    else if (c >= 0x80)
      out += (char)c;  // part of a non-ASCII letter: kept
    else
      out += '_';
  }
  return out;
}

// Percent-encodes every byte of s but letters, digits and the characters of keep.
static std::string percentEncode(const std::string& s, const char* keep) {
  static const char hex[] = "0123456789ABCDEF";
  std::string out;
  for (unsigned char c : s) {
    if (isalnum(c) || (c && strchr(keep, c))) {
      out += (char)c;
    } else {
      out += '%';
      out += hex[c >> 4];
      out += hex[c & 15];
    }
  }
  return out;
}

std::string escapeUrl(const std::string& url) { return percentEncode(url, ".-*_"); }
std::string urlEncode(const std::string& s) { return percentEncode(s, "-_.~"); }

std::string escapeField(const std::string& s) {
  std::string out;
  for (char c : s) {
    switch (c) {
      case '\\': out += "\\\\"; break;
      case '\t': out += "\\t"; break;
      case '\r': out += "\\r"; break;
      case '\n': out += "\\n"; break;
      default: out += c;
    }
  }
  return out;
}

std::string unescapeField(const std::string& s) {
  std::string out;
  for (size_t i = 0; i < s.size(); i++) {
    char c = s[i];
    if (c == '\\' && i + 1 < s.size()) {
      char n = s[++i];
      out += n == 't' ? '\t' : n == 'r' ? '\r' : n == 'n' ? '\n' : n;
    } else {
      out += c;
    }
  }
  return out;
}

vector<std::string> splitFields(const std::string& line) {
  vector<std::string> fields(1);
  for (size_t i = 0; i < line.size(); i++) {
    char c = line[i];
    if (c == '\t') {
      fields.push_back(std::string());
    } else if (c == '\\' && i + 1 < line.size()) {
      char n = line[++i];
      fields.back() += n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n;
    } else {
      fields.back() += c;
    }
  }
  return fields;
}

vector<std::string> split(const std::string& str, char delim) {
  vector<std::string> parts;
  if (str.empty())
    return parts;
  size_t start = 0;
  while (true) {
    size_t end = str.find(delim, start);
    if (end == std::string::npos) {
      parts.push_back(str.substr(start));
      return parts;
    }
    parts.push_back(str.substr(start, end - start));
    start = end + 1;
  }
}

std::string encrypt(const std::string& str, const std::string& key) {
  static const char hex[] = "0123456789abcdef";
  std::string out;
  for (size_t i = 0; i < str.size(); i++) {
    unsigned char c = (unsigned char)str[i] ^ (key.empty() ? 0 : (unsigned char)key[i % key.size()]);
    out += hex[c >> 4];
    out += hex[c & 15];
  }
  return out;
}

std::string decrypt(const std::string& str, const std::string& key) {
  if (str.size() % 2)
    return "";
  std::string out;
  for (size_t i = 0; i < str.size(); i += 2) {
    int v = 0;
    for (int k = 0; k < 2; k++) {
      char h = (char)tolower((unsigned char)str[i + k]);
      if (!isxdigit((unsigned char)h))
        return "";
      v = v * 16 + (isdigit((unsigned char)h) ? h - '0' : h - 'a' + 10);
    }
    size_t n = out.size();
    out += (char)(v ^ (key.empty() ? 0 : (unsigned char)key[n % key.size()]));
  }
  return out;
}

time_t timeNow() { return time(nullptr); }

std::string serializeTime(time_t t) { return std::to_string((long long)t); }

time_t deserializeTime(const std::string& s) {
  std::string t = trim(s);
  if (!isint(t))
    return 0;
  errno = 0;
  long long v = strtoll(t.c_str(), nullptr, 10);
  return errno == ERANGE ? 0 : (time_t)v;
}

void serializePropertyFile(const map<std::string, std::string>* propsMap, std::string* out) {
  if (!propsMap || !out)
    return;
  out->clear();
  for (const auto& e : *propsMap)
    *out += e.first + ": " + e.second + "\n";
}

bool deserializePropertyFile(const std::string& in, map<std::string, std::string>* propsMap) {
  if (!propsMap)
    return false;
  for (const std::string& rawLine : split(in, '\n')) {
    std::string line = trim(rawLine);
    if (line.empty() || line[0] == '#')
      continue;
    size_t colon = line.find(':');
    if (colon == std::string::npos)
      return false;
    std::string value = trim(line.substr(colon + 1));
    if (value.size() >= 2 && (value[0] == '"' || value[0] == '\'') && value.back() == value[0])
      value = value.substr(1, value.size() - 2);
    (*propsMap)[trim(line.substr(0, colon))] = value;
  }
  return true;
}

}
