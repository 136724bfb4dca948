/*
 * Lists the files under a subclass-chosen base directory and lets the user open or delete them.
 * refresh lists and filters the files on a worker thread, sorts them with the current comparator,
 * and posts the array back to the thread that called refresh, where displayList binds it to the
 * list view. Menu items flip delete mode or swap the comparator and then call refresh again.
 * Subclasses supply the base directory, which files appear, which may be deleted, and what a tap
 * does.
 */
package com.prilaren.prilaren;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.prilaren.prilaren.data.dbio.FilerItem;
import com.prilaren.prilaren.data.dbio.FilerSystem;
import com.prilaren.prilaren.data.dbio.LocalFilerSystem;
import com.prilaren.prilaren.ui.DbNavActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public abstract class AbstractLoadActivity extends DbNavActivity {
    /**
     * Built in onCreate from getBaseDir(), so a subclass's getBaseDir must already work when
     * super.onCreate runs.
     */
    FilerSystem mFiler;
    /**
     * Read both when rows are built and when click listeners are chosen, so a change only shows
     * after refresh rebuilds the list.
     */
    private boolean mDeleteMode = false;
    /**
     * Read on the worker thread in refresh; the menu replaces it with a new instance rather than
     * changing it in place.
     */
    Comparator<FilerItem> mFileSorter = new FileAccessTimeComparator();

    /**
     * Orders newest first: when file2 is newer, diff is positive and file1 sorts after it.
     */
    static class FileAccessTimeComparator implements Comparator<FilerItem> {
        @Override
        public int compare(FilerItem file1, FilerItem file2) {
            // The long difference is reduced to its sign rather than cast to int, because a large
            // gap in milliseconds would overflow an int and could flip the order.
            final long diff = file2.lastModified() - file1.lastModified();
            if (diff > 0) return 1;
            else if (diff < 0) return -1;
            else return 0;
        }
    }

    ;

    /**
     * Case-insensitive name order, so "Zoo" and "apple" sort as apple, Zoo.
     */
    static class FileNameComparator implements Comparator<FilerItem> {
        @Override
        public int compare(FilerItem o1, FilerItem o2) {
            return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
        }
    }

    ;

    // Abstract methods
    public abstract boolean isLoadableFile(String filePath); // allowed to list this file?

    public abstract boolean isDeletable(String filePath); // allowed to delete this file?

    public abstract void itemClicked(String filePath); // called when user item clicked

    public abstract java.io.File getBaseDir();

    /**
     * The list starts filling right away; rows show up once the background listing posts its
     * result.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFiler = new LocalFilerSystem(getBaseDir());
        refresh();
    }

    private SharedPreferences getDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_load_deck, menu);
        return true;
    }

    /**
     * Each branch that changes delete mode or the sorter calls refresh, since neither the rows nor
     * the order update by themselves.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menuitem_delete:
                mDeleteMode = !mDeleteMode;
                refresh();
                return true;
            case R.id.menuitem_sort_by_name:
                mFileSorter = new FileNameComparator();
                refresh();
                return true;
            case R.id.menuitem_sort_by_last:
                mFileSorter = new FileAccessTimeComparator();
                refresh();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Turns an elapsed time in milliseconds into its largest whole unit, dropping the remainder at
     * each step: 7,200,000 ms gives 7200 s, then 120 m, then 2h. A negative value, as when the
     * timestamp is later than now, gives "-".
     */
    String lastAccess(long millis) {
        if (millis < 0) return "-";
        long time = millis / 1000;
        if (time < 60) return time + "s";
        time = time / 60;
        if (time < 60) return time + "m";
        time = time / 60;
        if (time < 24) return time + "h";
        time = time / 24;
        return time + "d";
    }

    /**
     * getView is overridden, so every row comes from getFileRowView and the adapter's own layout
     * resource is not used to build rows.
     */
    void displayList(final FilerItem[] items) {
        ListView lv = getListView();
        lv.setAdapter(new ArrayAdapter<FilerItem>(this, R.id.textView, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getFileRowView(items[position], position, convertView);
            }
        });

        // In delete mode a row tap does nothing, so the only action is the row's delete button;
        // otherwise a tap hands the file's full path to the subclass.
        if (mDeleteMode) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                }
            });
        } else {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    itemClicked(items[position].getFullPath());
                }
            });
        }
    }

    /**
     * The adapter is cleared first so the old rows vanish while the new listing loads. The Handler
     * binds to the calling thread, so refresh must be called from the UI thread for displayList
     * and the toast to run there.
     */
    void refresh() {
        getListView().setAdapter(null);
        final Handler h = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<FilerItem> res = new ArrayList<>();
                    // Only files the subclass accepts by full path are kept.
                    for (FilerItem file : mFiler.listFiles()) {
                        if (isLoadableFile(file.getFullPath())) res.add(file);
                    }
                    // The array is final so the posted Runnable can capture it; it is sorted
                    // before it leaves the worker thread.
                    final FilerItem[] files = res.toArray(new FilerItem[0]);
                    Arrays.sort(files, mFileSorter);
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            displayList(files);
                        }
                    });
                } catch (final java.io.IOException e) {
                    // A listing failure is logged and shown on the UI thread, and the list stays
                    // empty.
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(getLocalClassName(), "Error listing files", e);
                            Toast.makeText(AbstractLoadActivity.this, "Error loading files"
                                    + ":" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    private ListView getListView() {
        return (ListView) findViewById(R.id.deck_local_listview);
    }

    /**
     * Reuses convertView when the list offers one and only inflates a new row when it is null.
     */
    private View getFileRowView(final FilerItem file, int position, View view) {
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.list_file_row, null);
        }
        DeckedUtils.setTextViewText(view, R.id.fileText, file.getName());
        // Elapsed time since the last change; a future timestamp gives a negative value, which
        // lastAccess shows as "-".
        final long sinceModified = System.currentTimeMillis() - file.lastModified();
        DeckedUtils.setTextViewText(view, R.id.subText, "Last: " + lastAccess(sinceModified) + " ago");

        // The delete button's listener is attached whether or not deletion is allowed; the panel
        // that holds it is hidden for files the subclass won't let be deleted.
        if (mDeleteMode) {
            boolean allowed = isDeletable(file.getFullPath());
            view.findViewById(R.id.deletePanel).setVisibility(allowed ? View.VISIBLE : View.GONE);
            DeckedUtils.findButton(view, R.id.deleteBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // On success the list is refreshed so the deleted file's row goes away; an
                        // IOException leaves the list as it was and shows an error.
                        file.delete();
                        Toast.makeText(AbstractLoadActivity.this, file.getName() + " " +
                                "deleted.", Toast.LENGTH_SHORT).show();
                        refresh();
                    } catch (IOException e) {
                        DeckedUtils.showError(AbstractLoadActivity.this, "Error deleting file", e);
                    }
                }
            });
        } else {
            view.findViewById(R.id.deletePanel).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.local_file_list;
    }

    /**
     * Re-lists with whichever comparator is current; it does not change the sort itself.
     */
    public void localFileListsortBtnOnClick(View view) {
        refresh();
    }

    void refreshFileList() {
    }
}
