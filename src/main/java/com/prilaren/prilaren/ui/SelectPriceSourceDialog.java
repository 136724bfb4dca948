/*
 * Shows a single-choice dialog listing each price source held by the app's price manager, with the
 * currently selected source preselected and drawn in bold italic. Each row shows the source's name
 * and description, plus a store icon loaded by the source's id. Tapping a row passes that source
 * to the listener and closes the dialog.
 */
package com.prilaren.prilaren.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaren.decked.CardPriceSource;
import com.prilaren.decked.CardPriceSourceManager;
import com.prilaren.prilaren.DbDir;
import com.prilaren.prilaren.DeckedApp;
import com.prilaren.prilaren.DeckedUtils;
import com.prilaren.prilaren.R;

public class SelectPriceSourceDialog extends DialogFragment {

	/**
	 * Must be set before a row is tapped, because the click handler calls it directly.
	 */
	Listener mListener;
	
	public Listener getListener() {
		return mListener;
	}

	public void setListener(Listener mListener) {
		this.mListener = mListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Activity cx = this.getActivity();
		
		CardPriceSource selPS = DeckedApp.instance(cx).getSelectedPriceSource(cx);
		
		final CardPriceSourceManager mgr = DeckedApp.instance(cx).getPriceManager(cx);
		
		// Stays 0 when no source id matches the selected one, so the first source is then
		// preselected.
		int selIdx = 0;
		for(int i=0;i<mgr.sourceCount();i++){
			CardPriceSource cps = mgr.getSource(i);
			if(cps.id().equals(selPS.id())){
				selIdx = i;
				break;
			}
		}
		
		final int selIdx_f = selIdx;
		
		BaseAdapter adapter = new BaseAdapter(){
		    @Override
			public int getCount() {
				return mgr.sourceCount();
			}

			@Override
			public Object getItem(int position) {
				return mgr.getSource(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				CardPriceSource cps = mgr.getSource(position);
				if(convertView == null) {
					LayoutInflater inflater = LayoutInflater.from(getActivity());
					convertView = inflater.inflate(R.layout.list_image_two_row, null);
				}
				TextView tv = (TextView) convertView.findViewById(R.id.main_text);
				// NORMAL is set explicitly because convertView may be a recycled row that was
				// previously the bold selected one.
				tv.setTypeface(null, position == selIdx_f ? Typeface.BOLD_ITALIC : Typeface.NORMAL);
				DeckedUtils.setTextViewText(convertView,R.id.main_text, cps.name());
				DeckedUtils.setTextViewText(convertView,R.id.sub_text, cps.desc());
				
				ImageView iv = (ImageView)convertView.findViewById(R.id.image_view);
				// The icon file is named after the source id; for example, id "x" gives
				// "price_icons/store_x.png".
				String iconPath = "price_icons/store_" + cps.id() + ".png";
				Bitmap bitmap = DbDir.getInstance().loadBitmap(getActivity(), iconPath);
				iv.setImageBitmap(bitmap);
				
				return convertView;
			}
		};
		
		return new AlertDialog.Builder(cx)
		.setSingleChoiceItems(adapter, selIdx, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// which is the tapped row's index, and it matches the manager's source index
				// because the adapter maps positions one to one.
				CardPriceSource cps = mgr.getSource(which);
				
				mListener.sourceSelected(cps);
				dismiss();
			}
		})
		.setTitle("Select Price Source")
		.create();
	}

	public static interface Listener {
		public void sourceSelected(CardPriceSource source);
	}
}
