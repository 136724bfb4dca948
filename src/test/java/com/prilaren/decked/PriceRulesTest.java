/*
 * Exercises the price rules of the native engine: price records serialized and cached on disk,
 * staleness by age, each source's answer parser and money format, and deck totals. loadSources
 * fills a class-wide CardPriceSourceManager from pricing.yml once, before any test, and only the
 * parser test reads it. The other tests build records with price(), which stamps the current time
 * so each record starts out fresh. The deck-total test opens a card database that the build places
 * beside the compiled classes, and feeds prices back to a DeckPricer one printing at a time.
 */
package com.prilaren.decked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The price rules of the native engine that can go wrong: records, staleness, parsers, totals. */
public class PriceRulesTest {
  /**
   * The rule gives each test its own empty folder, used as the cache root, so cache files from one
   * test cannot be found by another.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  static CardPriceSourceManager sources;

  @BeforeClass
  public static void loadSources() throws Exception {
    sources = new CardPriceSourceManager();
    // The path is relative to the working directory, so the tests must run from the project root;
    // the whole file is decoded as UTF-8 and handed over as text.
    sources.loadProps(new String(Files.readAllBytes(Paths.get("src/main/data/dbdir/pricing.yml")), "UTF-8"));
  }

  /**
   * Builds a fresh record for one source and card. A foil of 0 leaves no foil price, which is why
   * the cache test sees an approximated foil.
   */
  static CardPrice price(String source, int mvid, int regCents, int foilCents) {
    CardPrice p = new CardPrice(source);
    p.setMvid(mvid);
    p.getRegularPrice().setCents(regCents);
    p.getFoilPrice().setCents(foilCents);
    p.setCurrentTime();
    return p;
  }

  @Test
  public void priceRecordRoundTripsThroughTheCache() throws Exception {
    // Regular price only (foil 0), so the cached copy must fall back to an approximated foil.
    CardPrice p = price("eurocards", 1234, 250, 0);
    // The link holds a '|', a newline and a backslash, so serialize must escape them and
    // deserialize must restore the exact text.
    p.getRegularPrice().setLink("http://shop.example/a|b\nc\\d");
    p.getRegularPrice().setQty(7);

    CardPrice back = new CardPrice();
    back.deserialize(p.serialize());
    // Reserializing the restored record must give identical text, so no field is lost or reordered
    // in the round trip.
    assertEquals(p.serialize(), back.serialize());
    assertEquals("http://shop.example/a|b\nc\\d", back.getRegularPrice().getLink());

    // The cache keeps one file per source and mvid under this folder, named source_mvid.price,
    // which the damaged-file step below overwrites.
    CardPriceCache cache = new CardPriceCache(tmp.getRoot().getPath());
    cache.savePrice(p);
    CardPrice cached = new CardPrice();
    assertTrue(cache.getPrice("eurocards", 1234, cached));
    assertEquals(250, cached.getRegularPrice().getCents());
    assertEquals(7, cached.getRegularPrice().getQty());
    // With no foil price stored, the foil is derived from the regular price: 250 cents gives 500.
    assertTrue(cached.isFoilApprox());
    assertEquals(500, cached.foilApproxCents());
    // A lookup must match both the source and the mvid; another source or the neighbouring mvid
    // finds nothing.
    assertFalse(cache.getPrice("cardmart", 1234, new CardPrice()));
    assertFalse(cache.getPrice("eurocards", 1235, new CardPrice()));

    // A damaged cache file is no record.
    Files.write(new File(tmp.getRoot(), "eurocards_1234.price").toPath(), "P1|1234|eurocards|x".getBytes("UTF-8"));
    // The leading fields still match the saved record but the rest is cut short, so the lookup
    // must fail rather than match on source and mvid alone.
    assertFalse(cache.getPrice("eurocards", 1234, new CardPrice()));
  }

  @Test
  public void priceGoesStaleAfterADay() {
    // Just stamped: not stale, and priceTiming reports 0.
    CardPrice fresh = price("cardmart", 1, 100, 0);
    assertFalse(fresh.isStale());
    assertEquals(0, fresh.priceTiming());
    // A record that was never stamped has no time, so it counts as stale and its age reads -1.
    assertTrue(new CardPrice("cardmart").isStale());
    assertEquals(-1, new CardPrice("cardmart").priceTimeAgo());

    // A minute past two days: native time() may trail Java's clock by a tick.
    long twoDaysAgo = System.currentTimeMillis() / 1000 - 2 * 24 * 3600 - 60;
    CardPrice old = new CardPrice();
    // The regex swaps the timestamp, which is the field right before the 100-cent regular price in
    // the serialized text, for one two days back; every other field stays as it was.
    old.deserialize(fresh.serialize().replaceFirst("\\|\\d+\\|100\\|", "|" + twoDaysAgo + "|100|"));
    // isValid shows that the edited text still parses.
    assertTrue(old.isValid());
    assertTrue(old.isStale());
    // priceTiming 1 marks a record that is stale by age. priceTimeAgo counts whole hours, so 48
    // hours and one minute gives 48.
    assertEquals(1, old.priceTiming());
    assertEquals(48, old.priceTimeAgo());
  }

  @Test
  public void deckTotalsCountQuantitiesSideboardAndCheapestPrinting() throws Exception {
    // cards.sqlite as the build makes it, beside the compiled classes.
    File buildDir = new File(DeckedJNI.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
    // The test stops here if the database was not built, before any findCard call.
    CardDatabase db = new CardDatabase();
    assertTrue(db.open(new File(buildDir, "dbdir-112/cards.sqlite").getPath()));
    // Regular cents for each printing that has a price, keyed by mvid; 4016 is not listed, so it
    // gets an invalid record below.
    int[][] cents = { { 4018, 150 }, { 3008, 95 }, { 1012, 275 }, { 4011, 1800 }, { 3002, 125 } };
    Deck deck = new Deck();
    // Each entry is mvid, quantity, then 1 for main or 0 for sideboard. Main holds 4 of 4018, 2 of
    // 4011 and 3 of 4016; the sideboard holds 2 of 3002 and 1 of 4018.
    for (int[] entry : new int[][] { { 4018, 4, 1 }, { 4011, 2, 1 }, { 4016, 3, 1 }, { 3002, 2, 0 }, { 4018, 1, 0 } }) {
      Card card = new Card();
      assertTrue(db.findCard(entry[0], card));
      (entry[2] == 1 ? deck.main() : deck.sb()).addCard(card, entry[1]);
    }

    // The same deck is priced twice, once per printing mode, each time with a new pricer.
    for (boolean cheapest : new boolean[] { false, true }) {
      DeckPricer pricer = new DeckPricer();
      pricer.setPriceCheapest(cheapest);
      // compile decides which printings need a price. takeNextPrice then hands them out until it
      // returns false, and each one is answered through setPrice.
      pricer.compile(deck, db);
      // Each printing once: the deck's own, or every printing of the name when cheapest.
      assertEquals(cheapest ? 6 : 4, pricer.fetchCount());
      // The deck has 4 distinct printings. With cheapest on, the other two Flashfire Bolt
      // printings, 3008 and 1012, are added, giving the 6 asserted above.
      Card card = new Card();
      while (pricer.takeNextPrice(card)) {
        int c = 0;
        // Linear scan of cents: the matching entry's price is kept, or 0 when no entry matches.
        for (int[] p : cents) c = p[0] == card.mvid() ? p[1] : c;
        // An unpriced printing gets an unstamped record, which is invalid and adds nothing to the
        // totals.
        pricer.setPrice(card, c > 0 ? price("cardmart", card.mvid(), c, 0) : new CardPrice("cardmart"));
      }
      // Cheapest picks 3008 at 95 cents over 4018 at 150 and 1012 at 275.
      int bolt = cheapest ? 95 : 150;
      // Main is 4 bolts plus 2 of 4011 at 1800; 4016 adds nothing. Cheapest: 4*95+3600 = 3980,
      // otherwise 4*150+3600 = 4200.
      assertEquals(4 * bolt + 2 * 1800, pricer.mainCents());
      // Sideboard is 2 of 3002 at 125 plus one bolt: 345 or 400.
      assertEquals(2 * 125 + bolt, pricer.sbCents());
      assertEquals(pricer.mainCents() + pricer.sbCents(), pricer.totalCents());
      assertFalse(pricer.getPrice("Ember Lantern").isValid());
      assertEquals(bolt, pricer.getPrice("Flashfire Bolt").getRegularPrice().getCents());
      CardList main = new CardList();
      pricer.getMainCards(main);
      // Quantities add up whatever printing the bolts get: 4 + 2 + 3 = 9.
      assertEquals(9, main.qty());
      // The main list carries the printing that was priced: 3008 (CTD) when cheapest, otherwise
      // the deck's own 4018 (EMB).
      assertEquals(cheapest ? "CTD" : "EMB", main.card(main.idxOfMvid(cheapest ? 3008 : 4018)).expansion());
    }

    // Against a collection: only the copies it lacks are priced (3 of the 5 bolts are held).
    CardCollection coll = new CardCollection();
    // Each #coll2 line holds mvid, regular quantity, foil quantity and notes, tab-separated; here
    // 2 regular and 1 foil of 1012, 3 copies in all.
    coll.deserialize("#coll2\n1012\t2\t1\t\n");
    DeckPricer pricer = new DeckPricer();
    // Passing the collection makes the pricer ask only for the copies the collection does not
    // cover.
    pricer.compile(deck, db, coll);
    Card card = new Card();
    while (pricer.takeNextPrice(card)) {
      // 4018 costs 150 cents; every other printing costs 100.
      pricer.setPrice(card, price("cardmart", card.mvid(), card.mvid() == 4018 ? 150 : 100, 0));
    }
    // The 3 held copies are printing 1012, yet they cover 3 of the 4 main 4018 bolts, so one bolt
    // is left at 150. The sideboard bolt is still priced at 150.
    assertEquals(1 * 150 + 2 * 100 + 3 * 100, pricer.mainCents());
    assertEquals(2 * 100 + 150, pricer.sbCents());
  }

  @Test
  public void parsersRefuseMalformedAnswersAndReadNoPriceAsNoPrice() {
    // The good answers all carry a regular price of 2.50 and a foil price of 6.1 or 6,10, each in
    // its source's own number format, so the same checks fit every row.
    String[][] answers = {
        // source, good answer for mvid 5, "nothing found" answer, malformed answers...
        { "cardmart", "{\"results\": [{\"mvid\": 4, \"price\": \"9.99\"}, {\"mvid\": 5, \"price\": \"2.50\", \"foil_price\": 6.1,"
            + " \"url\": \"http://www.cardmart.example/product/5\"}]}", "{\"query\": \"x\", \"results\": []}",
          "{\"results\": [{\"mvid\": 5, \"price\": \"2.50\"}", "<html>Service unavailable</html>", "" },
        { "tradex", "<products><product id=\"5\"><avgprice>2.50</avgprice><foilavgprice>6.10</foilavgprice>"
            + "<link>http://store.tradex.example/p/5</link></product></products>", "<?xml version=\"1.0\"?>\n<products/>\n",
          "<products><product id=\"5\"><avgprice>2.50", "{\"results\": []}", "" },
        { "eurocards", "mvid\tregular\tfoil\tlink\n4\t9,99\t\tx\n5\t2,50\t6,10\thttp://www.eurocards.example/card/5\n",
          "mvid\tregular\tfoil\tlink\n", "5\t2,50\t6,10\tx\n", "mvid\tregular\tfoil\tlink\n5 2,50\n", "" },
    };
    for (String[] a : answers) {
      // Each source must be known by its id in pricing.yml.
      CardPriceSource src = sources.getSourceById(a[0]);
      assertEquals(a[0], src.id());

      CardPrice p = new CardPrice();
      // parse returns true for an answer it understood, and reads only the row for the requested
      // mvid 5; the mvid 4 rows are skipped.
      assertTrue(a[0], src.parse(a[1], p, 5));
      assertEquals(a[0], 250, p.getRegularPrice().getCents());
      assertEquals(a[0], 610, p.getFoilPrice().getCents());
      assertTrue(a[0], p.getRegularPrice().getLink().endsWith("5"));
      // A parsed record is stamped, so it is fresh.
      assertFalse(a[0], p.isStale());

      CardPrice none = new CardPrice();
      // An answer that lists nothing still parses, but leaves the record invalid: no price is not
      // an error.
      assertTrue(a[0], src.parse(a[2], none, 5));
      assertFalse(a[0], none.isValid());

      // From index 3 on come truncated, wrongly shaped or empty answers, and each must return
      // false.
      for (int i = 3; i < a.length; i++) {
        assertFalse(a[0] + " " + a[i], src.parse(a[i], new CardPrice(), 5));
      }
    }
    // format writes cents in the source's own currency style, and 0 shows as "-".
    assertEquals("$2.50", sources.getSourceById("cardmart").format(250));
    assertEquals("12,05 €", sources.getSourceById("eurocards").format(1205));
    assertEquals("-", sources.getSourceById("tradex").format(0));
    // First run: no source chosen yet gives the first one; no pricing.yml gives a harmless source.
    assertEquals("cardmart", sources.getSourceById("").id());
    CardPriceSourceManager empty = new CardPriceSourceManager();
    // With no configuration text the manager holds no sources, yet getSourceById still returns an
    // object whose id is empty.
    empty.loadProps(null);
    assertEquals(0, empty.sourceCount());
    assertEquals("", empty.getSourceById("").id());
  }
}
