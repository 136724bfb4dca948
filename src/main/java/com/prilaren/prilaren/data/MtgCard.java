/*
 * Represents one card by its mvid and loads its other fields from MtgCardDb lazily: each getter
 * except getMvid and getDb calls loadCard, which on first use runs a single query and fills every
 * field. Static helpers convert between mvid arrays and unloaded card objects without touching the
 * database, and manaCostToSymbols splits a mana cost string into symbol names.
 */
package com.prilaren.prilaren.data;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class MtgCard {
	int mvid;
	
	String name;
	String type;
	String manaCost;
	String power;
	String toughness;
	String text;
	String set;
	String rarity;
	int manaCostNumber;
	boolean land;
	boolean creature;
	boolean instant;
    boolean sorcery;
	boolean artifact;
	COLOR color;
	int colorOrder;
	String specialType;
	int transformId;
	
	MtgCardDb db;
	
	public enum COLOR {
		White,
		Blue,
		Black,
		Red,
		Green,
		Gold,
		Land,
		Colorless,		
	}
	
	public MtgCard(MtgCardDb db, int mvid)
	{
		this.mvid = mvid;
		this.db = db;
	}
	
	/**
	 * Builds unloaded cards; no query runs until a getter needs a field.
	 */
	public static MtgCard[] cardsFromInts(int[] ids, MtgCardDb db)
	{
		MtgCard[] cards = new MtgCard[ids.length];
		for (int i = 0; i < ids.length; i++)
		{
			MtgCard card = new MtgCard(db, ids[i]);
			cards[i] = card;
		}
		
		return cards;
	}
	
	public static int[] intsFromCards(MtgCard[] cards)
	{
		int[] ret = new int[cards.length];
		for (int i = 0; i < cards.length; i++)
		{
			ret[i] = cards[i].getMvid();
		}
		return ret;
	}
	
	public static int[] intsFromCards(List<MtgCard> cards)
	{
		int[] ret = new int[cards.size()];
		for (int i = 0; i < cards.size(); i++)
		{
			ret[i] = cards.get(i).getMvid();
		}
		return ret;
	}

	
	public boolean isLoaded()
	{
		// name doubles as the loaded marker because loadCard assigns it from the query result.
		return name != null;
	}
	
	void loadCard()
	{
		if (isLoaded())
			return;
		
		// Column indices below follow the order of this select list, so any change here must be
		// mirrored in the getInt and getString calls.
		Cursor curs = db.rawQuery("select cardname, cardtype, manacost, power, toughness, convertedmanacost, cardtext, cardset, rarity, colororder, island, iscreature, specialtype, transformid,isblue,isblack,iswhite,isgreen,isred,iscolorless,isartifact,isinstant,issorcery from card where mvid=?", 
				new String[]{String.valueOf(mvid)});
		
		curs.moveToFirst();
		
		name = curs.getString(0);
		type = curs.getString(1);
		manaCost = curs.getString(2);
		power = curs.getString(3);
		// Empty power or toughness is stored as null, so callers can test for null rather than
		// empty text.
		if (power.length()==0) power=null;
		toughness = curs.getString(4);
		if (toughness.length()==0) toughness=null;
		manaCostNumber = curs.getInt(5);
		text = curs.getString(6);
		set = curs.getString(7);
		rarity = curs.getString(8);
		colorOrder = curs.getInt(9);
		land = curs.getInt(10) != 0;
		creature = curs.getInt(11) != 0;
		specialType = curs.getString(12);
		transformId = curs.getInt(13);

		int isblue = curs.getInt(14);
		int isblack = curs.getInt(15);
		int iswhite = curs.getInt(16);
		int isgreen = curs.getInt(17);
		int isred = curs.getInt(18);
		int iscolorless = curs.getInt(19);
		
		// Colour is Gold when more than one colour flag is set, e.g. isblue=1 and isred=1 sum to
		// 2; otherwise the first single flag in the order blue, black, white, green, red wins,
		// then colorless maps to Land or Colorless by the land flag. With no flag set, color stays
		// null.
		if ((isblue+isblack+iswhite+isgreen+isred)>1)
			color=COLOR.Gold;
		else if (isblue==1)
			color = COLOR.Blue;
		else if (isblack==1)
			color = COLOR.Black;
		else if (iswhite==1)
			color = COLOR.White;
		else if (isgreen==1)
			color = COLOR.Green;
		else if (isred==1)
			color = COLOR.Red;
		else if (iscolorless==1)
            color = land ? COLOR.Land : COLOR.Colorless;

		artifact = curs.getInt(20) != 0;
        instant = curs.getInt(21) != 0;
        sorcery = curs.getInt(22) != 0;
		
		curs.close();
	}
	
	public boolean isInstant() {
		loadCard();
		return instant;
	}

    public boolean isSorcery() {
        loadCard();
        return sorcery;
    }

	public boolean isArtifact() {
		loadCard();
		return artifact;
	}

	public int getMvid() {
		return mvid;
	}

	public COLOR getColor() {
		loadCard();
		return color;
	}

	public String getType() {
		loadCard();
		return type;
	}

	public String getManaCost() {
		loadCard();
		return manaCost;
	}

	public int getManaCostNumber() {
		loadCard();
		return manaCostNumber;
	}

	public String getPower() {
		loadCard();
		return power;
	}

	public String getToughness() {
		loadCard();
		return toughness;
	}

	public String getText() {
		loadCard();
		return text;
	}

	public String getSet() {
		loadCard();
		return set;
	}

	public String getRarity() {
		loadCard();
		return rarity;
	}

	public String getName() {
		loadCard();
		return name;
	}

	public MtgCardDb getDb() {
		return db;
	}

	public boolean isLand() {
		loadCard();
		return land;
	}
	
	public boolean isCreature() {
		loadCard();
		return creature;
	}
	
	public int getColorOrder() {
		loadCard();
		return colorOrder;
	}
	
	public String getSpecialType() {
		loadCard();
		return specialType;
	}
	
	public int getTransformId() {
		loadCard();
		return transformId;
	}
	
	public boolean isNightSide()
	{
		// Both sides need a nonzero transformId and the specialType text naming that side.
		return getTransformId()!=0 && getSpecialType().equals("transform-night");
	}
	
	public boolean isDaySide()
	{
		return getTransformId()!=0 && getSpecialType().equals("transform-day");
	}
	
	public MtgCard getDaySide()
	{
		// A night side returns a new unloaded card for its transformId; any other card returns
		// itself.
		return isNightSide() ? getTransform() : this;
	}
	
	
	public MtgCard getTransform()
	{
		int id = getTransformId();
		if (id==0)
			return null;
		// Each call creates a new unloaded MtgCard, so two calls give distinct objects that each
		// query on first use.
		return new MtgCard(db, id);
	}

	public boolean isBasicLand() {
		String name = getName();
		return name.equals("Forest") || name.equals("Mountain") || 
				name.equals("Plains") || name.equals("Swamp") || name.equals("Island");
	}

    /**
     * Braced groups keep their inner text with slashes removed, a bare '/' becomes "slash", and
     * other characters become one symbol each, except that '1' followed by a digit from 0 to 6
     * forms one two-digit symbol. For example "{2}{W/U}" gives [2, WU], "16" gives [16] and "17"
     * gives [1, 7].
     */
    public static List<String> manaCostToSymbols(String manaCost) {

        List<String> sym = new ArrayList<String>();
        for (int i = 0; i < manaCost.length(); i++) {
            char c = manaCost.charAt(i);
            if (c == '{') {
                int n = i;
                // A '{' with no closing '}' makes charAt run past the end and throw
                // StringIndexOutOfBoundsException.
                while (manaCost.charAt(n) != '}')
                    n++;

                sym.add(manaCost.substring(i + 1, n).replace("/", ""));
                // Jumping to the closing brace lets the loop's i++ resume just after it.
                i = n;
            } else if (c == '/') {
                sym.add("slash");
            } else {
                String s = String.valueOf(c);
                if (c == '1' && i < manaCost.length() - 1) {
                    char n = manaCost.charAt(i + 1);
                    if (n >= '0' && n <= '6') {
                        s = manaCost.substring(i, i + 2);
                        i++;
                    }
                }
                sym.add(s);
            }
        }

        return sym;
    }

}
