/*
 * Lists .dec deck files under the deck manager's base folder and loads the one tapped. It closes
 * on success and shows an error otherwise. Paths that DeckManager.isDeckPath accepts are kept from
 * deletion.
 */
package com.prilaren.prilaren;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class LoadDeckActivity extends AbstractLoadActivity {
	
	@Override
	public boolean isLoadableFile(String filePath) {
		return filePath.endsWith(".dec");
	}
	
	@Override
	public File getBaseDir() {
		return DeckManager.instance(this).getBaseDir(this);
	}
	
	@Override
	public boolean isDeletable(String path) {
		return !DeckManager.instance(this).isDeckPath(this, Uri.fromFile(new File(path)));
	}
	
	@Override
	public void itemClicked(String path) {
		try {
			DeckManager.instance(this).loadDeck(this, Uri.fromFile(new File(path)), null);
			finish();
		} catch (IOException e) {
			DeckedUtils.showError(this, "Error loading deck", e);
		}
	}
}
