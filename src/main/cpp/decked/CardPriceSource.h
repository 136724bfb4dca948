// Decked::CardPriceSource: one price source (a shop or a price guide) as pricing.yml describes it:
// its per-card and bulk URLs, how it writes amounts and how its answers are read.
// CardPriceSourceManager: the sources of pricing.yml. CardPriceCache: prices already fetched, one
// file per source and card under a folder, shared by the pricing threads.
//
// pricing.yml (the subset of YAML read here): top-level "key: value" lines (getProp), and a list
//   sources:
//     - id: <id>              (also names the icon price_icons/store_<id>.png)
//       name: <shown name>
//       description: <one line>
//       currency: <prefix shown before amounts, e.g. "$">
//       url: <per-card URL; {name} {set} {mvid} are replaced, URL-encoded>
//       bulk_url: <URL for several cards; {mvids} is replaced by their mvids joined with ','>
//       format: <how format() writes an amount: %u whole units, %c the two-digit cents>
//       parser: json | xml | tsv   (the answer's format, see CardPriceSource.cpp)
// '#' starts a comment outside quotes; values may be quoted with "" or ''.
#ifndef DECKED_CARDPRICESOURCE_H
#define DECKED_CARDPRICESOURCE_H

#include <map>
#include <memory>
#include <mutex>
#include <string>
#include <vector>
#include "Card.h"
#include "CardList.h"
#include "CardPrice.h"

#ifdef SWIG
// The app hands loadProps the text of pricing.yml, null when the file cannot be read: null reads
// as "" (no sources) instead of throwing.
%apply const std::string& NULL_AS_EMPTY { const std::string& propsFile };
#endif

namespace Decked {

class CardPriceSource {
public:
  virtual ~CardPriceSource();
  std::string id() const;
  std::string name() const;
  std::string desc() const;
  std::string currency() const;
  std::string url(const Card& card) const;
  // "" when the source has no bulk URL or list is null.
  std::string bulkUrl(const CardList* list) const;
  // cents as the source writes amounts; "-" for none (0 or less).
  std::string format(int priceCents) const;
  // Reads a source's answer for card mvid (0 takes the first entry) into price
  // and stamps it with the current time. False if the text is not an answer of this source's
  // format; an answer without an amount for the card is true, with no amount set.
  virtual bool parse(const std::string& text, CardPrice& price, int mvid) const = 0;
  bool hasBulkUrl() const;

#ifndef SWIG
  // The source's settings from pricing.yml.
  std::map<std::string, std::string> m_props;
  std::string prop(const std::string& key) const;
  // A source of this parser kind, or null for an unknown kind.
  static CardPriceSource* create(const std::string& parserKind);
#endif
};

class CardPriceSourceManager {
public:
  // The source with this id; the first source for "" or an unknown id. Never null.
  CardPriceSource* getSourceById(const std::string& id);
  // Never null: out of range gives the first source (or an empty one when there is none).
  CardPriceSource* getSource(int i);
  // Reads the CONTENT of pricing.yml (null or garbage gives no sources).
  void loadProps(const std::string& propsFile);
  int sourceCount() const;
  // A top-level value of pricing.yml, "" if absent.
  std::string getProp(const std::string& key) const;
  CardPriceSourceManager();
  ~CardPriceSourceManager();

#ifndef SWIG
  std::vector<std::unique_ptr<CardPriceSource>> m_sources;
  std::map<std::string, std::string> m_props;
  std::unique_ptr<CardPriceSource> m_none;  // handed out when there is no source at all
#endif
};

class CardPriceCache {
public:
  // path: the cache folder (made if missing).
  CardPriceCache(const std::string& path);
  // True and price filled if a record of source src for mvid is there (fresh or stale).
  bool getPrice(const std::string& src, int mvid, CardPrice& price);
  // Keeps price under its source() and mvid(), replacing an earlier record.
  void savePrice(const CardPrice& price);

#ifndef SWIG
  std::string m_dir;
  std::mutex m_lock;
  std::string fileName(const std::string& src, int mvid) const;
#endif
};

}

#endif
