package com.prilaren.prilaren.data;

/**
 * A card with its quantity in one package (loc) of a deck. Immutable: a changed quantity makes a
 * new entry.
 */
public class MtgDeckCard {

    MtgCard card;
    int qty;
    int loc;

    public MtgDeckCard(MtgCard card, int qty, int loc) {
        this.card = card;
        this.qty = qty;
        this.loc = loc;
    }

    public MtgCard getCard() {
        return card;
    }

    public int getQty() {
        return qty;
    }
}
