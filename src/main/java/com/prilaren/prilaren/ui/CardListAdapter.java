/*
 * Adapts a CardList to a list view: one row per card, the position as its id, and a single view
 * type so any recycled row can be reused. Rows are built by CardRow.setupCardRow, optionally with
 * quantities, and subclasses can override setupCardRow, which also receives the list and position.
 */
package com.prilaren.prilaren.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardList;

public class CardListAdapter extends BaseAdapter {
	CardList mData;
	Activity mContext;
    boolean mShowQty;
	
	public CardListAdapter(Activity context, CardList cards) {
		mData = cards;
		mContext = context;
        mShowQty = false;
	}

    public CardListAdapter(Activity context, CardList cards, boolean showQty) {
        mData = cards;
		mContext = context;
        mShowQty = showQty;
    }

	/**
	 * Only swaps the backing list; the view redraws after notifyDataSetChanged is called.
	 */
	public void setData(CardList data) {
		mData = data;
	}

    public Context getContext() {
        return mContext;
    }

	@Override
	public int getCount() {
		return mData.count();
	}

	@Override
	public Object getItem(int position) {
		return mData.card(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids follow position, so they change when cards are inserted or removed.
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	@Override
	public int getItemViewType(int position) { 
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        Card card = (Card)getItem(position);
        return setupCardRow(convertView, card, mData, position);
    }

    /**
     * The base version ignores cardList and position; subclasses receive them for their own rows.
     */
    protected View setupCardRow(View rowView, Card card, CardList cardList, int position) {
        return CardRow.setupCardRow(mContext, rowView, card, mShowQty);
    }
}
