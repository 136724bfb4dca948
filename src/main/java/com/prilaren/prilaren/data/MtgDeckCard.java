package com.prilaren.prilaren.data;

/**
 * A card with its quantity in one package of a deck (loc, which the MtgCardList holding it also
 * keeps). Immutable: a changed quantity makes a new entry.
 */
public class MtgDeckCard {

    MtgCard card;
    int qty;

    public MtgDeckCard(MtgCard card, int qty, int loc) {
        this.card = card;
        this.qty = qty;
    }

    public MtgCard getCard() {
        return card;
    }

    public int getQty() {
        return qty;
    }
}
