package com.prilaren.decked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The deck rules that can go wrong: the .dec round trip, bad lines, sort groups, added lands. */
public class DeckRulesTest {
  static CardDatabase db;

  @BeforeClass
  public static void openDb() {
    db = new CardDatabase();
    assertTrue(db.openReadWrite(System.getProperty("cards.db")));
  }

  static void add(CardSet set, String name, int qty) {
    Card c = new Card();
    assertTrue(name, db.findCardByName(name, c));
    set.addCard(c, qty);
  }

  static Deck load(String text, DeckLoader[] loaderOut) {
    Deck deck = new Deck();
    DeckLoader loader = new DeckLoader(deck, db);
    loader.loadDec(text);
    if (loaderOut != null) loaderOut[0] = loader;
    return deck;
  }

  /** The set of the printing of name that the card set holds. */
  static String printing(CardSet set, String name) {
    CardList list = new CardList();
    set.getCards(list);
    for (int i = 0; i < list.count(); i++) {
      if (list.card(i).name().equals(name)) return list.card(i).expansion();
    }
    return null;
  }

  @Test
  public void decRoundTripKeepsMainSideboardNotesAndPrintings() {
    Deck deck = new Deck();
    Card thornwake = new Card(), cinderTides = new Card();
    assertTrue(db.findCardByNameAndSet("Flashfire Bolt", "THW", thornwake));
    assertTrue(db.findCardByNameAndSet("Flashfire Bolt", "CTD", cinderTides));
    deck.main().addCard(thornwake, 4);
    add(deck.main(), "Ash // Ember", 2);
    add(deck.main(), "Mountain", 17);
    add(deck.sb(), "Counterspark", 3);
    deck.sb().addCard(cinderTides, 1);
    deck.setNotes("Burn plan\n\n  side in Counterspark vs blue");

    DeckLoader[] loader = new DeckLoader[1];
    Deck back = load(new DeckFormatter(deck).exportDec(), loader);
    assertEquals(0, loader[0].warningsCount());
    assertEquals(4, back.main().cardQty("Flashfire Bolt"));
    assertEquals(2, back.main().cardQty("Ash // Ember"));
    assertEquals(17, back.main().cardQty("Mountain"));
    assertEquals(23, back.main().totalQty());
    assertEquals(3, back.sb().cardQty("Counterspark"));
    assertEquals(0, back.main().cardQty("Counterspark"));
    assertEquals("THW", printing(back.main(), "Flashfire Bolt"));
    assertEquals("CTD", printing(back.sb(), "Flashfire Bolt"));
    assertEquals(deck.notes(), back.notes());
    assertEquals(new DeckFormatter(deck).exportDec(), new DeckFormatter(back).exportDec());
  }

  @Test
  public void badLinesAreSkippedAndReported() {
    DeckLoader[] loader = new DeckLoader[1];
    Deck deck = load("// a comment\r\n4x flashfire bolt\r\n\r\n4\r\nNo Such Card\r\n2 Thornback Boar\r\n"
        + "Sideboard\r\n1 [THW] Flashfire Bolt\r\n12abc Counterspark\r\n", loader);
    assertEquals(4, deck.main().cardQty("Flashfire Bolt"));
    assertEquals(2, deck.main().cardQty("Thornback Boar"));
    assertEquals(6, deck.main().totalQty());
    assertEquals(1, deck.sb().totalQty());
    assertEquals(3, loader[0].warningsCount());
    String warnings = loader[0].warnings();
    assertTrue(warnings, warnings.contains("Line 4:") && warnings.contains("No Such Card")
        && warnings.contains("12abc Counterspark"));
    // Garbage reads as an empty deck with warnings, never a crash.
    Deck none = load("\u0000\u00ff%%%\n;;\n" + "\n".repeat(3), loader);
    assertEquals(0, none.main().totalQty());
    assertEquals(0, load("", null).main().totalQty());
  }

  @Test
  public void sortsGroupCardsIntoTitledLists() {
    Deck deck = new Deck();
    add(deck.main(), "Flashfire Bolt", 4);
    add(deck.main(), "Cinderhorn Whelp", 3);
    add(deck.main(), "Scorchvine Shaman", 2);
    add(deck.main(), "Mountain", 10);
    add(deck.main(), "Titan of the Deep Forge", 1);
    add(deck.sb(), "Counterspark", 2);
    CardSorter sorter = new CardSorter();

    sorter.setSortType(CardSortType.SORTBY_TYPE);
    sorter.sortDeck(db, deck);
    assertEquals("Creatures:6 Instants:4 Lands:10 Sideboard:2", lists(sorter));
    assertTrue(sorter.isSideboardList(3));
    assertFalse(sorter.isSideboardList(2));
    // The creatures by cost, then name: Whelp (2), Shaman (2), Titan (12).
    CardList flat = new CardList();
    assertEquals(3, sorter.flatten(flat, 1, 0));
    assertEquals(6, flat.count());
    assertEquals("Titan of the Deep Forge", flat.card(2).name());
    assertEquals("Flashfire Bolt", flat.card(3).name());

    sorter.setSortType(CardSortType.SORTBY_COLOR);
    sorter.sortDeck(db, deck);
    assertEquals("Red:7 Multicolored:2 Colorless:1 Lands:10 Sideboard:2", lists(sorter));

    sorter.setSortType(CardSortType.SORTBY_COST);
    sorter.sortDeck(db, deck);
    assertEquals("1 Mana:4 2 Mana:5 6+ Mana:1 Lands:10 Sideboard:2", lists(sorter));

    sorter.setSortType(CardSortType.SORTBY_TEXT);
    sorter.setSortText("DAMAGE");
    sorter.sortDeck(db, deck);
    assertEquals("Contains \"DAMAGE\":4 Other:16 Sideboard:2", lists(sorter));

    // Every sort the dialog offers turns back into its own type.
    DeckSortInfo info = new DeckSortInfo();
    assertEquals(CardSorter.numSortTypes(), info.getSortItemCount());
    for (int i = 0; i < info.getSortItemCount(); i++) {
      assertEquals(CardSorter.sortType(i), info.getSortItem(i).getSortType());
    }
  }

  static String lists(CardSorter sorter) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < sorter.listCount(); i++) {
      sb.append(i == 0 ? "" : " ").append(sorter.list(i).name()).append(':').append(sorter.list(i).qty());
    }
    return sb.toString();
  }

  @Test
  public void addLandsSplitsByManaSymbolsForTheRatio() {
    Deck deck = new Deck();
    add(deck.main(), "Flashfire Bolt", 4);     // R
    add(deck.main(), "Cinderhorn Whelp", 4);   // R
    add(deck.main(), "Scorchvine Shaman", 4);  // R G
    add(deck.main(), "Thornback Boar", 4);     // G
    add(deck.main(), "Wildgrowth Surge", 4);   // G
    add(deck.main(), "Rain of Embers", 4);     // R R
    AddLandsCalculator calc = new AddLandsCalculator();
    assertEquals(0.40, calc.guessSettings(deck), 1e-9);
    assertFalse(calc.isReplace());
    // 24 spells at 40% lands want 16 lands: red 20 symbols, green 12.
    calc.calculate(db, deck, 0.40);
    assertEquals(2, calc.getLandCount());
    assertEquals("Mountain:10 Forest:6", lands(calc));

    // 6 Mountains and 2 non-basic lands: replacing the basics keeps the 2, adds 14.
    add(deck.main(), "Mountain", 6);
    add(deck.main(), "Smoldering Ford", 2);
    assertEquals(0.25, calc.guessSettings(deck), 1e-9);
    assertTrue(calc.isReplace() && calc.isReplaceBasic());
    calc.calculate(db, deck, 0.40);
    assertEquals("Mountain:9 Forest:5", lands(calc));
    calc.apply(deck);
    assertEquals(9, deck.main().cardQty("Mountain"));
    assertEquals(5, deck.main().cardQty("Forest"));
    assertEquals(2, deck.main().cardQty("Smoldering Ford"));
    assertEquals(40, deck.main().totalQty());
  }

  static String lands(AddLandsCalculator calc) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < calc.getLandCount(); i++) {
      Card c = new Card();
      calc.getLand(i, c);
      assertTrue(c.isBasicLand() && c.mvid() > 0);
      sb.append(i == 0 ? "" : " ").append(c.name()).append(':').append(c.qty());
    }
    return sb.toString();
  }
}
