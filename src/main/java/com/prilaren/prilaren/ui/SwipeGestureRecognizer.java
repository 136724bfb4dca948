/*
 * Turns horizontal flings on a view into left or right swipe callbacks. setup connects a
 * GestureDetector to the view through a touch listener that also keeps copies of the first
 * secondary-pointer down and the latest pointer up in each gesture. onFling uses those copies when
 * both exist, then requires enough horizontal distance and horizontal speed.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class SwipeGestureRecognizer extends GestureDetector.SimpleOnGestureListener {

	public void setup(Context cx,View view){
		
		ViewConfiguration vc = ViewConfiguration.get(cx);
		// 25 dp converted to pixels; for example, density 2.0 gives 50 px.
		mMinDist = cx.getResources().getDisplayMetrics().density * 25;
		mMinVel = vc.getScaledMinimumFlingVelocity();
		
		final GestureDetector gdetector = new GestureDetector(cx, this);
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent e) {
				// GestureDetector flings from the first down to the last up, one pointer each, so
				// a second finger's down and up are kept to hand on in their place.
				if (e.getActionMasked() == MotionEvent.ACTION_DOWN)
					mMultiStart = mMultiEnd = null;
				else if (e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && mMultiStart == null)
					mMultiStart = MotionEvent.obtain(e);
				else if (e.getActionMasked() == MotionEvent.ACTION_POINTER_UP)
					mMultiEnd = MotionEvent.obtain(e);
				// The detector's result tells the view whether the touch was consumed.
				return gdetector.onTouchEvent(e);
			}
		};
		
		view.setOnTouchListener(touchListener);
	}
	
	float mMinDist;
	float mMinVel;
	/**
	 * Copies made with MotionEvent.obtain; both are cleared on each new first-finger down.
	 */
	MotionEvent mMultiStart, mMultiEnd;
	
	public abstract boolean onSwipeRight(MotionEvent e1,MotionEvent e2);
	public abstract boolean onSwipeLeft(MotionEvent e1,MotionEvent e2);
	
	@Override
	public boolean onFling(MotionEvent e1,MotionEvent e2, float velocityX, float velocityY) {
		if (mMultiStart != null && mMultiEnd != null) {
			e1 = mMultiStart;
			e2 = mMultiEnd;
		}

		// Only horizontal distance and velocity are checked. Example: with mMinDist 50, moving
		// from x=300 to x=200 gives 100 > 50, so this is a left swipe if the speed is high enough.
		if (e1.getX() - e2.getX() > mMinDist && Math.abs(velocityX) >= mMinVel) {
			return onSwipeLeft(e1,e2);
        }  else if (e2.getX() - e1.getX() > mMinDist && Math.abs(velocityX) >= mMinVel) {
	        return onSwipeRight(e1,e2);
	    }
		
		return false;
	}
}
