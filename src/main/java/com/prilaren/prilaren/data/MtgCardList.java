package com.prilaren.prilaren.data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A simple CardList object out of a group of cards with their package
 *
 */
public class MtgCardList {
    /**
     * Entries are keyed by card name, so two cards with the same name always share one entry and
     * one quantity.
     */
    Map<String, MtgDeckCard> cards = new HashMap<>();
    int loc;
    String name;
    public MtgCardList(int loc, String name) {
        this.loc = loc;
        this.name = name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {return name;}

    public int getTotalCardNumber() {
        int total = 0;
        for (MtgDeckCard c : cards.values()) {
            total += c.getQty();
        }
        return total;
    }

    /**
     * Returns the number of cards matching the given name.
     */
    public int getCardQty(String name) {
        MtgDeckCard c = cards.get(name);
        if (c == null) return 0;
        return c.getQty();
    }

    /**
     * Returns the card object matching the given name.
     */
    public MtgDeckCard getCard(String name) {
        return cards.get(name);
    }

    /**
     * Adds qtyD copies of the given card in the given package.
     */
    public void addCard(MtgCard c, int qtyD) {
        // A negative qtyD removes copies. The entry is dropped once its total reaches zero or
        // below, so no stored entry ever has a quantity under 1. For example, a quantity of 3 plus
        // -5 removes the card.
        MtgDeckCard mtgDeckCard = getCard(c.getName());
        if (mtgDeckCard == null) {
            // A zero or negative qtyD for a card that is not present is ignored.
            if (qtyD > 0) {
                mtgDeckCard = new MtgDeckCard(c, qtyD, loc);
                cards.put(c.getName(), mtgDeckCard);
            }
        } else {
            if (mtgDeckCard.getQty()+qtyD <= 0) {
                cards.remove(c.getName());
            } else {
                // The entry is replaced with a new object, not changed in place. It keeps the
                // first stored card object and is stamped with this list's loc.
                mtgDeckCard = new MtgDeckCard(mtgDeckCard.getCard(), mtgDeckCard.getQty()+qtyD, loc);
                cards.put(c.getName(), mtgDeckCard);
            }
        }
    }

    /**
     * Adds one copy of the given card in the given package.
     */
    public void addCard(MtgCard c) {
        addCard(c, 1);
    }

    /**
     * Adds cards to the deck.
     */
    public void add(MtgCardList cardList) {
        // Quantities are summed per name, and merged entries take this list's loc, not the source
        // list's.
        for (MtgDeckCard card : cardList.cards.values()) {
            addCard(card.getCard(), card.getQty());
        }
    }

    public MtgDeckCard[] getCards() {
        // The array order follows the HashMap's ordering, not the order in which cards were added.
        return cards.values().toArray(new MtgDeckCard[cards.values().size()]);
    }

    public MtgCard[] getCardObjects() {
        MtgCard[] res = new MtgCard[cards.size()];
        Iterator<MtgDeckCard> iter = cards.values().iterator();
        int i = 0;
        while (iter.hasNext()) {
            res[i] = iter.next().getCard();
            i++;
        }
        return res;
    }
}
