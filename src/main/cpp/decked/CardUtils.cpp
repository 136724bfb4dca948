#include "CardUtils.h"
#include "DeckedUtils.h"

namespace Decked {

std::string CardUtils::gathererUrl(const Card& pCard) {
  return "http://gatherer.cardapp.example/Pages/Card/Details.aspx?multiverseid=" + intToString(pCard.m_mvid);
}

std::string CardUtils::cardSharkChartUrl(const Card& pCard) {
  return "http://charts.cardshark.example/chart?set=" + escapeUrl(pCard.m_expansion) + "&name=" +
         escapeUrl(pCard.m_name);
}

static std::string setParam(const CardSet& set) {
  std::string s;
  for (const auto& e : set.m_cards)
    s += (s.empty() ? "" : ";") + intToString(e.second.m_qty) + " " + e.first;
  return escapeUrl(s);
}

std::string CardUtils::shareDeckUrl(const std::string& serverName, const Deck& pDeck) {
  return "http://" + serverName + "/deck?main=" + setParam(pDeck.m_main) + "&sb=" + setParam(pDeck.m_sb);
}

static std::string imageUrl(const char* kind, const Card& card) {
  std::string expansion;
  for (char c : card.m_expansion)
    if (c != ':')
      expansion += c;
  return std::string("http://images.cardart.example/") + kind + "/" + escapeUrl(expansion) + "/" +
         intToString(card.m_mvid) + ".jpg";
}

std::string CardUtils::imageSdUrl(const Card& pCard) { return imageUrl("sdart", pCard); }
std::string CardUtils::imageHdUrl(const Card& pCard) { return imageUrl("hdart", pCard); }

}
