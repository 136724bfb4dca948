/*
 * Shows help as swipeable pages: a ViewPager fed by HelpPagerAdapter, with a page indicator
 * attached to it.
 */
package com.prilaren.prilaren;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.HelpPagerAdapter;
import com.viewpagerindicator.PageIndicator;

public class HelpActivity extends DbNavActivity {
	PageIndicator mPageIndicator;
	ViewPager mViewPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		HelpPagerAdapter adapter = new HelpPagerAdapter(getFragmentManager());

		// The views are looked up right after super.onCreate, which must already have set the
		// layout returned by getLayoutId.
		mViewPager = (ViewPager) findViewById(R.id.help_viewpager);
		mViewPager.setAdapter(adapter);

		mPageIndicator = (PageIndicator) findViewById(R.id.help_pageindicator);
		mPageIndicator.setViewPager(mViewPager);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.help_activity_layout;
	}
}
