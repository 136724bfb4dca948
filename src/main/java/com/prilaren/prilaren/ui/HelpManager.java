/*
 * Shows a toast or a help dialog only once per key. Each key is recorded as shown in a private
 * preferences file, so later calls with the same key return at once.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.prilaren.prilaren.DeckedUtils;

public class HelpManager {
	public static boolean hasShownFirstTimeHelp(Context ctx, String key) {
	    SharedPreferences preferences = ctx.getSharedPreferences("firsthelp", Context.MODE_PRIVATE);
	    return preferences.getBoolean(key, false);
	}
	public static void setShownFirstTimeHelp(Context ctx, String key) {
	    SharedPreferences preferences = ctx.getSharedPreferences("firsthelp", Context.MODE_PRIVATE);

	    SharedPreferences.Editor editor = preferences.edit();
	    editor.putBoolean(key, true);
	    // commit writes synchronously, so the flag is stored before the method returns.
	    editor.commit();		
	}
	
	public static void showFirstTimeToast(Context ctx, String key, String msg) {
		if(hasShownFirstTimeHelp(ctx, key)) { return; }
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
		setShownFirstTimeHelp(ctx, key);
	}
	
	public static void showFirstTimeHelp(Context ctx, String key, int resId) {
		if(hasShownFirstTimeHelp(ctx, key)) { return; }
		// Toasts and dialogs share one key space, so a key used for either marks both as shown.
		DeckedUtils.showMessage(ctx, "Help", ctx.getString(resId));
		setShownFirstTimeHelp(ctx, key);
	}	
}
