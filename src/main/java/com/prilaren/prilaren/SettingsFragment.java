/*
 * Builds the preference screen from XML and wires two entries. The "filePicker" entry shows the
 * current image base path from LoadCardImageAsyncTask and opens DirectoryPicker starting there.
 * The chosen directory comes back in onActivityResult and is stored as the new base path. The
 * "updateDatabase" entry opens UpdateDbActivity.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.prilaren.prilaren.data.LoadCardImageAsyncTask;

import java.io.File;

public class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences);
        Preference p = findPreference("filePicker");
        File base = LoadCardImageAsyncTask.basePath(getActivity());
        final String path = base.getAbsolutePath();
        p.setSummary(path);
        p.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent i = new Intent(getActivity(), DirectoryPicker.class);
                // The picker starts at the path that was read when the screen was built.
                i.putExtra("startDir", path);
                startActivityForResult(i, 1);
                return true;
            }
        });

        p = findPreference("updateDatabase");
        p.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent i = new Intent(getActivity(), UpdateDbActivity.class);
                startActivity(i);
                return true;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick is stored; a cancel leaves the base path unchanged.
        if (resultCode == Activity.RESULT_OK) {
            String dir = data.getStringExtra("chosenDir");
            LoadCardImageAsyncTask.setBasePath(getActivity(), new File(dir));
        }
        // Runs for every result and re-reads the stored path, so the summary matches whatever is
        // now saved.
        findPreference("filePicker").setSummary(LoadCardImageAsyncTask.basePath(getActivity()).getAbsolutePath());
    }

}
