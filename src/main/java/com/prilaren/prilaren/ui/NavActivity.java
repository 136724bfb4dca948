/*
 * Runs an action-bar tab screen in which each tab owns a stack of fragments. Every fragment is
 * added into the content area and kept there. Navigation hides the others and shows the top of the
 * selected stack, so pushes, pops and tab switches are show, hide, add and remove steps inside one
 * fragment transaction. Stacks are kept in tab order and indexed by the selected tab. They are
 * saved as bundles of fragment tags, which are looked up again through the fragment manager after
 * the activity is recreated.
 */
package com.prilaren.prilaren.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.prilaren.prilaren.BillingHelper;
import com.prilaren.prilaren.BundleBuilder;

import java.util.ArrayList;

/*
 * Framework for a NavigationTab screen, where each tab shows and controls a stack of fragments.
 *
 */

public class NavActivity extends Activity {

    /**
     * Tab listener and bookkeeping for one tab. The last tag in mFragments is the visible
     * fragment, and the first is the root built from mInitClass and mInitBundle.
     */
    public class NavStack implements ActionBar.TabListener {
        // Title for this stack
        String mTitle;

        // Class that implements the first fragment in this stack
        Class mInitClass;

        // Options bundle for the first fragment in this stack
        Bundle mInitBundle;

        // Fragments belonging to this stack. This is actually the fragment tag for
        // the currently loaded fragments
        ArrayList<String> mFragments = new ArrayList<String>();

        /**
         * Rebuilds a stack from the keys written by toBundle, replacing the empty list with the
         * saved tags. An unknown class name becomes a RuntimeException.
         */
        public NavStack(Bundle b) {
            mTitle = b.getString("title");
            mFragments = b.getStringArrayList("fragments");
            String className = b.getString("initClass");
            try {
                mInitClass = Class.forName(className);
            } catch(ClassNotFoundException e) {
                throw new RuntimeException("NavActivity: Unable to find class " + className, e);
            }
            mInitBundle = b.getBundle("initBundle");
            Log.i(getClass().getName(), mTitle + " - " + mFragments.size());
        }

        /**
         * Starts with no fragments; the root is pushed the first time this tab is selected.
         */
        public NavStack(String title, Class initClass, Bundle initBundle) {
            mTitle = title;
            mInitClass = initClass;
            mInitBundle = initBundle;
        }

        ActionBar.Tab createTab() {
            ActionBar.Tab tab = getActionBar().newTab();
            // getInt yields 0 when the key is absent, so a bundle without an icon gives a tab
            // without one. The same bundle later becomes the root fragment's arguments.
            int icon = mInitBundle.getInt("tab_icon_resource");
            if (icon != 0)
                tab.setIcon(icon);
            return tab.setTabListener(this);
        }

        private View customView() {
            ActionBar actionBar = getActionBar();
            ImageView icon = new ImageView(actionBar.getThemedContext());
            icon.setPadding(10, 10, 10, 10);
            int iconId = mInitBundle.getInt("tab_icon_resource");
            if (iconId != 0)
                icon.setImageResource(iconId);
            return icon;
        }

        /**
         * A tag is the title plus the stack depth, so the third fragment in a tab titled Search
         * gets Search-2; tags stay distinct only while tab titles differ. The caller commits the
         * transaction. Instantiation errors, such as a missing default constructor, are rethrown
         * unchecked.
         */
        void pushFragment(Class cls, Bundle params, FragmentTransaction ft) {
            try {
                Fragment f = (Fragment) cls.newInstance();
                f.setArguments(params);
                String ftag = mTitle + "-" + mFragments.size();
                hideAllStacks(ft);
                ft.add(android.R.id.content, f, ftag);
                mFragments.add(ftag);
                tabChanged();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Never removes the root: with one fragment left it returns false. Otherwise it removes
         * the top, hides the rest of this stack and shows the new top.
         */
        boolean popFragment(FragmentTransaction ft) {
            if (canPop() == false)
                return false;

            ft.remove(getFragmentManager().findFragmentByTag(mFragments.get(mFragments.size() - 1)));
            mFragments.remove(mFragments.size() - 1);
            Fragment f = getFragmentManager().findFragmentByTag(mFragments.get(mFragments.size() - 1));
            hideAll(ft);
            ft.show(f);
            invalidateOptionsMenu();
            tabChanged();
            return true;
        }

        private boolean canPop() {
            return mFragments.size() > 1;
        }

        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            Log.i(getClass().getName(), "onTabSelected for " + mTitle);
            hideAllStacks(ft);
            // The root is created here on first selection, in the same transaction. The newly
            // added fragment is already visible, and the lookup below only shows a fragment the
            // manager can find.
            if (mFragments.size() == 0) {
                pushFragment(mInitClass, mInitBundle, ft);
            }
            String ftag = mFragments.get(mFragments.size() - 1);
            Fragment frag = getFragmentManager().findFragmentByTag(ftag);
            if (frag != null) {
                ft.show(frag);
                refreshOptionsMenu();
            }

            tabChanged();
        }

        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            Log.i(getClass().getName(), "onTabReselected for " + mTitle);
            while (canPop())
                popFragment(ft);
        }

        /**
         * Left empty because the newly selected tab's onTabSelected hides every stack.
         */
        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        void hideAll(FragmentTransaction ft) {
            for (String ftag : mFragments) {
                Fragment f = getFragmentManager().findFragmentByTag(ftag);
                if (f != null) {
                    ft.hide(f);
                }
            }
        }

        public Bundle toBundle() {
            return (new BundleBuilder())
                    .putString("title", mTitle)
                    .putStringArrayList("fragments", mFragments)
                    .putString("initClass", mInitClass.getName())
                    .putBundle("initBundle", mInitBundle)
                    .getBundle();
        }
    }

    /**
     * A stack's position here equals its tab's position, since onCreate adds tabs in list order;
     * the selected navigation index picks the current stack.
     */
    ArrayList<NavStack> mStacks = new ArrayList<NavStack>();

    void hideAllStacks(FragmentTransaction ft) {
        for (NavStack ns : mStacks) {
            ns.hideAll(ft);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys run stack-0, stack-1 and so on without gaps, because loadState stops at the first
        // missing index.
        for (int i = 0 ; i < mStacks.size() ; i++) {
            outState.putBundle("stack-" + i, mStacks.get(i).toBundle());
        }

        outState.putInt("selectedTab", getActionBar().getSelectedNavigationIndex());
    }

    private void loadState(Bundle in) {
        int i = 0;
        while (true) {
            Bundle stack = in.getBundle("stack-" + i);
            if(stack == null)
                break;
            mStacks.add(new NavStack(stack));
            i++;
        }
    }

    /*
     * Create a tab. It is only valid to call this function within your implementation of
     * createTabs().
     *
     * String title:  Arbitrary label for the tab.
     * Class initClass: The class that implements the fragment that will be the first in the stack.
     *     The class must have a default constructor.
     * Bundle initBundle: A bundle to parameterize the class (will set the fragments "arguments" field)
     */
    public void createTab(String title, Class initClass, Bundle initBundle) {
        mStacks.add(new NavStack(title, initClass, initBundle));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // A fresh start asks the subclass to define tabs. A restore rebuilds the stacks from the
        // saved bundles instead, so createTabs is not called again.
        if (savedInstanceState == null) {
            createTabs();
        } else {
            Log.i(getClass().getName(), "onCreate -- loading previous state");
            loadState(savedInstanceState);
        }

        for(NavStack st : mStacks)
            getActionBar().addTab(st.createTab());

        if (savedInstanceState != null) {
            int sel = savedInstanceState.getInt("selectedTab", 0);
            Log.i(getClass().getName(), "onCreate -- selecting nav item " + sel);
            // Adding the first tab already selects it, so index 0 needs no call.
            if (sel != 0)
                getActionBar().setSelectedNavigationItem(sel);
        }
    }

    void refreshOptionsMenu() {
    }

    /**
     * Pushes onto the currently selected tab's stack and commits at once.
     */
    void pushFragment(Class<Fragment> frag, Bundle params) {
        NavStack currentStack = mStacks.get(getActionBar().getSelectedNavigationIndex());
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        currentStack.pushFragment(frag, params, ft);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        NavStack currentStack = mStacks.get(getActionBar().getSelectedNavigationIndex());
        if (currentStack.canPop() == false) {
            super.onBackPressed();
        } else {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            currentStack.popFragment(ft);
            ft.commit();
        }
    }

    /**
     * Pops stack stackId down to its root in one transaction committed once; a stack of one or no
     * fragments is left unchanged.
     */
    public void popToTop(int stackId) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        while (mStacks.get(stackId).canPop()) {
            mStacks.get(stackId).popFragment(ft);
        }
        ft.commit();
    }

    /*
     * Subclasses override this to define tabs
     */
    public void createTabs() {
    }

    /*
     * Called when one of the tabs changes.
     */
    public void tabChanged() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to BillingHelper.
        BillingHelper helper = BillingHelper.instance(this);
        helper.handleActivtyResult(requestCode, resultCode, data);
    }

    int mActionBarHeight;
}
