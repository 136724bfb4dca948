// String, time and property-file helpers of the card engine.
#ifndef DECKED_DECKEDUTILS_H
#define DECKED_DECKEDUTILS_H

#include <string>
#include "Card.h"

#ifndef SWIG
#include <ctime>
#endif

namespace Decked {

std::string intToString(int num);
// "true" or "false".
std::string boolToString(bool b);
// The number str holds (surrounding blanks allowed), defaultVal when it holds none.
int stringToInt(const std::string& str, int defaultVal);
// True when str is an optional sign followed by one or more digits.
bool isint(const std::string& str);
// ASCII letters lowered.
std::string lower(const std::string& str);
// Like lower, and also lowers the accented capitals of Latin-1 (UTF-8 encoded).
std::string tolowerc(const std::string& str);
std::string trim(const std::string& str);
bool startsWith(const std::string& str, const std::string& prefix);
// Letters and digits lowered, every other character '_': "Black Lotus!" gives "black_lotus_".
std::string slugify(const std::string& str);
// Percent-encodes all but letters, digits and ".-*_"; a space becomes %20.
std::string escapeUrl(const std::string& url);
#ifndef SWIG
// Percent-encoding of the UTF-8 bytes of s for a URL query: all but letters, digits and "-_.~".
std::string urlEncode(const std::string& s);
// The escapes of a tab-separated field: backslash, tab, CR and newline as \\ \t \r \n.
std::string escapeField(const std::string& s);
std::string unescapeField(const std::string& s);
// The tab-separated fields of one line, each unescaped.
vector<std::string> splitFields(const std::string& line);
#endif
// The parts of str between delim characters ("" gives none, "a,,b" gives "a","","b").
vector<std::string> split(const std::string& str, char delim);
// XOR of str with the repeated key, as lowercase hex; decrypt reverses it ("" for text that is
// not such hex).
std::string encrypt(const std::string& str, const std::string& key);
std::string decrypt(const std::string& str, const std::string& key);
// Times: the Java side holds the address of a native time_t (Decked.timeNow, SWIGTYPE_p_time_t).
time_t timeNow();
// Seconds since the epoch, in decimal.
std::string serializeTime(time_t t);
// 0 for text that is not a number.
time_t deserializeTime(const std::string& s);
// "key: value" lines, one per entry, in key order.
void serializePropertyFile(const map<std::string, std::string>* propsMap, std::string* out);
// Reads "key: value" lines into propsMap (blank lines and "#" comments skipped, quotes around a
// value removed). False when a line has no ':' (the lines before it are kept).
bool deserializePropertyFile(const std::string& in, map<std::string, std::string>* propsMap);

}

#endif
