/*
 * mDir is the folder currently shown, and showDir is the only place that changes it. showDir also
 * rebuilds the title and the list. The click handler works by position: row 0 is always the choose
 * row, and any other row is either ".." or a child folder name that is resolved against mDir and
 * passed back to showDir.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the folders under the "startDir" extra. A tap on a folder opens it, ".." goes up, and the
 * first row returns the folder shown as the "chosenDir" extra with RESULT_OK.
 */
public class DirectoryPicker extends DbNavListActivity {
    File mDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String start = getIntent().getStringExtra("startDir");
        // With no "startDir" extra, browsing starts at external storage.
        mDir = start != null ? new File(start) : Environment.getExternalStorageDirectory();
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = (String) parent.getItemAtPosition(position);
                // showDir always inserts the choose row last at index 0, so position 0 means "use
                // mDir" whatever its label says.
                if (position == 0) {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("chosenDir", mDir.getAbsolutePath()));
                    finish();
                    return;
                }
                // Folders whose names start with a dot are never listed, so ".." can only be the
                // parent row, and that row exists only when getParentFile is not null.
                showDir("..".equals(name) ? mDir.getParentFile() : new File(mDir, name));
            }
        });
        showDir(mDir);
    }

    void showDir(File dir) {
        mDir = dir;
        setTitle(dir.getAbsolutePath());
        ArrayList<String> names = new ArrayList<String>();
        // listFiles returns null when the folder cannot be read; the list then holds only the
        // fixed rows.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory() && !f.getName().startsWith(".")) names.add(f.getName());
            }
        }
        // Sorts before the fixed rows are inserted, so those rows stay at the top whatever the
        // folder names are.
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        // The root has no parent, so it gets no ".." row.
        if (dir.getParentFile() != null) names.add(0, "..");
        names.add(0, "Use this folder");
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
