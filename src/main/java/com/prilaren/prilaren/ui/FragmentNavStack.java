/*
 * Keeps a back stack of fragments for each tab and acts as the action bar's tab listener. All
 * stacks share one list of every fragment added, so selecting or pushing first hides visible
 * fragments from any tab. Selecting a tab shows its top fragment, adding it to the content view
 * the first time. Reselecting a tab pops back to its root.
 */
package com.prilaren.prilaren.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FragmentNavStack implements ActionBar.TabListener {
	Activity mActivity;
	List<Fragment> mSharedList;
	ArrayList<Fragment> mFragStack = new ArrayList<>();
		
	public FragmentNavStack(Activity act, Fragment frag, List<Fragment> list) {
		mActivity = act;
		mSharedList = list;
		mFragStack.add(frag);
		mSharedList.add(frag);
	}

	public Fragment getTopFragment() {
		// The constructor always pushes one fragment and popFragment never removes the last one,
		// so the stack is non-empty here.
		return mFragStack.get(mFragStack.size()-1);
	}
	
	void hideAll(FragmentTransaction ft) {
		for(Fragment f : mSharedList) {
			if(f.isVisible()) { ft.hide(f); }
		}			
	}
	
	public void select(FragmentTransaction ft) {
		Fragment top = getTopFragment();
		hideAll(ft);
		// The first selection adds the fragment; later selections only show it.
		if(!top.isAdded()) { ft.add(android.R.id.content, top); }	
		ft.show(top);		
	}
	
	public void pushFragment(Fragment f) {
		if(mFragStack.size()==0) {
			mFragStack.add(f);
		}
		else {
			FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
			hideAll(ft);
			ft.add(android.R.id.content, f);
			// The fragment also joins the shared list, so other tabs' hideAll calls can hide it.
			mSharedList.add(f);
			mFragStack.add(f);
			ft.commit();
		}
	}
	
	public boolean popFragment() {
		// The root fragment always stays, and returning false here ends popToTop's loop.
		if(mFragStack.size()<=1) { return false; }
		Fragment top = mFragStack.get(mFragStack.size()-1);
		Fragment newTop = mFragStack.get(mFragStack.size()-2);
		FragmentTransaction ft = top.getFragmentManager().beginTransaction();
		ft.remove(top);
		ft.show(newTop);
		mFragStack.remove(mFragStack.size()-1);
		mSharedList.remove(top);
		ft.commit();
		return true;
	}
	
	public void popToTop() {
		while(popFragment()) { };
	}
	
	/*
	 * Tab listener interface
	 * 
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		Log.i(getClass().getName(),"onTabSelected "+getTopFragment().getClass().getName());
		select(ft);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		Log.i(getClass().getName(),"onTabUnselected "+getTopFragment().getClass().getName());
		deselect(ft);
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		Log.i(getClass().getName(),"onTabReselected "+getTopFragment().getClass().getName());
		popToTop();
	}

	public void deselect(FragmentTransaction ft) { }

}
