// Decked::CollectionUtils: hands a collection to an outside collection service.
#ifndef DECKED_COLLECTIONUTILS_H
#define DECKED_COLLECTIONUTILS_H

#include <string>

namespace Decked {

class CardCollection;

class CollectionUtils {
public:
  // The URL that posts the collection (or, with isBinder, a binder) to the collection service
  // as its query string: the account's email and password and the cards, one
  // "<mvid>:<regular qty>:<foil qty>" per printing held, joined with ';'. Every value is
  // URL-encoded.
  std::string postCollToQsUrl(const CardCollection& collection, const std::string& email,
                              const std::string& password, bool isBinder);
};

}

#endif
