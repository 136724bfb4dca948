/*
 * Supplies a ViewPager with one help page per drawable in a fixed list. The same drawable id is
 * both the page indicator icon and the image given to that page's fragment, and the list length
 * sets the page count.
 */
package com.prilaren.prilaren.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.prilaren.prilaren.HelpFragment;
import com.prilaren.prilaren.R;
import com.viewpagerindicator.IconPagerAdapter;

public class HelpPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    /**
     * Order here is page order. Index i feeds both getIconResId(i) and getItem(i), so adding or
     * reordering entries changes pages and icons together.
     */
    private int[] mResourceImageIds = {R.drawable.collhelp11,
            R.drawable.collhelp08,
            R.drawable.collhelp04,
            R.drawable.collhelp07,
            R.drawable.collhelp01,
            R.drawable.collhelp02,
            R.drawable.collhelp03,
            R.drawable.collhelp06,
            R.drawable.collhelp09,
            R.drawable.collhelp10};

    public HelpPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getIconResId(int index) {
        return mResourceImageIds[index];
    }

    @Override
    public Fragment getItem(int index) {
        return HelpFragment.newInstance(getIconResId(index));
    }

    @Override
    public int getCount() {
        return mResourceImageIds.length;
    }
}
