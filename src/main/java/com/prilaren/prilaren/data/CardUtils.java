/*
 * Converts between CardList, arrays of card ids, and java.util.List views of cards.
 */
package com.prilaren.prilaren.data;

import android.content.Context;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardList;
import com.prilaren.prilaren.DeckedApp;

import java.util.AbstractList;
import java.util.List;

public class CardUtils {
	
	/**
	 * Each id is loaded through DeckedApp.loadCard in array order, so duplicate ids give duplicate
	 * cards.
	 */
	public static CardList cardListfromIntArray(Context ctx, int [] mvids)
	{
		CardList cardList = new CardList();
		for(int i : mvids) {
			cardList.addCard(DeckedApp.loadCard(ctx, i));
		}
		return cardList;
	}
	
	/**
	 * Produces the id array that cardListfromIntArray turns back into a CardList.
	 */
	public static int [] asIntArray(CardList cardList) {
		int [] mvids = new int [cardList.count()];
		for (int i = 0; i < mvids.length; i++) {
			mvids[i] = cardList.card(i).mvid();
		}
		
		return mvids;
	}	

	/**
	 * Returns a live, read-only view with no copy. Later changes to cardList show through, and add
	 * or set throw UnsupportedOperationException.
	 */
	public static List<Card> asList(final CardList cardList) {
		return new AbstractList<Card>() {
	        
	        public Card get(int index) {
	           return cardList.card(index);
	        }
	        
	        public int size() { 
	            return cardList.count();
	        }
	    };
	}
	
	public static List<Card> asList(final com.prilaren.decked.CardSet cardSet) {
        // Unlike the CardList overload, this version copies the set's cards once, at call time.
        final CardList cardList = new CardList(); 
        cardSet.getCards(cardList);
        
        return new AbstractList<Card>() {
            
            public Card get(int index) {
               return cardList.card(index);
            }
            
            public int size() { 
                return cardList.count();
            }
        };	    
	}
}
