/*
 * Turns a list that mixes section headers and entries into rows, choosing the header or entry
 * layout by each item's isSection result. Every call inflates a fresh row, and convertView is not
 * reused.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prilaren.prilaren.R;

import java.util.ArrayList;

 public class EntryAdapter extends ArrayAdapter<Item> {

    private ArrayList<Item> items;
    private LayoutInflater inflater;

    public EntryAdapter(Context context, ArrayList<Item> items) {
            super(context, 0, items);
            this.items = items;
           	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	// For a null item, convertView is returned unchanged, and it may itself be null.
    	Item i = items.get(position);
    	View v = convertView;
        if (i != null) {
            if(i.isSection()){
            	// An item whose isSection returns true must be a SectionItem, or this cast throws.
            	SectionItem si = (SectionItem)i;
                v = inflater.inflate(R.layout.list_item_section, null);
                
                v.setLongClickable(false);
                ((TextView)v.findViewById(R.id.list_item_section_text)).setText(si.getTitle());
            }else{
            	EntryItem ei = (EntryItem)i;
                v = inflater.inflate(R.layout.list_item_row, null);
                ((TextView)v.findViewById(R.id.list_item_content)).setText(ei.subtitle);
                // If the row is not clickable, make it not clickable.
                v.setClickable(!ei.clickable);
            }
        }
        return v;
    }
   
}
