/*
 * Checks the native card search against a database whose path comes from the cards.db system
 * property. The database is opened read-write so that the collection test can attach and fill a
 * collection. A class-wide SearchOptions, built once from setlist.xml, supplies the option rows
 * the state test selects. search() runs a query and returns the result mvids in order, so list
 * equality also checks ordering. The tests cover the text round trips of option state and search
 * params, one printing per name, paging, and searches by held collection quantities.
 */
package com.prilaren.decked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The search rules that can go wrong: option state round trip, unique names, pages, collections. */
public class SearchRulesTest {
  static CardDatabase db;
  static SearchOptions opts;

  @BeforeClass
  public static void openDb() throws Exception {
    db = new CardDatabase();
    // Read-write because attachColl and setCollQty in the collection test change the database.
    assertTrue(db.openReadWrite(System.getProperty("cards.db")));
    CardExpansionList sets = new CardExpansionList();
    sets.parseSetList(new String(Files.readAllBytes(new File("src/main/data/dbdir/setlist.xml").toPath()), "UTF-8"));
    opts = new SearchOptions();
    opts.setExpansionList(sets);
    // init is called only after the expansion list is set.
    opts.init();
  }

  /**
   * The mvids come back in the order the database returned them.
   */
  static List<Integer> search(SearchCardParams p) {
    SearchCardResults res = new SearchCardResults();
    db.searchCards(p, res);
    List<Integer> ret = new ArrayList<Integer>();
    for (int i = 0; i < res.count(); i++)
      ret.add(res.getMvid(i));
    return ret;
  }

  @Test
  public void optionStateAndParamsSurviveSerializing() {
    SearchOptionsState state = new SearchOptionsState();
    // Selects Red and Green in the first colour section, creature in the card-type section and
    // sort row 1; true means the row is selected.
    Decked.apply(state, opts.getColorCategory().getSection(0).getRowById("R"), true);
    Decked.apply(state, opts.getColorCategory().getSection(0).getRowById("G"), true);
    Decked.apply(state, opts.getCardTypeCategory().getSection(0).getRowById("creature"), true);
    Decked.apply(state, opts.getSortSection().getRow(1), true);
    // A free value containing a tab, a backslash and a newline, so the serialized text must escape
    // the characters it uses as separators.
    state.addSearch("cardtype", "odd\tvalue\\with\nescapes");
    String text = Decked.serialize(state);

    SearchOptionsState copy = new SearchOptionsState();
    // copy already holds a colour choice; deserialize must replace the whole state, so this choice
    // disappears.
    copy.addSearch("color", "W");
    Decked.deserialize(copy, text);
    assertEquals(text, Decked.serialize(copy));
    assertTrue(copy.isSearchSet("cardtype", "odd\tvalue\\with\nescapes"));
    assertFalse(copy.isSearchSet("color", "W"));
    // getText joins the labels of a category's selected rows with ", ".
    assertEquals("Red, Green", Decked.getText(opts.getColorCategory(), copy));
    assertEquals(1, Decked.getSelectedRow(opts.getSortSection(), copy));
    // Single choice: choosing another sort row replaces the first.
    Decked.apply(copy, opts.getSortSection().getRow(2), true);
    assertEquals(2, Decked.getSelectedRow(opts.getSortSection(), copy));

    // Null and garbage give an empty state (the first row of a single choice counts as chosen).
    Decked.deserialize(copy, null);
    assertEquals("", Decked.serialize(copy));
    // No line here yields an entry: one has no tab, one has an empty key, and one has only a stray
    // escape and empty fields.
    Decked.deserialize(copy, "no tab here\n\t\n\\\u00e9\t\t\t\n");
    assertEquals("", Decked.serialize(copy));
    assertEquals(0, Decked.getSelectedRow(opts.getCollSection(), copy));

    SearchCardParams p = new SearchCardParams();
    // Fills p from the option state, then adds fields the state does not hold, so the round trip
    // covers them too.
    Decked.apply(p, state, 7);
    p.setSearchText("a\tb");
    p.setPage(3);
    p.searchCollFoilQty(5);
    SearchCardParams q = new SearchCardParams();
    q.deserialize(p.serialize());
    assertEquals(p.serialize(), q.serialize());
    assertEquals(3, q.getPage());
    // A negative page, a non-numeric limit, a search line with no value and a unique line with an
    // extra field all end as defaults.
    q.deserialize("page\t-4\nlimit\tx\nsearch\tcolor\nunique\t1\t2\n");
    assertEquals(new SearchCardParams().serialize(), q.serialize());
    // null input also leaves the defaults, with page 0.
    q.deserialize(null);
    assertEquals(0, q.getPage());
  }

  @Test
  public void uniqueGivesOnePrintingPerName() {
    SearchCardParams p = new SearchCardParams();
    p.setSearchName("flashfire bolt");
    // The name match ignores case and finds three printings.
    assertEquals(3, search(p).size());
    p.setUnique(true);
    // The printing with the lowest setorder: Emberfall's.
    assertEquals(Arrays.asList(4018), search(p));
    // The expansion filter applies first, so unique picks from THW's printings and only 1012 is
    // left.
    p.setExpansion("THW");
    assertEquals(Arrays.asList(1012), search(p));

    // Unique over the whole database: one row per distinct name.
    SearchCardParams all = new SearchCardParams();
    all.setUnique(true);
    List<Integer> unique = search(all);
    all.setUnique(false);
    // Fewer rows than the full search means that some names have more than one printing.
    assertTrue(unique.size() < search(all).size());
    SearchCardResults names = new SearchCardResults();
    all.setUnique(true);
    // setFetchName makes the results carry card names, so getCardName can be read.
    all.setFetchName(true);
    db.searchCards(all, names);
    // Strictly increasing names, compared ignoring case, prove that no name repeats and that rows
    // are sorted by name.
    for (int i = 1; i < names.count(); i++)
      assertTrue(names.getCardName(i - 1).compareToIgnoreCase(names.getCardName(i)) < 0);
  }

  @Test
  public void pagesCoverTheResultsOnceAndStopAtTheEnds() {
    SearchCardParams p = new SearchCardParams();
    List<Integer> all = search(p);
    // Pages of 7; a negative page is clamped to 0 as soon as it is set.
    p.setLimit(7);
    p.setPage(-2);
    assertEquals(0, p.getPage());
    List<Integer> paged = new ArrayList<Integer>();
    SearchCardResults res;
    do {
      res = new SearchCardResults();
      db.searchCards(p, res);
      // Only page 0 lacks a previous page.
      assertEquals(p.getPage() > 0, res.hasPrevPage());
      assertTrue(res.count() <= 7);
      for (int i = 0; i < res.count(); i++)
        paged.add(res.getMvid(i));
      // Pages advance until no next page is reported, and the collected mvids must equal the
      // unpaged search in order, with nothing missing or repeated.
      p.setPage(p.getPage() + 1);
    } while (res.hasNextPage());
    assertEquals(all, paged);
    // The loop leaves the page one past the last, so it equals the page count: (n + 6) / 7, the
    // ceiling of n/7; 15 results give 3.
    assertEquals((all.size() + 6) / 7, p.getPage());
    // Past the end: nothing, and no next page.
    db.searchCards(p, res = new SearchCardResults());
    assertEquals(0, res.count());
    assertFalse(res.hasNextPage());
  }

  @Test
  public void collectionModesCountHeldCards() {
    // attachColl returns an id for a collection held in the database, and the finally block
    // detaches it even when an assertion fails.
    int coll = db.attachColl();
    // The arguments are collection, mvid, regular quantity and foil quantity: 3 regular and 4 foil
    // copies, 7 in all.
    db.setCollQty(coll, 4018, 2, 1);  // Flashfire Bolt, Emberfall
    db.setCollQty(coll, 1012, 0, 3);  // Flashfire Bolt, Thornwake
    db.setCollQty(coll, 4012, 1, 0);  // Cinderhorn Whelp, Emberfall
    try {
      SearchCardParams p = new SearchCardParams();
      p.searchCollQty(coll);
      // Any held copy matches, and the results come in the search's own order, not the order the
      // quantities were set.
      assertEquals(Arrays.asList(4012, 4018, 1012), search(p));
      p.searchCollFoilQty(coll);
      // Foil mode drops 4012, which has no foil copies.
      assertEquals(Arrays.asList(4018, 1012), search(p));
      // sumCollQty makes res.sum total the held quantities of the matches; with foils only that is
      // 1 + 3 = 4.
      p.sumCollQty();
      SearchCardResults res = new SearchCardResults();
      db.searchCards(p, res);
      assertEquals(4, res.sum());
      // Switching back to all held copies keeps the summing: 2 + 1 + 3 + 1 = 7.
      p.searchCollQty(coll);
      db.searchCards(p, res);
      assertEquals(7, res.sum());

      SearchCardParams sets = new SearchCardParams();
      // searchCollSets returns the expansion codes of held cards as strings, once per set, instead
      // of mvids.
      sets.searchCollSets();
      sets.searchCollQty(coll);
      db.searchCards(sets, res);
      assertEquals(2, res.stringCount());
      assertEquals("EMB", res.getString(0));
      assertEquals("THW", res.getString(1));

      SearchCardParams none = new SearchCardParams();
      none.setSearchName("Flashfire");
      // searchCollNoQty keeps only cards that are not held; of the Flashfire matches, only 3008 is
      // not in the collection.
      none.searchCollNoQty(coll);
      assertEquals(Arrays.asList(3008), search(none));
    } finally {
      db.detachColl(coll);
    }
  }
}
