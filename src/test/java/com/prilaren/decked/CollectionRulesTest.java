package com.prilaren.decked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** The collection rules that can go wrong: .coll2 text, row filters, pricing sums. */
public class CollectionRulesTest {
  static CardDatabase db;

  @BeforeClass
  public static void openDb() {
    db = new CardDatabase();
    assertTrue(db.openReadWrite(System.getProperty("cards.db")));
  }

  static CardCollection attached(String text) {
    CardCollection coll = new CardCollection();
    coll.deserialize(text);
    coll.synchronize(db);
    return coll;
  }

  /** Owned quantity of the cards a search of the collection finds, rows applied in order. */
  static int owned(CardCollection coll, CollRow... rows) {
    SearchCardParams p = new SearchCardParams();
    new CollRow().apply(p, coll);  // the collection alone, as the "All Cards" row does
    for (CollRow row : rows) row.apply(p, coll);
    p.sumCollQty();
    SearchCardResults res = new SearchCardResults();
    db.searchCards(p, res);
    return res.sum();
  }

  static CollRow row(String key, String title) {
    CollRowList list = CollRow.getList(key);
    for (int i = 0; i < list.count(); i++)
      if (list.get(i).getTitle().equals(title)) return list.get(i);
    throw new AssertionError(key + " has no row " + title);
  }

  @Test
  public void coll2TextRoundTripsQuantitiesAndNotes() {
    CardCollection coll = new CardCollection();
    coll.setRegularQty(db, 4018, 3);
    coll.setFoilQty(db, 4018, 2);
    coll.setNotes(db, 4011, "trade\tbinder\nrow 2, \\slot");
    CardCollection back = new CardCollection();
    back.deserialize(coll.serialize());
    assertEquals(coll.serialize(), back.serialize());
    assertEquals(2, back.item(4018).getFoilQty());
    assertEquals("trade\tbinder\nrow 2, \\slot", back.item(4011).getNotes());

    // The legacy form (no notes), with CRLF line ends, keeps the quantities.
    back.deserialize(coll.serializeLegacy().replace("\n", "\r\n"));
    assertEquals("#coll2\n4018\t3\t2\t\n", back.serialize());
  }

  @Test
  public void emptyAndGarbageTextKeepOnlyWholeLines() {
    CardCollection coll = new CardCollection();
    coll.deserialize("");
    assertTrue(coll.isEmpty());
    assertEquals(0, coll.item(4018).totalQty());
    coll.deserialize("PK\u0003\u0004\u0000\u00ff junk\n-3\t1\t0\t\n4018\tx\t1\t\n99999999999\t1\t0\t\n"
        + "4012\t-2\t0\t\n4010\t2\n\t\t\t\n4008\t1\t1\tok\n");
    assertEquals("#coll2\n4008\t1\t1\tok\n4010\t2\t0\t\n", coll.serialize());
  }

  @Test
  public void rowFiltersCountOnlyTheirCards() throws Exception {
    // Emberfall: Cinderhorn Whelp (red creature), Flashfire Bolt 2+1 foil (red instant), Dawnward
    // Sentinel (white creature), Scorchvine Shaman (red-green creature, uncommon); Cinder Tides:
    // Tidecaller Adept x4 (blue creature).
    CardCollection coll = attached("#coll2\n4012\t1\t0\t\n4018\t2\t1\t\n4008\t1\t0\t\n4013\t1\t0\t\n3001\t4\t0\t\n");
    assertEquals(10, owned(coll, new CollRow("All Cards (No Filter)", "", "")));
    assertEquals(5, owned(coll, row("color", "Red")));
    assertEquals(1, owned(coll, row("color", "Multicolored")));
    assertEquals(2, owned(coll, row("color", "Red"), row("cardtype", "Creatures")));
    assertEquals(9, owned(coll, row("rarity", "Common")));
    assertEquals(1, owned(coll, row("format", "Legacy"), row("rarity", "Uncommon")));
    assertEquals(0, CollRow.getList("nonsense").count());

    CardExpansionList sets = new CardExpansionList();
    sets.parseSetList(new String(Files.readAllBytes(new File("src/main/data/dbdir/setlist.xml").toPath()), "UTF-8"));
    CollRowList setRows = CollRow.getSetList(coll, db, sets);
    assertEquals(2, setRows.count());
    int ctd = setRows.get(0).getValue().equals("CTD") ? 0 : 1;
    assertEquals("Cinder Tides", setRows.get(ctd).getTitle());
    assertEquals(4, owned(coll, setRows.get(ctd)));
    assertEquals(6, owned(coll, setRows.get(1 - ctd)));

    // A row survives the intent extra, tabs and all; garbage gives an empty row.
    CollRow back = CollRow.deserialize(new CollRow("Red\tish", "color", "R").serialize());
    assertEquals("Red\tish", back.getTitle());
    assertEquals(5, owned(coll, back));
    assertEquals("", CollRow.deserialize("no tabs here").getParam());
  }

  @Test
  public void pricingSumsEachSectionAndListsTheUnpriced() {
    // Flashfire Bolt 2 + 1 foil and Cinderhorn Whelp (Emberfall), Tidecaller Adept x3 (Cinder Tides).
    CardCollection coll = attached("#coll2\n4018\t2\t1\t\n4012\t1\t0\t\n3001\t3\t0\t\n");
    CollPricer pricer = new CollPricer();
    pricer.compile(db, coll);
    for (Card card = new Card(); pricer.takeNextPrice(db, card); card = new Card()) {
      CardPrice price = new CardPrice("src");
      price.getRegularPrice().setCents(card.mvid() == 4018 ? 150 : card.mvid() == 3001 ? 25 : 0);
      price.getFoilPrice().setCents(card.mvid() == 4018 ? 400 : 0);
      pricer.setPrice(card, price);   // the whelp comes back without an amount
    }
    CollPricerRow all = pricer.getSectionRow(0, 0);
    assertEquals(2 * 150 + 3 * 25, all.regCents());
    assertEquals(400, all.foilCents());
    assertEquals(6, all.regCount());  // copies held, priced or not
    assertTrue(pricer.isUnpricedRow(0, 1));
    assertEquals(1, pricer.getUnpricedCards().count());
    assertEquals(4012, pricer.getUnpricedCards().getMvid(0));
    for (int s = 1; s < pricer.getNumSections(); s++) {
      int reg = 0, foil = 0;
      for (int r = 0; r < pricer.getSectionRowCount(s); r++) {
        reg += pricer.getSectionRow(s, r).regCents();
        foil += pricer.getSectionRow(s, r).foilCents();
      }
      assertEquals(pricer.getSectionName(s), all.regCents() + all.foilCents(), reg + foil);
    }
  }
}
