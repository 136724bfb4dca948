/*
 * Holds a test game's state in a ViewModel so it survives activity recreation: four CardLists
 * indexed by DeckTestActivity's LOC_ constants, a started flag, the mulligan count and permission,
 * and the life total, which stays 0 until set.
 */
package com.prilaren.prilaren;

import android.arch.lifecycle.ViewModel;

import com.prilaren.decked.CardList;

public class DeckTestModel extends ViewModel
{
    /**
     * getCardLoc indexes this array directly, so an index outside 0–3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private CardList cardLocs[] = new CardList[4];
    private boolean started;
    private int mulliganCounter;
    private boolean canMulligan;
    private int life;

    public DeckTestModel()
    {
        for (int i = 0; i < cardLocs.length; ++i)
        {
            cardLocs[i] = new CardList();
        }
        started = false;
    }

    public void resetCardLocs()
    {
        // Replaces each list with a new one instead of emptying it, so references taken earlier
        // keep their old cards.
        for (int i = 0; i < cardLocs.length; ++i)
        {
            cardLocs[i] = new CardList();
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public CardList getCardLoc(int index) {
        return cardLocs[index];
    }

    public int getMulliganCounter() {
        return mulliganCounter;
    }

    public void setMulliganCounter(int mulliganCounter) {
        this.mulliganCounter = mulliganCounter;
    }

    public boolean canMulligan() {
        return canMulligan;
    }

    public void setCanMulligan(boolean canMulligan) {
        this.canMulligan = canMulligan;
    }

    public int getLife() {
        return life;
    }

    public void setLife(int life) {
        this.life = life;
    }
}
