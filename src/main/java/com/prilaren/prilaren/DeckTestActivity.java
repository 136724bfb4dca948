/*
 * Lets the user play out a shuffled deck as a test game. Cards live in four CardLists held by a
 * DeckTestModel view model, and a sectioned ListView shows either hand, battlefield and graveyard,
 * or (in library mode) hand and library. Taps, menu items and one- or two-finger swipes call
 * moveCard, which shifts a card between lists. refresh then rebuilds the sections and, through a
 * posted runnable, scrolls to the moved card's row and animates it. onCreate installs the life
 * view, adapter and listeners before fetching the model, and deals a new hand only when the model
 * has not started yet, so a recreated activity keeps its game.
 */
package com.prilaren.prilaren;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardList;
import com.prilaren.decked.CardSetIterator;
import com.prilaren.decked.Deck;
import com.prilaren.prilaren.ui.CardListAdapter;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.HelpManager;
import com.prilaren.prilaren.ui.SectionListAdapter;
import com.prilaren.prilaren.ui.SwipeGestureRecognizer;

public class DeckTestActivity extends DbNavActivity
{
    /**
     * Section index and in-section position of the row to animate after the next refresh; -1 means
     * no row, and getView tests animInSection >= 0 before animating.
     */
    int animInSection = -1;
    int animInSectionLoc = -1;
    /**
     * When true, section 1 of the list is the library rather than the battlefield, which
     * handleClick, moveCard and handleSwipeLeft translate back to LOC_LIBRARY.
     */
    boolean libraryMode;

    SectionListAdapter mAdapter;
    /**
     * Loaded by reloadWithAnim and started by getView on the matching row; the posted runnable in
     * refresh scrolls only when it is non-null, then clears it.
     */
    Animation mAnim;

    DeckTestModel model;

    ListView getListView()
    {
        return findViewById(R.id.listView);
    }

    /**
     * Wraps the model's current CardList for that location in a new adapter; the order of sections
     * passed to setSections fixes their indices, so in library mode the library becomes section 1.
     */
    SectionListAdapter.Section createSection(String title, int loc)
    {
        CardListAdapter items = new CardListAdapter(this, model.getCardLoc(loc));
        return mAdapter.createSection(title, items);
    }

    /**
     * Indices into DeckTestModel's four lists; in normal mode they also match the section indices
     * of hand, battlefield and graveyard, which handleSwipeRight relies on when it computes
     * section + 1.
     */
    public static final int LOC_HAND = 0;
    public static final int LOC_BATTLEFIELD = 1;
    public static final int LOC_GRAVEYARD = 2;
    public static final int LOC_LIBRARY = 3;

    /**
     * Tries a smooth scroll, and if that method is missing at runtime (NoSuchMethodError) jumps
     * instead, putting the row at the top when start is true or halfway down otherwise; for a
     * 800px-high list that is 400px from the top.
     */
    public static void scrollListView(ListView listView, int pos, boolean start)
    {
        try
        {
            listView.smoothScrollToPosition(pos);
        }
        catch (java.lang.NoSuchMethodError err)
        {
            int top = start ? 0 : (listView.getHeight() / 2);
            listView.setSelectionFromTop(pos, top);
        }
    }

    /**
     * Sections are rebuilt on every call because resetCardLocs replaces the CardList objects, so
     * adapters made before a restart would still show the old lists.
     */
    void refresh()
    {
        if (libraryMode)
        {
            getSupportActionBar().setTitle("Viewing Library");
            SectionListAdapter.Section[] sections =
                    { createSection("Hand",  LOC_HAND),
                            createSection("Library", LOC_LIBRARY)
                    };

            mAdapter.setSections(sections);
        }
        else {
            getSupportActionBar().setTitle("Testing Deck");
            SectionListAdapter.Section[] sections =
                    { createSection("Hand",  LOC_HAND),
                            createSection("Battlefield", LOC_BATTLEFIELD),
                            createSection("Graveyard", LOC_GRAVEYARD)
                    };

            mAdapter.setSections(sections);
        }

        mAdapter.notifyDataSetChanged();
        // Posting defers the scroll until the list has taken the new data, and the runnable then
        // clears the animation state so rows drawn later by scrolling are not animated again.
        getListView().post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mAnim != null)
                {
                    int pos = mAdapter.getItemPosition(animInSection, animInSectionLoc);
                    scrollListView(getListView(), pos, true);
                }

                animInSection = -1;
                animInSectionLoc = -1;
                mAnim = null;
            }
        });

        refreshLife();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.deck_test;
    }

    /**
     * section is a list section index, not a location; animId -1 requests no animation, and
     * refresh is what makes getView play it.
     */
    void reloadWithAnim(int section, int loc, int animId)
    {
        animInSection = section;
        animInSectionLoc = loc;

        if (animId == -1)
            mAnim = null;
        else
            mAnim = AnimationUtils.loadAnimation(this, animId);

        refresh();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        HelpManager.showFirstTimeHelp(this, "test", R.string.help_test);
    }

    void refreshLife()
    {
        // Writes the model's life total into the action bar's custom view, so onCreate must
        // install life_view before any call reaches here.
        DeckedUtils.setTextViewText(getSupportActionBar().getCustomView(), R.id.text_life, String.valueOf(model.getLife()));
    }

    void deltaLife(int delta)
    {
        // A delta of 0 resets to 20 rather than doing nothing; restartTheTest uses this. From life
        // 17, +1 gives 18 and 0 gives 20.
        if (delta == 0)
            model.setLife(20);
        else
            model.setLife(model.getLife() + delta);

        refreshLife();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setCustomView(R.layout.life_view);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        DeckedUtils.findButton(getSupportActionBar().getCustomView(), R.id.btn_plus_life)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deltaLife(1);
                }
            });

        DeckedUtils.findButton(getSupportActionBar().getCustomView(), R.id.btn_minus_life)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deltaLife(-1);
                    }
                });

        // Starts mAnim on the one row whose section and in-section position match the pending
        // animation; outside the window between reloadWithAnim and the posted runnable,
        // animInSection is -1 and rows are returned untouched.
        mAdapter = new SectionListAdapter(this, R.layout.section_header, R.id.textView)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View v = super.getView(position, convertView, parent);

                if (animInSection >= 0)
                {
                    if (getItemSection(position) == animInSection && getItemSectionLoc(position) == animInSectionLoc)
                        v.startAnimation(mAnim);
                }

                return v;
            }
        };


        mAdapter.setSimpleViewType(true);

        getListView().setAdapter(mAdapter);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                handleClick(position);
            }
        });

        // Maps the swipe's starting point to a list row; pointToPosition yields a negative value
        // off any row, so the swipe is reported unhandled. matchCount is true only when both the
        // start and end events carry exactly two pointers, i.e. a two-finger swipe.
        new SwipeGestureRecognizer() {
            int getPos(MotionEvent ev)
            {
                int x = (int)ev.getX(), y = (int)ev.getY();
                return getListView().pointToPosition(x, y);
            }

            @Override
            public boolean onSwipeLeft(MotionEvent start, MotionEvent end) {
                int pos = getPos(start);
                if (pos < 0)
                    return false;
                boolean matchCount = (start.getPointerCount() == 2 && end.getPointerCount() == 2);
                handleSwipeLeft(pos, matchCount);
                return true;
            }

            @Override
            public boolean onSwipeRight(MotionEvent start, MotionEvent end) {
                int pos = getPos(start);
                if (pos < 0)
                    return false;
                boolean matchCount = (start.getPointerCount() == 2 && end.getPointerCount() == 2);
                handleSwipeRight(pos, matchCount);
                return true;
            }

        }.setup(this, getListView());


        // The model outlives activity recreation, so isStarted is false only for a fresh model and
        // only then is a seven-card hand dealt; restartTheTest calls refreshLife, which needs the
        // custom view set up above.
        model = ViewModelProviders.of(this).get(DeckTestModel.class);
        if (!model.isStarted())
            restartTheTest(7);

        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = new MenuInflater(this);

        inflater.inflate(R.menu.menu_test, menu);

        return true;
    }


    CardList getLoc(int id)
    {
        return model.getCardLoc(id);
    }

    /**
     * Takes the top card (index 0); an empty library leaves everything unchanged. It does not
     * refresh the list, so callers must.
     */
    void drawCard()
    {
        CardList deck = model.getCardLoc(LOC_LIBRARY);
        if (deck.count() > 0)
        {
            Card card = deck.card(0);
            getLoc(LOC_HAND).addCard(card);
            deck.removeAt(0);
        }
    }

    void handleClick(int pos)
    {
        int section = mAdapter.getItemSection(pos);
        int sectionLoc = mAdapter.getItemSectionLoc(pos);
        // In library mode section 1 is the library, so it is mapped back to LOC_LIBRARY; every
        // card's mvid in that section is sent so the pager can page through the whole section
        // starting at the tapped one.
        CardList cardList = getLoc(libraryMode && section == LOC_BATTLEFIELD ? LOC_LIBRARY : section);
        int[] mvids = new int[cardList.count()];
        for (int i = 0; i < cardList.count(); ++i)
            mvids[i] = cardList.card(i).mvid();

        Intent intent = new Intent(this, CardPagerActivity_DeckTest.class);
        intent.putExtra("firstIndex", sectionLoc);
        intent.putExtra("mvids", mvids);
        intent.putExtra("hideToolbar", true);

        startActivity(intent);
    }

    /**
     * Order matters: lists are replaced first, life reset to 20, the library filled from the
     * deck's main cards and shuffled, then handSize cards drawn from its top. A 60-card deck with
     * handSize 7 ends with 7 in hand and 53 in the library.
     */
    void restartTheTest(int handSize)
    {
        model.setStarted(true);
        model.resetCardLocs();
        deltaLife(0);

        Deck deck = DeckManager.instance(this).getDeck();

        // Each card is added qty() times, so a 4-copy entry gives four library cards.
        CardList cardList = model.getCardLoc(LOC_LIBRARY);
        CardSetIterator iter = deck.main().iterator();
        while (iter.hasNext())
        {
            Card card = iter.next();
            for (int i = 0; i < card.qty(); ++i)
                cardList.addCard(card);
        }

        cardList.shuffle();

        for (int i = 0; i < handSize; ++i)
            drawCard();

        // Mulligan stays allowed while the hand size is above zero; after seven mulligans the hand
        // size reaches 0 and the option is disabled.
        model.setCanMulligan(handSize > 0);

        // Makes onPrepareOptionsMenu run again so the mulligan item picks up the new canMulligan
        // value.
        invalidateOptionsMenu();
    }

    /**
     * Only the visible rows exist as ListView children, so the match is offset by the first
     * visible position; returns null when the row is scrolled off screen.
     */
    View getListChildView(int section, int loc)
    {
        for (int i = getListView().getFirstVisiblePosition(); i <= getListView().getLastVisiblePosition(); ++i)
        {
            if (mAdapter.getItemSection(i) == section && mAdapter.getItemSectionLoc(i) == loc) {
                return getListView().getChildAt(i - getListView().getFirstVisiblePosition());
            }
        }
        return null;
    }

    void moveCard(int fromLoc, int fromIdx, int outAnim, int toLoc, int toIdx, int inAnim)
    {
        CardList cardFromList = model.getCardLoc(fromLoc);
        // An index past the end, such as drawing from an empty library, changes nothing and skips
        // gameStarted.
        if (cardFromList.count() <= fromIdx)
            return;
        CardList cardToList = model.getCardLoc(toLoc);
        // The card is inserted before it is removed from the source list, so toIdx is a position
        // in the destination list as it was before the move.
        cardToList.addCardAt(cardFromList.card(fromIdx), toIdx);
        cardFromList.removeAt(fromIdx);

        // In library mode the library is shown as the second section
        if (libraryMode)
            reloadWithAnim(toLoc == LOC_LIBRARY ? LOC_BATTLEFIELD : toLoc, toIdx, inAnim);
        else if (toLoc >= LOC_LIBRARY)
            refresh();
        else
            reloadWithAnim(toLoc, toIdx, inAnim);

        // Any completed move counts as play, so mulligan is no longer offered.
        gameStarted();
    }

    void gameStarted()
    {
        model.setCanMulligan(false);
        invalidateOptionsMenu();
    }

    int sortOrder(Card card)
    {
        // Battlefield grouping: lands rank 1, other non-creature cards 2, creatures 3, so lands
        // stay first and creatures last.
        return card.isLand() ? 1 : card.isCreature() ? 3 : 2;
    }

    void handleSwipeRight(int pos, boolean matchCount)
    {
        int section = mAdapter.getItemSection(pos);
        int sectionLoc = mAdapter.getItemSectionLoc(pos);
        // Rows without a card position (negative sectionLoc) are ignored.
        if (sectionLoc < 0)
            return;

        if (libraryMode)
        {
            if (section == LOC_HAND)
            {
                // One finger puts the card on top of the library, two fingers at its bottom.
                moveCard(LOC_HAND, sectionLoc, R.anim.right_out, LOC_LIBRARY, matchCount ? model.getCardLoc(LOC_LIBRARY).count() : 0, R.anim.left_in);
            }
        }
        else
        {
            if (section == LOC_GRAVEYARD)
                return;

            // Relies on the LOC numbering: hand moves to battlefield and battlefield to graveyard;
            // graveyard swipes returned above.
            int dstLoc = section + 1;
            int dstPos = -1;

            if (section == LOC_HAND)
            {
                Card card = getLoc(section).card(sectionLoc);
                // Instants and sorceries skip the battlefield and go straight to the graveyard.
                if (card.isInstant() || card.isSorcery())
                {
                    dstLoc = LOC_GRAVEYARD;
                }
                else
                {
                    CardList cardList = getLoc(LOC_BATTLEFIELD);
                    int mySortOrder = sortOrder(card);
                    // Inserts before the first card with the same mvid, keeping copies together,
                    // or before the first card of a higher rank. For a battlefield of land, land,
                    // creature, a rank-2 card lands at index 2; dstPos -1 means append at the end.
                    for (int i = 0; i < cardList.count(); ++i)
                    {
                        Card otherCard = cardList.card(i);
                        if (otherCard.mvid() == card.mvid() || mySortOrder < sortOrder(otherCard))
                        {
                            dstPos = i;
                            break;
                        }
                    }
                }
            }

            moveCard(section, sectionLoc, R.anim.right_out, dstLoc, dstPos == -1 ? model.getCardLoc(dstLoc).count() : dstPos, R.anim.left_in);
        }
    }

    void handleSwipeLeft(int pos, boolean matchCount)
    {
        int section = mAdapter.getItemSection(pos);
        int sectionLoc = mAdapter.getItemSectionLoc(pos);
        if (sectionLoc < 0)
            return;

        // In library mode section 1 is the library, so swiping one of its cards left draws it to
        // the end of the hand, and hand rows are ignored.
        if (libraryMode)
        {
            if (section == LOC_BATTLEFIELD)
            {
                moveCard(LOC_LIBRARY, sectionLoc, R.anim.left_out, LOC_HAND, model.getCardLoc(LOC_HAND).count(), R.anim.left_in);
            }
        }
        else
        {
            // One finger puts a hand card on top of the library (index 0) and two fingers at its
            // bottom; battlefield and graveyard cards return to the end of the hand.
            if (section == LOC_HAND)
                moveCard(section, sectionLoc, R.anim.left_out, LOC_LIBRARY, matchCount ? model.getCardLoc(LOC_LIBRARY).count() : 0, R.anim.left_in);
            else
                moveCard(section, sectionLoc, R.anim.left_out, LOC_HAND, model.getCardLoc(LOC_HAND).count(), R.anim.left_in);
        }
    }

    public void restartBtnClick()
    {
        // Resetting the counter gives a full seven-card hand.
        model.setMulliganCounter(0);
        restartTheTest(7);
        refresh();
    }

    public void mulliganBtnClick()
    {
        // Each mulligan deals one card fewer: the first gives 6, the second 5.
        model.setMulliganCounter(model.getMulliganCounter() + 1);
        restartTheTest(7 - model.getMulliganCounter());
        refresh();
    }

    public void drawBtnClick()
    {
        // Moves the library's top card to the end of the hand with no out-animation (-1); mulligan
        // is cleared even if the library was empty.
        moveCard(LOC_LIBRARY, 0, -1, LOC_HAND, model.getCardLoc(LOC_HAND).count(), R.anim.draw_card);
        gameStarted();
    }

    public void libraryBtnClick()
    {
        HelpManager.showFirstTimeHelp(this, "test_library", R.string.help_test_library);

        libraryMode = true;
        refresh();
        invalidateOptionsMenu();
    }

    public void reshuffleBtnClick()
    {
        // Leaving library mode always reshuffles, so any order arranged by placing cards on top or
        // bottom is lost.
        libraryMode = false;
        model.getCardLoc(LOC_LIBRARY).shuffle();
        refresh();
        invalidateOptionsMenu();
    }

    void setMenuItemVisible(Menu menu, int id, boolean visible)
    {
        // A null menu or an item missing from the menu is silently skipped.
        if (menu == null)
            return;

        MenuItem item = menu.findItem(id);
        if (item == null)
            return;

        item.setVisible(visible);
    }

    void setMenuItemEnabled(Menu menu, int id, boolean enabled)
    {
        if (menu == null)
            return;

        MenuItem item = menu.findItem(id);
        if (item == null)
            return;

        item.setEnabled(enabled);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        // Library mode shows only the reshuffle item; normal mode shows every other item and hides
        // reshuffle.
        setMenuItemVisible(menu, R.id.menu_draw, !libraryMode);
        setMenuItemVisible(menu, R.id.menu_restart, !libraryMode);
        setMenuItemVisible(menu, R.id.menu_mulligan, !libraryMode);
        setMenuItemVisible(menu, R.id.menu_view_lib, !libraryMode);
        setMenuItemVisible(menu, R.id.menu_reshuffle, libraryMode);

        setMenuItemEnabled(menu, R.id.menu_mulligan, model.canMulligan());

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_restart:
                restartBtnClick();
                return true;

            case R.id.menu_mulligan:
                mulliganBtnClick();
                return true;

            case R.id.menu_draw:
                drawBtnClick();
                return true;

            case R.id.menu_view_lib:
                libraryBtnClick();
                return true;

            case R.id.menu_reshuffle:
                reshuffleBtnClick();
                return true;

            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // In library mode Back returns to the normal view (with a reshuffle) instead of closing
        // the activity.
        if (libraryMode)
            reshuffleBtnClick();
        else
            super.onBackPressed();
    }
}
