package com.prilaren.prilaren.data;

/**
 * Roots all components of a deck up
 *
 */
public class MtgDeck {
    /**
     * Name and note start empty rather than null.
     */
    String name = "";
    String note = "";
    /**
     * Each list stamps its loc onto every MtgDeckCard it creates, so a card's loc comes from the
     * list that holds it.
     */
    MtgCardList main = new MtgCardList(1, "Main Deck");
    MtgCardList sb = new MtgCardList(2, "Sideboard");
    MtgCardList star = new MtgCardList(3, "Star");
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNote() {return note;}
    public void setNote(String note) {this.note = note;}

    /**
     * Adds a given card to the given location in the deck
     * (2 = sideboard, 1 = main deck, anything else = star).
     */
    public void addCard(MtgCard card, int loc, int qty) {
        (loc == 2 ? sb : (loc == 1 ? main : star)).addCard(card, qty);
    }

    public MtgCardList getMain() {
        return main;
    }
    public MtgCardList getSb() {
        return sb;
    }
    public MtgCardList getStar() {
        return star;
    }

}
