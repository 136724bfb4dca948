/*
 * An ImageView that shows a card set's icon, found by trying a fixed series of file names under
 * cardsets/. The view hides itself when none of them loads. It keeps the bitmap it last loaded and
 * recycles it when another set is shown or when the view leaves its window.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.prilaren.prilaren.DbDir;
import com.prilaren.prilaren.DeckedUtils;

public class SetImageView extends ImageView {

	private static Bitmap setIcon(Context cx,String iconName){
		return DbDir.getInstance().loadBitmap(cx, "cardsets/"+iconName);
	}
	
	/**
	 * Both names are slugified, then it tries the large and small icons for name plus code, then
	 * the large and small "common" icons for the name, then a gif; the first that loads wins.
	 * Example: slugs "a" and "b" first try setlarge_a_b.png. A null setName returns null before
	 * any lookup.
	 */
	public static Bitmap setIcon(Context cx,String setName,String setCode){
		if(setName == null) return null;
		
		String setName_f = DeckedUtils.slugify2(setName);
		String setCode_f = DeckedUtils.slugify2(setCode);

		{
			Bitmap bitmap = setIcon(cx,"setlarge_"+setName_f+"_"+setCode_f+".png");
			if(bitmap != null) return bitmap;
		}
		{
			Bitmap bitmap = setIcon(cx,"setsmall_"+setName_f+"_"+setCode_f+".png");
			if(bitmap != null) return bitmap;
		}
		{
			Bitmap bitmap = setIcon(cx,"setlarge_"+setName_f+"_common.png");
			if(bitmap != null) return bitmap;
		}
		{
			Bitmap bitmap = setIcon(cx,"setsmall_"+setName_f+"_common.png");
			if(bitmap != null) return bitmap;
		}
		{
			Bitmap bitmap = setIcon(cx,"set_"+setName_f+".gif");
			if(bitmap != null) return bitmap;
		}
		
		return null;
	}
	
	Bitmap mBitmap;
	
	public SetImageView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
	}
	public SetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public SetImageView(Context context) {
		super(context);
	}
	
	void freeBitmap(){
		if(mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
	
	public void setExpansion(String expansionName,String expansionCode){
		
		Bitmap bitmap = setIcon(getContext(), expansionName, expansionCode);
		
		// GONE also frees the layout space the icon would take.
		if(bitmap == null){
			this.setVisibility(View.GONE);
			this.setImageBitmap(null);
		} else {
			this.setVisibility(View.VISIBLE);
			this.setImageBitmap(bitmap);
		}
		
		// The old bitmap is recycled only after the view has switched to the new one, so the view
		// is never left drawing a recycled bitmap.
		freeBitmap();
		mBitmap = bitmap;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The image is cleared before recycling, so the detached view keeps no reference to the
		// recycled bitmap.
		setImageBitmap(null);
		freeBitmap();
	}
	
}
