#include "PriceGraph.h"
#include "PriceJson.h"
#include "DeckedUtils.h"

#include <algorithm>
#include <cstdlib>

namespace Decked {

PriceGraphPoint::PriceGraphPoint() {}

PriceGraphPoint::PriceGraphPoint(int year, int month, double price) : m_year(year), m_month(month), m_price(price) {}

double PriceGraphPoint::price() const { return m_price; }
int PriceGraphPoint::dateYear() const { return m_year; }
int PriceGraphPoint::dateMonth() const { return m_month; }

PriceGraph::PriceGraph() {}

void PriceGraph::parse(const std::string& text) {
  m_points.clear();
  JsonValue root;
  if (!JsonValue::parse(text, root)) return;
  for (const JsonValue& p : root["points"].items) {
    const std::string& date = p["date"].text;
    if (date.size() < 7 || date[4] != '-') continue;
    int year = atoi(date.substr(0, 4).c_str());
    int month = atoi(date.substr(5, 2).c_str());
    const JsonValue& v = p["price"];
    double price = v.kind == JsonValue::NUMBER ? v.number : amountCents(v) / 100.0;
    if (year <= 0 || month < 1 || month > 12 || (v.kind != JsonValue::NUMBER && v.kind != JsonValue::STRING)) continue;
    m_points.emplace_back(year, month, price);
  }
  std::stable_sort(m_points.begin(), m_points.end(), [](const PriceGraphPoint& a, const PriceGraphPoint& b) {
    return a.m_year * 12 + a.m_month < b.m_year * 12 + b.m_month;
  });
}

int PriceGraph::numPoints() const { return (int)m_points.size(); }

PriceGraphPoint* PriceGraph::pointAt(int idx) {
  if (idx < 0 || idx >= (int)m_points.size()) {
    m_none = PriceGraphPoint();
    return &m_none;
  }
  return &m_points[idx];
}

std::string PriceGraph::cardSharkUrl(const Card& pCard) {
  return "http://charts.cardshark.example/history?set=" + urlEncode(pCard.expansion()) + "&name=" +
         urlEncode(pCard.name());
}

}
