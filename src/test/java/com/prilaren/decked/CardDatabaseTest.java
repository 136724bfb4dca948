/*
 * Tests share one database, opened once in @BeforeClass from the path in the cards.db system
 * property; if it fails to open, every test fails. They check lookups by id and by name, that each
 * card with an id from 1000 to 4999 has its set and mana icon files under the data folder, set
 * list parsing into blocks, mana cost splitting, and deck quantity arithmetic.
 */
package com.prilaren.decked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.prilaren.prilaren.DeckedUtils;

/** The card database as the build ships it, the set list, mana symbols and deck quantities. */
public class CardDatabaseTest {
  /**
   * A relative path, resolved from the working directory the tests run in.
   */
  static final File DBDIR = new File("src/main/data/dbdir");
  static CardDatabase db;

  @BeforeClass
  public static void openDb() {
    db = new CardDatabase();
    assertTrue(db.open(System.getProperty("cards.db")));
  }

  @Test
  public void findsCardsByMvidAndByName() {
    Card c = new Card();
    // findCard fills the Card it is given and returns whether the id exists, so Card objects are
    // reused across lookups.
    assertTrue(db.findCard(4018, c));
    assertEquals("Flashfire Bolt", c.name());
    assertEquals("EMB", c.expansion());
    assertTrue(c.isInstant());
    // Three printings: a name lookup ignores case and takes the lowest setorder (Emberfall).
    Card byName = new Card();
    assertTrue(db.findCardByName("flashfire BOLT", byName));
    assertEquals(4018, byName.mvid());
    // Naming the set picks a printing other than the one the name alone returns.
    assertTrue(db.findCardByNameAndSet("Flashfire Bolt", "THW", byName));
    assertEquals(1012, byName.mvid());
    assertFalse(db.findCardByName("No Such Card", byName));
    assertFalse(db.findCard(999999, byName));
    // A night side has no cost but keeps its day side's colour.
    assertTrue(db.findCard(4023, c));
    assertTrue(c.isNightSide());
    assertEquals(4022, c.transformMvid());
    assertTrue(c.isColor(CardColor.COLOR_RED));
    assertTrue(db.findCard(4021, c));
    assertTrue(c.isSplitCard());
    // An unopened database answers "not found".
    assertFalse(new CardDatabase().findCard(4018, c));
  }

  @Test
  public void everySampleCardHasItsSetAndManaIcons() throws Exception {
    CardExpansionList sets = new CardExpansionList();
    sets.parseSetList(new String(Files.readAllBytes(new File(DBDIR, "setlist.xml").toPath()), "UTF-8"));
    Card c = new Card();
    int cards = 0;
    // Missing ids are skipped; the check at the end needs at least 40 found cards, so a nearly
    // empty database fails.
    for (int mvid = 1000; mvid < 5000; mvid++) {
      if (!db.findCard(mvid, c))
        continue;
      cards++;
      // Each card's set code must resolve to a set list entry with the same id.
      assertEquals(c.expansion(), sets.getExpansionById(c.expansion()).getId());
      String set = DeckedUtils.slugify2(c.expansion());
      // A rarity-specific set icon passes, and so does the set's common icon.
      assertTrue(c.name(), new File(DBDIR, "cardsets/setlarge_" + set + "_" + DeckedUtils.slugify2(c.rarity()) + ".png").exists()
          || new File(DBDIR, "cardsets/setlarge_" + set + "_common.png").exists());
      ManaSymbols syms = new ManaSymbols(c.manaCost());
      for (int i = 0; i < syms.count(); i++)
        assertTrue(c.name() + " " + syms.get(i), new File(DBDIR, "mana/mana_" + syms.get(i).toLowerCase() + ".png").exists());
    }
    assertTrue(cards >= 40);
  }

  @Test
  public void setListGroupsExpansionsIntoBlocks() throws Exception {
    CardExpansionList sets = new CardExpansionList();
    // The input mixes an escaped ampersand, a commented-out set and single-quoted attributes; only
    // A1, B1 and A2 count, giving two blocks.
    sets.parseSetList("<setlist><cardset code=\"A1\" name=\"Alpha &amp; One\" block=\"First\"/>\n"
        + "<!-- <cardset code=\"ZZ\" name=\"Hidden\" block=\"First\"/> -->\n"
        + "<cardset code='B1' name='Beta' block='Second'/><cardset code=\"A2\" name=\"Alpha Two\" block=\"First\"/></setlist>");
    assertEquals(2, sets.getBlockCount());
    assertEquals("First", sets.getBlock(0).getTitle());
    assertEquals(2, sets.getBlock(0).getExpansionCount());
    // A2 follows A1 in the First block even though B1 comes between them in the text.
    assertEquals("A2", sets.getBlock(0).getExpansion(1).getId());
    assertEquals("Alpha & One", sets.getExpansionTitle("A1"));
    // An unknown id gives an expansion with an empty id rather than null.
    assertEquals("", sets.getExpansionById("ZZ").getId());
    assertEquals(1, sets.getBlock(1).getExpansionCount());
    // Parsing null empties the list.
    sets.parseSetList(null);
    assertEquals(0, sets.getBlockCount());
  }

  static List<String> symbols(String cost) {
    ManaSymbols syms = new ManaSymbols(cost);
    List<String> out = new ArrayList<String>();
    for (int i = 0; i < syms.count(); i++)
      out.add(syms.get(i));
    return out;
  }

  @Test
  public void manaCostsSplitIntoSymbols() {
    // A braced hybrid like {W/U} becomes one symbol "WU"; unbraced letters split one per symbol.
    assertEquals(Arrays.asList("2", "WU"), symbols("{2}{W/U}"));
    assertEquals(Arrays.asList("2", "W", "W"), symbols("2WW"));
    assertEquals(Arrays.asList("12"), symbols("{12}"));
    assertEquals(Arrays.asList("16"), symbols("16"));
    // Unbraced, "16" stays whole while "17" splits into 1 and 7.
    assertEquals(Arrays.asList("1", "7"), symbols("17"));
    // A slash outside braces becomes its own "slash" symbol.
    assertEquals(Arrays.asList("1", "R", "slash", "1", "B"), symbols("{1}{R}/{1}{B}"));
    // An unclosed final brace still yields its symbol.
    assertEquals(Arrays.asList("X", "U"), symbols("{X}{U"));
  }

  @Test
  public void deckQuantitiesAddAndRemove() {
    Card bolt = new Card();
    assertTrue(db.findCard(4018, bolt));
    Deck deck = new Deck();
    CardSet main = deck.main();
    // 3 then -1 leaves 2.
    main.addCard(bolt, 3);
    main.addCard(bolt, -1);
    assertEquals(2, main.cardQty("Flashfire Bolt"));
    // The copy is made at 2; it keeps those 2 after main is emptied, so it does not share the card
    // set.
    Deck copy = new Deck(deck);
    // Removing 5 from 2 empties the set instead of going negative; removing from an empty set
    // returns false.
    main.addCard(bolt, -5);
    assertTrue(main.isEmpty());
    assertFalse(main.addCard(bolt, -1));
    assertEquals(0, main.cardQty("Flashfire Bolt"));
    CardSetIterator it = copy.main().iterator();
    assertTrue(it.hasNext());
    assertEquals(2, it.next().qty());
    assertFalse(it.hasNext());
  }
}
