/*
 * Base activity giving screens shared navigation: a side drawer, a bottom tab bar and the action
 * bar's up button. Subclasses supply their layout through getLayoutId, which onCreate passes to
 * setContentView, and they may take over up navigation through overrideHome. The top-level list
 * decides whether the home button acts as up, and drawer positions index that same list. Tab
 * clicks bring an existing instance of the chosen screen to the front rather than stacking a new
 * one.
 */
package com.prilaren.prilaren.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.prilaren.prilaren.CollectionActivity;
import com.prilaren.prilaren.DeckActivity;
import com.prilaren.prilaren.R;
import com.prilaren.prilaren.SearchActivity;
import com.prilaren.prilaren.SelectNewsActivity;
import com.prilaren.prilaren.SettingsActivity;

public class DbNavActivity extends AppCompatActivity {
    /**
     * Holds the most recent intent started by drawerItemSelected or startSettings.
     */
    private Intent mNextActivity = null;

	/**
	 * Drawer positions index this array, so the drawer's entries must follow this order.
	 */
	static Class[] TOP_LEVEL_ACTIVITIES = new Class[] {
		SearchActivity.class, 
		DeckActivity.class,
		CollectionActivity.class,
		SelectNewsActivity.class,
		SettingsActivity.class
	};

	/**
	 * Compares exact runtime classes, so a subclass of a listed activity does not count as
	 * top-level.
	 */
	boolean isTop() {
		for(int i=0; i<TOP_LEVEL_ACTIVITIES.length; i++) {
			if(this.getClass() == TOP_LEVEL_ACTIVITIES[i]) { return true; }
		}
		return false;
	}
	
	void closeDrawer() {
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// Layouts without a drawer are allowed; the lookup then returns null and nothing is
		// closed.
		if (drawerLayout != null) {
			View drawerList = findViewById(R.id.left_drawer);
			drawerLayout.closeDrawer(drawerList);
		}		
	}
	
	/**
	 * position must lie between 0 and 4, the bounds of TOP_LEVEL_ACTIVITIES.
	 */
	void drawerItemSelected(int position) {
        closeDrawer();

        // Picking the current screen does nothing.
        if(getClass()!= TOP_LEVEL_ACTIVITIES[position]) {
			mNextActivity = new Intent(this, TOP_LEVEL_ACTIVITIES[position]);
			startActivity(mNextActivity);
        }
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        	

        // getLayoutId returns -1 here, so every concrete subclass has to override it with a real
        // layout resource.
        setContentView(getLayoutId());
        // Top-level screens get no up arrow; the others get one, and onOptionsItemSelected handles
        // it.
        if(isTop()) {
            getSupportActionBar().setHomeButtonEnabled(false);
        }
        else {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

	public void startSettings(View v) {
		closeDrawer();
		mNextActivity = new Intent(this, SettingsActivity.class);
		startActivity(mNextActivity);
	}

    @Override
	protected void onResume() {
    	super.onResume();
	}


    @Override
	protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {

        case android.R.id.home:
        	// A subclass that returns true from overrideHome handles up itself; in both cases the
        	// home event is consumed.
        	if(!overrideHome()) {
		        NavUtils.navigateUpFromSameTask(this);
        	}
	        return true;
        }
    	return super.onOptionsItemSelected(item);    
    }
    
	protected int getLayoutId() { return -1; }

	public boolean overrideHome() {
		return false;
	}

	void tintButton(int tabBtnResId) {
		ImageButton btn = (ImageButton)findViewById(tabBtnResId);
		if(btn!=null) {
			int c = Color.parseColor("#2196F3");
			btn.setColorFilter(c);
		}	
	}
	/**
	 * Uses instanceof, so unlike isTop it also tints for subclasses; SettingsActivity gets no tint
	 * here.
	 */
	void shadeButtons() {
		if(this instanceof SearchActivity) { tintButton(R.id.tabbar_search_btn); }
		if(this instanceof DeckActivity) { tintButton(R.id.tabbar_deck_btn); }
		if(this instanceof CollectionActivity) { tintButton(R.id.tabbar_coll_btn); }
		if(this instanceof SelectNewsActivity) { tintButton(R.id.tabbar_news_btn); }		
	}
	
	void startTopActivity(Class clazz) {
		Intent intent = new Intent(this, clazz);
		// REORDER_TO_FRONT reuses an instance already in the task instead of creating another, so
		// switching tabs does not grow the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);		
	}
	
	/**
	 * Each tab handler does nothing when the current screen is already of the target type.
	 */
	public void tabBar_SearchClick(View v) {
		if(!(this instanceof SearchActivity)) {
			startTopActivity(SearchActivity.class);
		}
	}
	
	public void tabBar_DeckClick(View v) {
		if(!(this instanceof DeckActivity)) {		
			startTopActivity(DeckActivity.class);
		}
	}
	
	public void tabBar_CollClick(View v) {
		if(!(this instanceof CollectionActivity)) {		
			startTopActivity(CollectionActivity.class);
		}
	}
	
	public void tabBar_NewsClick(View v) {
		if(!(this instanceof SelectNewsActivity)) {		
			startTopActivity(SelectNewsActivity.class);
		}
	}	
	
	public void tabBar_SettingsClick(View v) {
		if(!(this instanceof SettingsActivity)) {		
			startTopActivity(SettingsActivity.class);
		}
	}	
}
