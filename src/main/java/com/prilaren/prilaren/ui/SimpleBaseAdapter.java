/*
 * Adapter over a list of Row objects, each supplying its own layout id, binding code and click
 * handlers. A Row keeps the view it was first inflated into, and getView returns that view instead
 * of convertView, calling setupView on every call. Static helpers send clicks at a
 * SectionListAdapter position to the matching Row; this requires the section's child adapter to be
 * a SimpleBaseAdapter.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class SimpleBaseAdapter extends BaseAdapter {

	public abstract static class Row {
		View mView;

		public View getView() {
			return mView;
		}

		public void setView(View mView) {
			this.mView = mView;
		}
		
		public abstract int getViewId();
		
		public abstract void setupView(View vi);
		
		public void handleClick() {
		}
		
		public void handleLongClick() {
		}
		
	}
	
	ArrayList<Row> mRows = new ArrayList<SimpleBaseAdapter.Row>();
	Context mContext;
	
	public SimpleBaseAdapter(Context context){
		mContext = context;
	}
	
	public void addRow(Row row){
		mRows.add(row);
	}
	
	@Override
	public int getCount() {
		return mRows.size();
	}

	@Override
	public Object getItem(int position) {
		return mRows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the row object's hashCode, so it follows the row rather than its
		// position.
		return mRows.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Row row = mRows.get(position);
		View vi = row.getView();
		if(vi == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// Passing parent with false takes layout params from the parent without attaching the
			// view to it.
			vi = inflater.inflate(row.getViewId(), parent, false);
			row.setView(vi);
		}
		row.setupView(vi);
		return vi;
	}
	
	/**
	 * Header rows give sloc -1 and are ignored; the cast throws if that section's adapter is
	 * another type.
	 */
	public static void handleSectionListAdapaterClick(SectionListAdapter adapter,int position){
		int sidx = adapter.getItemSection(position);
		int sloc = adapter.getItemSectionLoc(position);
		
		if(sidx >= 0 && sloc >= 0){
			SimpleBaseAdapter adapt = (SimpleBaseAdapter) adapter.getSection(sidx).getAdapter();
			adapt.mRows.get(sloc).handleClick();
		}
	}
	
	/**
	 * Returns true only when a row's long-click handler ran, and false for headers and invalid
	 * positions.
	 */
	public static boolean handleSectionListAdapaterLongClick(SectionListAdapter adapter,int position){
		int sidx = adapter.getItemSection(position);
		int sloc = adapter.getItemSectionLoc(position);
		
		if(sidx >= 0 && sloc >= 0){
			SimpleBaseAdapter adapt = (SimpleBaseAdapter) adapter.getSection(sidx).getAdapter();
			adapt.mRows.get(sloc).handleLongClick();
			return true;
		}
		
		return false;
	}
}
