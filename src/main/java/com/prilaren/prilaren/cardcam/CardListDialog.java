/*
 * A dialog fragment that lists the host activity's cards with the most recently added card at the
 * top, and offers buttons to add cards or clear the list. The host activity must implement
 * CardListDialogActivty. It supplies the CardList and handles both button actions. The list shown
 * is a reversed live view over that CardList, built with CardUtils.asList and ReverseList. Each
 * row is filled in by CardRow.setupCardRow.
 */
package com.prilaren.prilaren.cardcam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardList;
import com.prilaren.prilaren.R;
import com.prilaren.prilaren.data.CardUtils;
import com.prilaren.prilaren.ui.CardRow;

import java.util.AbstractList;
import java.util.List;

public class CardListDialog extends DialogFragment {

	/**
	 * The cast throws ClassCastException if the host activity does not implement
	 * CardListDialogActivty.
	 */
	CardListDialogActivty getDialogActivity() {
        return (CardListDialogActivty) getActivity();
    }


    @Override
	public Dialog onCreateDialog (Bundle savedInstanceState) {
		final Activity act = getActivity();

		CardList list = getDialogActivity().getCardList();
		// No cards are copied: ReverseList wraps the view from CardUtils.asList, which reads the
		// CardList on every call. With 3 cards, row 0 shows card 2 and row 2 shows card 0.
		List<Card> cards = new ReverseList<Card>(CardUtils.asList(list));
				
		LayoutInflater ll = LayoutInflater.from(act);
		ListView listView = (ListView)ll.inflate(R.layout.set_option_list, null);

		CardArrayAdapter adapter = new CardArrayAdapter(act, cards);
		listView.setAdapter(adapter);
		
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(act);

	    alertDialogBuilder.setTitle("Review Cards");
		alertDialogBuilder.setView(listView);
	    
	    alertDialogBuilder.setPositiveButton("Add Cards", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {
            	getDialogActivity().addCardsPrompt();
            }
        });

	    alertDialogBuilder.setNegativeButton("Clear List", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {
            	getDialogActivity().clearListPrompt();
            }
        });

		return alertDialogBuilder.create();
	}
	
	
    public static interface CardListDialogActivty {
        CardList getCardList();

        void addCardsPrompt();
        void clearListPrompt();
    }
    
    public class CardArrayAdapter extends ArrayAdapter<Card> {
    	  public CardArrayAdapter(Context context, List<Card> values) {
    		// Rows are inflated from list_card_row by getView below, not from the resource id
    		// passed here.
    		super(context, R.id.nameText, values);
    	  }
    	  
	  	  @Override
	  	  public View getView(int position, View convertView, ViewGroup parent) {
		    	View view = convertView;
		    	// A recycled row is reused as is, and setupCardRow overwrites its contents for the
		    	// new card.
		    	if (view == null) {
		    		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    		view = inflater.inflate(R.layout.list_card_row, null);
		    	}

		    	Card card = getItem(position);
                CardRow.setupCardRow(getActivity(), view, card, true);
		    	return view;
	  	  }
    }

    static class ReverseList<E> extends AbstractList<E> {
        List<E> mBaseList;

        ReverseList(List<E> baseList) {
            mBaseList = baseList;
        }

        @Override
        public E get(int index) {
            // The index is mirrored. With size 5, index 0 reads element 4 and index 4 reads
            // element 0.
            return mBaseList.get(mBaseList.size() - index - 1);
        }

        @Override
        public int size() {
            return mBaseList.size();
        }
    }

}
