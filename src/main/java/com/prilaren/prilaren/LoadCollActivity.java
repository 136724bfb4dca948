/*
 * Lists collection files ending in .coll2 under the collection manager's base folder, loads the
 * one tapped and can create new empty ones. The inherited list screen calls these overrides to
 * filter, delete and open entries. The options menu opens a naming dialog whose Save As button
 * calls saveCollectionAs.
 */
package com.prilaren.prilaren;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class LoadCollActivity extends AbstractLoadActivity {
	
	@Override
	public boolean isLoadableFile(String filePath) {
		return filePath.endsWith(".coll2");
	}
	
	@Override
	public File getBaseDir() {
		return CollectionManager.instance(this).getBaseDir(this);
	}
	
	@Override
	public boolean isDeletable(String path) {
		// The collection the preferences point at cannot be deleted. The path is turned into a
		// file Uri so it can be compared with that stored Uri.
		return !Uri.fromFile(new File(path)).equals(CollectionManager.instance(this).getPrefCollPath(this));
	}
	
	@Override
	public void itemClicked(String path) {
		try {
			// The activity closes only after a successful load. On IOException it stays open and
			// shows the error.
			CollectionManager.instance(this).loadColl(this, Uri.fromFile(new File(path)));
			finish();
		} catch (IOException e) {
			DeckedUtils.showError(this, "Error loading collection", e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_load_coll, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuitem_addcoll:
			promptAddColl();
			return true;
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void promptAddColl() {
		final EditText input = new EditText(this);
		input.setSingleLine(true);
		input.setLines(1);
		input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		input.selectAll();

		new AlertDialog.Builder(this)
				.setTitle("Save Collection As")
				.setMessage("Enter a new collection name")
				.setView(input)
				.setPositiveButton("Save As",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								String name = input.getText().toString();
								saveCollectionAs(name);
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).show();
	}

	/**
	 * Creates name plus .coll2 with empty content through the inherited mFiler, then refreshes the
	 * list so the new file appears. An empty name gives a file called .coll2, which still passes
	 * isLoadableFile.
	 */
	private void saveCollectionAs(String name) {
		try {
			mFiler.createFile(name + ".coll2", "");
			refresh();
			
			Toast.makeText(this, "Collection created.", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			DeckedUtils.showError(this, "Error creating collection", e);
		}
	}
}
