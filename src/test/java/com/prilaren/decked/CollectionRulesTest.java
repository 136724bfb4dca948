package com.prilaren.decked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** The collection rules that can go wrong: .coll2 text, the db mirror, row filters, pricing sums. */
public class CollectionRulesTest {
  static CardDatabase db;

  @BeforeClass
  public static void openDb() {
    db = new CardDatabase();
    assertTrue(db.openReadWrite(System.getProperty("cards.db")));
  }

  /** Owned quantity of the cards the search finds in the collection, rows applied in order. */
  static int owned(CardCollection coll, CollRow... rows) {
    SearchCardParams p = new SearchCardParams();
    p.searchCollQty(coll.getDbCollId());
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
    coll.setFoilQty(db, 1012, 1);
    coll.setNotes(db, 4011, "trade\tbinder\nrow 2, \\slot");
    String text = coll.serialize();

    CardCollection back = new CardCollection();
    back.deserialize(text);
    assertEquals(text, back.serialize());
    assertEquals(3, back.item(4018).getRegularQty());
    assertEquals(2, back.item(4018).getFoilQty());
    assertEquals(1, back.item(1012).getFoilQty());
    assertEquals("trade\tbinder\nrow 2, \\slot", back.item(4011).getNotes());
    assertEquals(6, back.totalQty());

    // The legacy form keeps the quantities (it has no notes), and CRLF line ends are read too.
    CardCollection legacy = new CardCollection();
    legacy.deserialize(coll.serializeLegacy().replace("\n", "\r\n"));
    assertEquals(3, legacy.item(4018).getRegularQty());
    assertEquals(2, legacy.item(4018).getFoilQty());
    assertEquals(6, legacy.totalQty());
    assertEquals("", legacy.item(4011).getNotes());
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
    // Deserializing replaces what was there.
    coll.deserialize("#coll2\n");
    assertTrue(coll.isEmpty());
  }

  @Test
  public void editsReachTheDatabaseMirror() {
    CardCollection coll = new CardCollection();
    coll.deserialize("#coll2\n4018\t2\t1\t\n4012\t1\t0\t\n");
    coll.synchronize(db);
    assertEquals(4, owned(coll));
    coll.setRegularQty(db, 4012, 0);   // no longer held
    coll.setFoilQty(db, 1012, 2);      // newly held
    assertEquals(5, owned(coll));
    assertEquals(5, coll.totalQtyForName(db, "Flashfire Bolt"));

    // A second attachment replaces the first; the old id no longer counts anything.
    int oldId = coll.getDbCollId();
    coll.synchronize(db);
    assertTrue(coll.getDbCollId() != oldId);
    assertEquals(5, owned(coll));
    SearchCardParams p = new SearchCardParams();
    p.searchCollQty(oldId);
    p.sumCollQty();
    SearchCardResults res = new SearchCardResults();
    db.searchCards(p, res);
    assertEquals(0, res.sum());
    db.detachColl(coll.getDbCollId());
  }

  @Test
  public void rowFiltersCountOnlyTheirCards() {
    CardCollection coll = new CardCollection();
    // Cinderhorn Whelp (red creature, common), Flashfire Bolt x2 + 1 foil (red instant, common),
    // Dawnward Sentinel (white creature), Scorchvine Shaman (red-green creature, uncommon),
    // all Emberfall; Tidecaller Adept x4 (blue creature, common, Cinder Tides).
    coll.deserialize("#coll2\n4012\t1\t0\t\n4018\t2\t1\t\n4008\t1\t0\t\n4013\t1\t0\t\n3001\t4\t0\t\n");
    coll.synchronize(db);

    assertEquals(10, owned(coll, new CollRow("All Cards (No Filter)", "", "")));
    assertEquals(5, owned(coll, row("color", "Red")));
    assertEquals(1, owned(coll, row("color", "Multicolored")));
    assertEquals(7, owned(coll, row("cardtype", "Creatures")));
    // Drill-down: Red, then Creatures.
    assertEquals(2, owned(coll, row("color", "Red"), row("cardtype", "Creatures")));
    assertEquals(9, owned(coll, row("rarity", "Common")));
    assertEquals(1, owned(coll, row("format", "Legacy"), row("rarity", "Uncommon")));
    assertEquals(0, CollRow.getList("nonsense").count());

    CardExpansionList sets = new CardExpansionList();
    try {
      sets.parseSetList(new String(Files.readAllBytes(new File("src/main/data/dbdir/setlist.xml").toPath()), "UTF-8"));
    } catch (java.io.IOException e) {
      throw new AssertionError(e);
    }
    CollRowList setRows = CollRow.getSetList(coll, db, sets);
    assertEquals(2, setRows.count());
    int ctd = setRows.get(0).getValue().equals("CTD") ? 0 : 1;
    assertEquals("Cinder Tides", setRows.get(ctd).getTitle());
    assertEquals(4, owned(coll, setRows.get(ctd)));
    assertEquals(6, owned(coll, setRows.get(1 - ctd)));

    // A row survives the trip through the intent extra, tabs and all; garbage gives an empty row.
    CollRow back = CollRow.deserialize(new CollRow("Red\tish", "color", "R").serialize());
    assertEquals("Red\tish", back.getTitle());
    assertEquals(5, owned(coll, back));
    assertEquals("", CollRow.deserialize("no tabs here").getParam());
    db.detachColl(coll.getDbCollId());
  }

  @Test
  public void pricingSumsEachSectionAndListsTheUnpriced() {
    CardCollection coll = new CardCollection();
    // Flashfire Bolt EMB 2 + 1 foil, Cinderhorn Whelp 1, Tidecaller Adept (CTD) 3.
    coll.deserialize("#coll2\n4018\t2\t1\t\n4012\t1\t0\t\n3001\t3\t0\t\n");
    coll.synchronize(db);
    CollPricer pricer = new CollPricer();
    pricer.compile(db, coll);
    Card card = new Card();
    while (pricer.takeNextPrice(db, card)) {
      CardPrice price = new CardPrice("src");
      price.setMvid(card.mvid());
      if (card.mvid() == 4018) {
        price.getRegularPrice().setCents(150);
        price.getFoilPrice().setCents(400);
      } else if (card.mvid() == 3001) {
        price.getRegularPrice().setCents(25);
      }   // the whelp comes back without an amount
      pricer.setPrice(card, price);
      card = new Card();
    }

    CollPricerRow all = pricer.getSectionRow(0, 0);
    assertEquals(2 * 150 + 3 * 25, all.regCents());
    assertEquals(400, all.foilCents());
    assertEquals(6, all.regCount());  // copies held, priced or not
    assertEquals(1, all.foilCount());
    assertTrue(pricer.isUnpricedRow(0, 1));
    assertFalse(pricer.isUnpricedRow(0, 0));
    assertEquals(1, pricer.getUnpricedCards().count());
    assertEquals(4012, pricer.getUnpricedCards().getMvid(0));

    // Every section adds up to the same whole.
    for (int s = 1; s < pricer.getNumSections(); s++) {
      int reg = 0, foil = 0;
      for (int r = 0; r < pricer.getSectionRowCount(s); r++) {
        reg += pricer.getSectionRow(s, r).regCents();
        foil += pricer.getSectionRow(s, r).foilCents();
      }
      assertEquals(pricer.getSectionName(s), all.regCents(), reg);
      assertEquals(pricer.getSectionName(s), all.foilCents(), foil);
    }
    db.detachColl(coll.getDbCollId());
  }
}
