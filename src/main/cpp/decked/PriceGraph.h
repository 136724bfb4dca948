// Decked::PriceGraph: a card's price history as the chart service answers it, one point a month.
// PriceGraphPoint: one point (year, month 1-12, price in currency units).
//
// Answer (JSON): {"name": ..., "set": ..., "points": [{"date": "2026-03", "price": 2.35}, ...]}
// ("date" may also be "YYYY-MM-DD"; "price" a number or a string). parse keeps the points in
// date order; text that is not such an answer gives no points.
#ifndef DECKED_PRICEGRAPH_H
#define DECKED_PRICEGRAPH_H

#include <string>
#include <vector>
#include "Card.h"

namespace Decked {

class PriceGraphPoint {
public:
  double price() const;
  int dateYear() const;
  int dateMonth() const;
  PriceGraphPoint();
  PriceGraphPoint(int year, int month, double price);

#ifndef SWIG
  int m_year = 0;
  int m_month = 0;
  double m_price = 0;
#endif
};

class PriceGraph {
public:
  void parse(const std::string& text);
  int numPoints() const;
  // The point idx, owned by the graph; out of range gives an empty point, never null.
  PriceGraphPoint* pointAt(int idx);
  // The history URL of the card's printing at the chart service.
  static std::string cardSharkUrl(const Card& pCard);
  PriceGraph();

#ifndef SWIG
  std::vector<PriceGraphPoint> m_points;
  PriceGraphPoint m_none;
#endif
};

}

#endif
