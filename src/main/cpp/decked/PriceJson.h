// Internal to the pricing classes (not seen by SWIG): a small JSON reader for price-source and
// price-history answers.
#ifndef DECKED_PRICEJSON_H
#define DECKED_PRICEJSON_H

#include <map>
#include <string>
#include <vector>

namespace Decked {

struct JsonValue {
  enum Kind { NONE, NUL, BOOL, NUMBER, STRING, ARRAY, OBJECT } kind = NONE;
  double number = 0;
  std::string text;                          // STRING; BOOL: "true"/"false"
  std::vector<JsonValue> items;              // ARRAY
  std::map<std::string, JsonValue> members;  // OBJECT
  // The member key of an object, or a NONE value.
  const JsonValue& operator[](const std::string& key) const;
  // True with the value whole if text is one JSON value (whitespace aside).
  static bool parse(const std::string& text, JsonValue& out);
};

// An amount written as a number or a string ("2.50", "2,50", "$2.50") in whole cents; 0 if none.
int amountCents(const JsonValue& v);
int amountCents(const std::string& s);

}

#endif
