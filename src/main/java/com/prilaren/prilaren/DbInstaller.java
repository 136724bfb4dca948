/*
 * Has two public entry points: installDb, which takes a Context and a FragmentManager, and
 * dbInstalled.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public class DbInstaller {

    public void installDb(final Context ctx, final FragmentManager fm) {
    }

    public void dbInstalled() {
    }
}
