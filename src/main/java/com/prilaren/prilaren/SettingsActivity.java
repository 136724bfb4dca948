/*
 * Settings screen that only supplies its layout to the DbNavActivity base.
 */
package com.prilaren.prilaren;

import com.prilaren.prilaren.ui.DbNavActivity;

public class SettingsActivity extends DbNavActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.settings;
    }
}
