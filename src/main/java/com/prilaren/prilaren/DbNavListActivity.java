/*
 * Adapts DbNavActivity for a list screen: getLayoutId supplies the list_view layout, and
 * setListAdapter gives an adapter to the R.id.list_view widget in that layout.
 */
package com.prilaren.prilaren;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.prilaren.prilaren.ui.DbNavActivity;

public class DbNavListActivity extends DbNavActivity {

    protected ListView getListView() {
        // findViewById returns null until the layout holding this id has been set as the content
        // view.
        return (ListView)findViewById(R.id.list_view);
    }

    protected void setListAdapter(ListAdapter adapter) {
        this.getListView().setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_view;
    }
}
