/*
 * Flattens several child adapters into one list and puts a header entry before each child's rows.
 * setSections builds mList of Section and SectionItem entries and records each entry's flat
 * position. Every lookup and view method reads that list, so setSections must run before the list
 * is shown, and again whenever a child adapter's row count changes. Headers are inflated from the
 * header layout id and filled through the text view id given to the constructor, while item views
 * come from the child adapter that owns them.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SectionListAdapter extends BaseAdapter{

	/**
	 * Header rows always report view type 0, and item view types start at 1.
	 */
	public static int TYPE_SECTION_HEADER = 0;
	
	/**
	 * One group of rows: the header text, the child adapter that supplies its rows, and the index
	 * and position that setSections fills in (its index in the array and the flat position of its
	 * header).
	 */
	public class Section {
		int index;
		int position;
		String header;
		Adapter adapter;
		
		public Section(String header,Adapter adapter){
			this.header = header;
			this.adapter = adapter;
		}
		
		public String getHeader(){
			return header;
		}
		
		public Adapter getAdapter(){
			return adapter;
		}
	}
	
	public Section createSection(String header,Adapter adapter){
		return new Section(header,adapter);
	}
	
	/**
	 * One child row in the flat list: its section index, its row index inside the child adapter
	 * (sectionLoc), and its flat position.
	 */
	class SectionItem {
		int sectionIdx;
		int sectionLoc;
		Section parent;
		int position;
		
		public SectionItem(Section parent,int idx,int loc){
			this.parent = parent;
			sectionIdx = idx;
			sectionLoc = loc;
		}
	}
	
	/**
	 * Flat list in display order, each element either a Section header or a SectionItem; an index
	 * here is the ListView position.
	 */
	List<Object> mList = new ArrayList<Object>();
	Section[] mSections = {};
	int mHeaderResId, mTextResId;
	Context mContext;
	
	/**
	 * When true, all item rows share one view type and convertView is handed on for reuse; when
	 * false, each section gets its own view type and convertView is never reused.
	 */
	boolean mSimpleViewType;
	
	public boolean isSimpleViewType() {
		return mSimpleViewType;
	}

	public void setSimpleViewType(boolean mSimpleViewType) {
		this.mSimpleViewType = mSimpleViewType;
	}

	public Section getSection(int idx){
		return mSections[idx];
	}
	
	/**
	 * Rebuilds the flat list from scratch. Example: sections with 2 and 1 rows give [S0,
	 * item(0,0), item(0,1), S1, item(1,0)], so S1.position is 3 and item(1,0).position is 4. A
	 * section with zero rows still gets its header.
	 */
	public void setSections(Section[] sections){
		mSections = sections;
		mList = new ArrayList<Object>();
		for(int si=0;si<sections.length;si++){
			Section section = sections[si];
			
			section.index = si;
			mList.add(section);
			// size() - 1 right after add() is the index of the entry just appended.
			section.position = mList.size() - 1;
			
			for(int ii=0;ii<section.adapter.getCount();ii++){
				SectionItem item = new SectionItem(section,si,ii);
				mList.add(item);
				item.position = mList.size() - 1;
			}
		}
	}
	
	public int getSectionCount(){
		return mSections.length;
	}
	
	public SectionListAdapter(Context context,int headerResId,int textResId){
		mContext = context;
		mHeaderResId = headerResId;
		mTextResId = textResId;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	/**
	 * Linear scan over the whole list; returns -1 when no row matches, including a sectionLoc past
	 * the child's count.
	 */
	public int getItemPosition(int sectionIdx,int sectionLoc){
		for(Object obj : mList){
			if(obj instanceof SectionItem){
				SectionItem sitem = (SectionItem) obj;
				if(sitem.sectionIdx == sectionIdx && sitem.sectionLoc == sectionLoc){
					return sitem.position;
				}
			}
		}
		return -1;
	}
	
	/**
	 * A header position returns its own section index; an out-of-range position returns -1.
	 */
	public int getItemSection(int position){
		if(position>= 0 && position < mList.size()){
			Object obj = mList.get(position);
			
			if(obj instanceof Section)
				return ((Section) obj).index;
			else
				return ((SectionItem) obj).parent.index;
		}
		
		return -1;
	}
	
	/**
	 * Returns -1 both for header rows and for out-of-range positions.
	 */
	public int getItemSectionLoc(int position){
		if(position>= 0 && position < mList.size()){
			Object obj = mList.get(position);
			
			if(obj instanceof Section)
				return -1;
			else
				return ((SectionItem) obj).sectionLoc;
		}
		
		return -1;
	}
	
	/**
	 * Returns null for a header; there is no range check, so a bad position throws from List.get.
	 */
	public Object getItemObject(int position){
		Object obj = mList.get(position);
		
		if(obj instanceof Section)
			return null;
		else { 
			SectionItem item = (SectionItem) obj;
			return item.parent.adapter.getItem(item.sectionLoc);
		}
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must agree with getItemViewType. Example: three sections give 4 types (0 for headers, 1 to 3
	 * for the sections), while simple mode gives 2.
	 */
	@Override
	public int getViewTypeCount() {
		if(mSimpleViewType)
			return 2;
		else
			return mSections.length + 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		Object obj = mList.get(position);
		
		if(obj instanceof Section)
			return TYPE_SECTION_HEADER;
		else if(mSimpleViewType)
			return 1;
		else
			return ((SectionItem)obj).sectionIdx + 1;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Header rows cannot be clicked or selected.
		return this.getItemViewType(position) != TYPE_SECTION_HEADER;
	}
	
	private View getHeaderView(Section sec,View view,Context cx){
		
		if(view == null) {
			LayoutInflater inflater = LayoutInflater.from(cx);
			view = inflater.inflate(mHeaderResId, null);
		}
		TextView tv = (TextView) view.findViewById(mTextResId);
		if(tv == null)
			throw new RuntimeException("Unable to find textview mHeaderResId="+mHeaderResId+" mTextResId="+mTextResId);
		tv.setText(sec.header);
		
		return view;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object obj = mList.get(position);
		
		View view;
		if(obj instanceof Section){
			// Outside simple mode null is passed, so a new header is inflated on every call and
			// the child adapter gets no view to reuse.
			view = getHeaderView((Section)obj,mSimpleViewType?convertView:null,parent.getContext());
		} else {
			SectionItem item = (SectionItem) obj;
			view = item.parent.adapter.getView(item.sectionLoc,mSimpleViewType?convertView:null,parent);
		}
		
		return view;
	}

}
