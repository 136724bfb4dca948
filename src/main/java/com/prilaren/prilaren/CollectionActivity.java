/*
 * Shows the loaded card collection as a sectioned list: a status row for the collection, then an
 * "All Cards" row and groups for colors, card types, rarities, formats and sets. Each row shows a
 * count summed from collection quantities for the current filter chain plus that row. The filter
 * chain arrives as serialized CollRow strings in the "filters" extra. A long-press opens another
 * instance of this activity with the row appended to the chain, and a tap opens a search screen
 * with the combined parameters. The activity listens to CollectionManager from onCreate to
 * onDestroy and rebuilds its adapter on every change. Request codes route document-picker results
 * for new, load, save and import back through onActivityResult.
 */
package com.prilaren.prilaren;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardExpansionList;
import com.prilaren.decked.CardPriceCache;
import com.prilaren.decked.CollRow;
import com.prilaren.decked.CollRowList;
import com.prilaren.decked.Deck;
import com.prilaren.decked.SearchCardParams;
import com.prilaren.decked.SearchCardResults;
import com.prilaren.prilaren.cardcam.CardCamActivity;
import com.prilaren.prilaren.data.InputStreamHelper;
import com.prilaren.prilaren.data.OutputStreamHelper;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.SectionListAdapter;
import com.prilaren.prilaren.ui.SetImageView;
import com.prilaren.prilaren.ui.SimpleBaseAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CollectionActivity extends DbNavActivity implements CollectionManager.CollectionManagerListener {

    /**
     * Shared card database. Every search in this class holds the object's monitor while searching,
     * so the set list built on the UI thread and the background row counts never query it at the
     * same time.
     */
    CardDatabase getCardDb() {
        return DeckedApp.instance(getActivity()).getCardDb(getActivity());
    }

    /**
     * Ordered filter chain for this screen. Each entry is applied in order to every search built
     * here, and its param name hides the matching section in createListAdapter.
     */
    ArrayList<CollRow> mFilters = new ArrayList<CollRow>();
    /**
     * Adapter currently on the list, replaced each time createListAdapter runs. Click listeners
     * and the background count threads read this field rather than a captured adapter, so they
     * always act on the newest list.
     */
    SectionListAdapter mAdapter;
    boolean mDirty;

    /**
     * Narrows the given search by every filter in list order, passing each one the loaded
     * collection.
     */
    private void applyFilters(SearchCardParams params) {
        CardCollection coll = getColl();
        for (CollRow filter : mFilters) {
            filter.apply(params, coll);
        }
    }

    private CardCollection getColl() {
        return CollectionManager.instance(getActivity()).getColl();
    }

    /**
     * Builds the single "All Cards" row, titled by the filter chain; for example, filters titled
     * Red and Creature give "Filter: Red > Creature". The row has an empty param, so its count is
     * the chain alone and a long-press on it does nothing.
     */
    SimpleBaseAdapter createAllList() {
        String title = "";
        if (mFilters.size() > 0) {
            String filterText = "";
            for (CollRow filter : mFilters) {
                // The separator is added only once filterText is non-empty, so no " > " comes
                // before the first title.
                filterText = filterText + (filterText.length() == 0 ? "" : " > ") + filter.getTitle();
            }
            title = "Filter: " + filterText;
        } else {
            title = "All Cards (No Filter)";
        }

        SimpleBaseAdapter adapter = new SimpleBaseAdapter(getActivity());
        adapter.addRow(new SearchRow(new CollRow(title, "", "")));
        return adapter;
    }

    /**
     * One count row for each entry of the predefined CollRow list for the given key type, for
     * example "color".
     */
    SimpleBaseAdapter createList(String keyType) {
        SimpleBaseAdapter adapter = new SimpleBaseAdapter(getActivity());
        CollRowList list = CollRow.getList(keyType);
        for (int i = 0; i < list.count(); i++) {
            adapter.addRow(new SearchRow(list.get(i)));
        }
        return adapter;
    }

    /**
     * Asks the database which sets hold cards in the loaded collection under the current filters.
     * The results come back as expansion-id strings, and each becomes a row carrying the set's
     * display title, param "expansion" and the id as its value. This search runs synchronously on
     * the UI thread while holding the database lock.
     */
    SimpleBaseAdapter createSetList() {
        SimpleBaseAdapter adapter = new SimpleBaseAdapter(getActivity());

        final CardCollection coll = CollectionManager.instance(getActivity()).getColl();
        final CardDatabase db = DeckedApp.instance(getActivity()).getCardDb(getActivity());
        final CardExpansionList expList = DeckedApp.instance(getActivity()).getSetList(getActivity());
        final SearchCardParams params = new SearchCardParams();
        params.searchCollQty(coll.getDbCollId());
        params.searchCollSets();
        applyFilters(params);
        SearchCardResults res = new SearchCardResults();
        synchronized (db) {
            db.searchCards(params, res);
        }
        for (int i = 0; i < res.stringCount(); i++) {
            String expId = res.getString(i);
            // The id is kept as the row's value, which SearchSetRow later uses to pick the set
            // icon.
            CollRow row = new CollRow(expList.getExpansionTitle(expId), "expansion", expId);
            adapter.addRow(new SearchSetRow(row));
        }
        return adapter;
    }

    /**
     * Single row describing the loaded collection, or asking the user to create one; tapping it
     * opens the manage dialog in either case.
     */
    SimpleBaseAdapter createCollList() {
        SimpleBaseAdapter adapter = new SimpleBaseAdapter(getActivity());
        adapter.addRow(new SimpleBaseAdapter.Row() {
            @Override
            public int getViewId() {
                return R.layout.list_text_row;
            }

            @Override
            public void handleClick() {
                manageColl();
            }

            @Override
            public void setupView(View v) {
                CollectionManager mgr = CollectionManager.instance(getActivity());
                if (mgr.getColl() != null) {
                    DeckedUtils.setTextViewText(v, R.id.textView, String.format("Loaded: %s (%s)", mgr.getCollName(getActivity(), true), mgr.getCollSource(getActivity())));
                } else {
                    DeckedUtils.setTextViewText(v, R.id.textView, "Tap here to create and load a collection");
                }
            }
        });
        return adapter;
    }

    /**
     * Matches on param name alone, so any one color filter hides the whole Colors section, and so
     * on for each section.
     */
    boolean hasFilter(String param) {
        for (CollRow row : mFilters)
            if (row.getParam().equals(param))
                return true;
        return false;
    }

    /**
     * Builds the whole list and stores it in mAdapter. With collections disabled it shows only
     * purchase, restore and help rows. Otherwise it shows the collection row and, once a
     * collection is loaded, the count sections, leaving out each section whose key is already
     * filtered.
     */
    SectionListAdapter createListAdapter() {
        SectionListAdapter adapter = new SectionListAdapter(getActivity(), R.layout.section_header, R.id.textView);

        ArrayList<SectionListAdapter.Section> sections = new ArrayList<SectionListAdapter.Section>();

        if (!CollectionManager.instance(getActivity()).isEnabled(getActivity())) {
            SimpleBaseAdapter l = new SimpleBaseAdapter(getActivity());

            l.addRow(new SimpleBaseAdapter.Row() {
                @Override
                public int getViewId() {
                    return R.layout.list_text_row;
                }

                @Override
                public void setupView(View v) {
                    DeckedUtils.setTextViewText(v, R.id.textView, "Enable Collections");
                }

                @Override
                public void handleClick() {
                    // Only starts the purchase flow; its result comes back through
                    // onActivityResult, which refreshes the list when BillingHelper reports it
                    // handled the request.
                    BillingHelper.instance(getActivity()).purchase(getActivity(), "prilaren.addon.collections");
                }
            });

            l.addRow(new SimpleBaseAdapter.Row() {
                @Override
                public int getViewId() {
                    return R.layout.list_text_row;
                }

                @Override
                public void setupView(View v) {
                    DeckedUtils.setTextViewText(v, R.id.textView, "Restore Transactions");
                }

                @Override
                public void handleClick() {
                    try {
                        BillingHelper.instance(getActivity()).restoreTransactions();
                        // Rebuilds the list so a restored purchase switches the screen to the
                        // enabled layout at once.
                        refreshCollList();
                    } catch (Exception e) {
                        DeckedUtils.showError(getActivity(), "Error restoring purchases", e);
                    }
                }
            });

            l.addRow(new SimpleBaseAdapter.Row() {
                @Override
                public int getViewId() {
                    return R.layout.list_text_row;
                }

                @Override
                public void setupView(View v) {
                    DeckedUtils.setTextViewText(v, R.id.textView, "What does Collections provide?");
                }

                @Override
                public void handleClick() {
                    startActivity(new Intent(getActivity(), HelpActivity.class));
                }
            });

            sections.add(adapter.createSection("Collection", l));
        } else {
            sections.add(adapter.createSection("Collection", createCollList()));
            // The count sections all query against getColl(), so they appear only once a
            // collection is loaded.
            if (getColl() != null) {
                sections.add(adapter.createSection("All Cards", createAllList()));
                if (!hasFilter("color"))
                    sections.add(adapter.createSection("Colors", createList("color")));
                if (!hasFilter("cardtype"))
                    sections.add(adapter.createSection("Card Types", createList("cardtype")));
                if (!hasFilter("rarity"))
                    sections.add(adapter.createSection("Rarities", createList("rarity")));
                if (!hasFilter("format"))
                    sections.add(adapter.createSection("Formats", createList("format")));
                if (!hasFilter("expansion"))
                    sections.add(adapter.createSection("Sets", createSetList()));
            }
        }

        adapter.setSections(sections.toArray(new SectionListAdapter.Section[0]));
        mAdapter = adapter;
        return adapter;
    }

    @Override
    protected void onCreate(Bundle savedinstancestate) {
        super.onCreate(savedinstancestate);
        // Registered before the list is built so a collection change during setup still triggers a
        // rebuild; onDestroy removes the same listener.
        CollectionManager.instance(getActivity()).addListener(this);

        mFilters = new ArrayList<CollRow>();
        // Entries are deserialized in array order, so the chain keeps the order in which rows were
        // long-pressed on earlier screens.
        String[] encodedFilters = getIntent().getStringArrayExtra("filters");
        if (encodedFilters != null) {
            for (String encodedFilter : encodedFilters) {
                CollRow row = CollRow.deserialize(encodedFilter);
                mFilters.add(row);
            }
        }

        ListView listView = (ListView) findViewById(R.id.listView);
        SectionListAdapter adapter = createListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> lv, View v, int index, long id) {
                // Goes through mAdapter, not the local adapter, because refreshCollList puts a
                // fresh adapter on the list.
                SimpleBaseAdapter.handleSectionListAdapaterClick(mAdapter, index);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
                return SimpleBaseAdapter.handleSectionListAdapaterLongClick(mAdapter, index);
            }
        });
    }

    @Override
    protected void onDestroy() {
        CollectionManager.instance(getActivity()).removeListener(this);
        super.onDestroy();
    }

    @Override
    public void collectionChanged(CollectionManager cm, CollectionManager.CollChangeReason reason) {
        refreshCollList();
    }

    /**
     * Replaces the adapter with a freshly built one, dropping every cached row count so each
     * visible row computes its count again.
     */
    private void refreshCollList() {
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(createListAdapter());
        mDirty = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_collection, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Waits for the media scanner to index the file and hand back a Uri, then offers that Uri
     * through a share chooser. The chooser is opened from the scan-complete callback, not from
     * this call.
     */
    public void sendFile(File file, final String name, final String mimeType, final String dialogTitle) {
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{mimeType},
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType(mimeType);
                        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, name);
                        startActivity(Intent.createChooser(shareIntent, dialogTitle));
                    }
                });
    }

    /**
     * Writes the serialized collection under the collection name and shares it. It returns without
     * output when getCollName gives null, and any write failure is shown as an error.
     */
    public void sendCollection() {
        Activity activity = getActivity();
        try {
            final CollectionManager mgr = CollectionManager.instance(activity);
            String name = mgr.getCollName(activity, true);
            if (name == null)
                return;
            File exportdir = DeckedUtils.getExportDir();
            // sendCollection writes to the export dir under the collection name; exportCsv uses
            // the same name with a .csv extension.
            final File tmp = new File(exportdir, name);
            final String str = mgr.getColl().serialize();
            OutputStreamHelper.writeToFile(tmp, str);
            sendFile(tmp, name, "*/*", "Send .coll2");
        } catch (IOException ioex) {
            DeckedUtils.showError(activity, "Error saving Collection", ioex);
        }
    }

    /**
     * Writes the collection as CSV, with prices taken from the price cache for the selected price
     * source, then shares the file. For example, a collection named trade is written as trade.csv.
     */
    public void exportCsv() {
        Activity activity = getActivity();
        try {
            final CollectionManager mgr = CollectionManager.instance(activity);
            String name = mgr.getCollName(activity, false);
            if (name == null)
                return;
            name = name + ".csv";
            File exportdir = DeckedUtils.getExportDir();
            final File tmp = new File(exportdir, name);
            CardPriceCache priceCache = DeckedApp.instance(activity).getPriceCache(activity);
            String source = DeckedApp.instance(activity).getSelectedPriceSource(activity).id();
            final String str = mgr.getColl().exportToCsv(priceCache, source);
            OutputStreamHelper.writeToFile(tmp, str);
            sendFile(tmp, name, "*/*", "Send .csv");
        } catch (IOException ioex) {
            DeckedUtils.showError(activity, "Error saving Collection", ioex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuitem_manage:
                manageColl();
                return true;

            case R.id.menuitem_help:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                return true;

            case R.id.menuitem_cardcam: {
                Intent startIntent = new Intent(getActivity(), CardCamActivity.class);
                startIntent.putExtra("mode", "coll");
                getActivity().startActivity(startIntent);
                return true;
            }

            // Asks before adding the current deck. The count in the message is main().totalQty()
            // plus sb().totalQty(); for example, 60 and 15 give 75. The cards are added only on
            // Yes.
            case R.id.menuitem_add_deck: {
                final Activity ctx = getActivity();
                final Deck deck = DeckManager.instance(ctx).getDeck();
                new AlertDialog.Builder(ctx)
                        .setTitle("Add Deck to Collection")
                        .setMessage("This will add " + (deck.main().totalQty()
                                + deck.sb().totalQty()) + " cards to your collection. Are you sure?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                CollectionManager.instance(ctx).addDeck(ctx, deck);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // cancel
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                return true;
            }

            // The pricing screen opens only when collections are enabled, but the item is reported
            // as handled either way.
            case R.id.menuitem_price: {
                if (CollectionManager.instance(getActivity()).isEnabled(getActivity())) {
                    Intent intent = new Intent(this, CollectionPricingActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void LoadCollInternal() {
        Intent intent = new Intent(getActivity(), LoadCollActivity.class);
        startActivity(intent);
    }

    /**
     * Request codes are distinct so onActivityResult can tell the four picker flows apart.
     */
    public static final int ACTION_IMPORT_DOCUMENT_CODE = 12234;


    /**
     * Lets the user pick any openable document with GET_CONTENT. Unlike the load and save flows
     * there is no API-level check, and onActivityResult copies the content into internal storage.
     */
    void importColl() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, ACTION_IMPORT_DOCUMENT_CODE);
        } catch (Exception e) {
            DeckedUtils.showError(this, "Unable to launch", e);
        }
    }


    /**
     * Returns false and tells the user when the device is below API 19, which the storage access
     * framework actions need.
     */
    private boolean checkKitkat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            DeckedUtils.showMessage(this, "Android 4.4+ required.");
            return false;
        }
        return true;
    }

    public static final int ACTION_OPEN_DOCUMENT_CODE = 12233;

    /**
     * Opens the document picker for a collection to load in place; onActivityResult keeps a
     * persistent permission on the chosen Uri.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void LoadCollExternal() {
        if (!checkKitkat())
            return;
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, ACTION_OPEN_DOCUMENT_CODE);
        } catch (Exception e) {
            DeckedUtils.showError(this, "Unable to launch", e);
        }
    }

    public static final int ACTION_SAVE_AS_DOCUMENT_CODE = 12232;
    public static final int ACTION_NEW_DOCUMENT_CODE = 12235;

    /**
     * Opens a create-document picker with a suggested name. The request code tells
     * onActivityResult whether to write an empty collection or the current one.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void saveCollExternal(String initialName, int code) {
        if (!checkKitkat())
            return;
        try {
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TITLE, initialName);
            startActivityForResult(intent, code);
        } catch (Exception e) {
            DeckedUtils.showError(this, "Unable to launch", e);
        }
    }

    void promptReplace(File path, final Runnable action) {
        // With no existing file, the action runs at once on the caller's thread. Both paths report
        // errors through showError.
        if (!path.exists()) {
            try {
                action.run();
            } catch (Exception e) {
                DeckedUtils.showError(getActivity(), "Error in promptReplace", e);
            }
            return;
        }

        // The existing file is left alone unless Replace is tapped; Cancel closes the dialog with
        // no action.
        new AlertDialog.Builder(this)
                .setTitle("File Exists")
                .setMessage("'" + path.getName() + "' already exists.")
                .setPositiveButton("Replace", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            action.run();
                        } catch (Exception e) {
                            DeckedUtils.showError(getActivity(), "Error in promptReplace", e);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Targets a file in the collection base directory. A new collection passes empty content and a
     * save-as passes the current collection serialized; either way the file Uri and content go to
     * loadColl, with a toast on success.
     */
    private void saveCollAs(final boolean isnew, final String name) {
        final File collFile = new File(CollectionManager.instance(CollectionActivity.this).getBaseDir(CollectionActivity.this), name);
        promptReplace(collFile, new Runnable() {
            @Override
            public void run() {
                try {
                    String str = isnew ? "" : CollectionManager.instance(getActivity()).getColl().serialize();
                    CollectionManager.instance(getActivity()).loadColl(getActivity(), Uri.fromFile(collFile), str);
                    Toast.makeText(getActivity(), "Saved " + name, Toast.LENGTH_SHORT).show();
                } catch (IOException ioex) {
                    DeckedUtils.showError(getActivity(), "Error saving deck", ioex);
                }
            }
        });
    }

    private void saveColl(final boolean isnew, final boolean isinternal) {
        // Save-as needs a loaded collection to copy, so it quietly does nothing without one; a new
        // collection does not.
        if (!isnew && CollectionManager.instance(this).getColl() == null)
            return;

        // New collections start with an empty name; save-as suggests the current name, fetched
        // with the false flag.
        final String initialName = isnew ? "" : CollectionManager.instance(this).getCollName(this, false);
        final EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setLines(1);
        input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        input.setText(initialName);
        input.selectAll();

        new AlertDialog.Builder(this)
                .setTitle("Save Collection As").setMessage("Enter a new filename")
                .setView(input)
                .setPositiveButton("Save As", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String name = input.getText().toString();
                        // The typed name always gets ".coll2" appended, so "trade" becomes
                        // "trade.coll2". This matches the suffix that checkFilename later
                        // requires.
                        if (!isinternal) {
                            saveCollExternal(name + ".coll2", isnew ? ACTION_NEW_DOCUMENT_CODE : ACTION_SAVE_AS_DOCUMENT_CODE);
                        } else {
                            saveCollAs(isnew, name + ".coll2");
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();
    }

    /**
     * Static nested DialogFragment so the framework can re-create it. Its list entries are bound
     * to activity methods only by click position.
     */
    public static class ManageCollDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            alertDialogBuilder.setTitle("Manage Collection File");

            SectionListAdapter adapter = new SectionListAdapter(getActivity(), R.layout.section_header, R.id.textView);
            // setSimpleViewType is called on the adapter before it is handed to the dialog.
            adapter.setSimpleViewType(true);
            ArrayAdapter newAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_text_row, R.id.textView, new String[]{"In Internal Storage", "In External Storage"});
            ArrayAdapter loadAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_text_row, R.id.textView, new String[]{"From Internal Storage", "From External Storage", "Import"});
            ArrayAdapter saveAdapter = new ArrayAdapter<String>(getActivity(), R.layout.list_text_row, R.id.textView, new String[]{"To Internal Storage", "To External Storage", "Export", "Export CSV"});
            adapter.setSections(new SectionListAdapter.Section[]{
                    adapter.createSection("New Collection", newAdapter),
                    adapter.createSection("Load Collection", loadAdapter),
                    adapter.createSection("Save Collection", saveAdapter)});

            alertDialogBuilder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleClick(which);
                }
            });

            return alertDialogBuilder.create();
        }

        // Positions include the section headers at 0, 3 and 7.
        void handleClick(int which) {
            // Casts the host to this activity, which is the only place manageColl shows the dialog
            // from.
            CollectionActivity activity = (CollectionActivity) getActivity();
            switch (which) {
                case 1:
                    activity.saveColl(true, true);
                    break;
                case 2:
                    activity.saveColl(true, false);
                    break;
                case 4:
                    activity.LoadCollInternal();
                    break;
                case 5:
                    activity.LoadCollExternal();
                    break;
                case 6:
                    activity.importColl();
                    break;
                case 8:
                    activity.saveColl(false, true);
                    break;
                case 9:
                    activity.saveColl(false, false);
                    break;
                case 10:
                    activity.sendCollection();
                    break;
                case 11:
                    activity.exportCsv();
                    break;
            }

        }

    }

    /**
     * Opens the manage dialog only when collections are enabled; otherwise the tap does nothing.
     */
    private void manageColl() {
        Activity activity = getActivity();
        final CollectionManager mgr = CollectionManager.instance(activity);
        if (!mgr.isEnabled(activity))
            return;

        ManageCollDialog dlg = new ManageCollDialog();
        dlg.show(getFragmentManager(), "mdf");
    }

    /**
     * Stores imported text under the given name in the collection base directory, asking first if
     * that file exists. An IOException from loadColl is rethrown unchecked so promptReplace
     * catches it and shows it as an error.
     */
    void completeImportColl(String newFileName, final String newColl) throws IOException {
        final CollectionManager mgr = CollectionManager.instance(CollectionActivity.this);
        final File path = new File(CollectionManager.instance(CollectionActivity.this).getBaseDir(CollectionActivity.this), newFileName);

        promptReplace(path, new Runnable() {
            @Override
            public void run() {
                try {
                    mgr.loadColl(CollectionActivity.this.getActivity(), Uri.fromFile(path), newColl);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Accepts a document by filename suffix alone; "mine.coll2" passes, while "mine.txt" shows a
     * message and is skipped.
     */
    private boolean checkFilename(Uri uri) {
        String filename = DeckedUtils.filenameFromUri(CollectionActivity.this, uri, null, false);
        if (!filename.endsWith(".coll2")) {
            DeckedUtils.showMessage(this, "Not a .coll2 file");
            return false;
        }
        return true;
    }

    /**
     * Keeps only the read and write grant bits the picker returned and makes them persistent, so
     * the same Uri can be reopened after the app restarts.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void persistUri(Intent data) {
        final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
        }
    }

    /**
     * Every result is first offered to BillingHelper, and a handled purchase thanks the user and
     * rebuilds the list. Only RESULT_OK results then go on to the collection flows, and an
     * IOException from any of them is shown as an error.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        if (BillingHelper.instance(this).handleActivtyResult(requestCode, resultCode, data)) {
            Toast.makeText(this, "Thank you for your purchase of the Collections addon.", Toast.LENGTH_LONG).show();
            refreshCollList();
        }

        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    case ACTION_IMPORT_DOCUMENT_CODE:
                        if (!checkFilename(data.getData()))
                            break;

                        // Reads the whole picked document into a string through the helper, whose
                        // run stores its result with setReturn for executeWithReturn to give back.
                        String newColl = new InputStreamHelper() {
                            @Override
                            public InputStream createStream() throws IOException {
                                return getContentResolver().openInputStream(data.getData());
                            }

                            @Override
                            public void run(InputStream stream) throws IOException {
                                setReturn(InputStreamHelper.readString(stream));
                            }
                        }.executeWithReturn().toString();

                        // The stored name is taken from the picked Uri, so importing mine.coll2
                        // targets mine.coll2 in the base directory.
                        String newFileName = DeckedUtils.filenameFromUri(CollectionActivity.this, data.getData(), ".coll2", true);
                        completeImportColl(newFileName, newColl);
                        break;
                    case ACTION_OPEN_DOCUMENT_CODE:
                        if (!checkFilename(data.getData()))
                            break;
                        persistUri(data);
                        CollectionManager.instance(CollectionActivity.this).loadColl(CollectionActivity.this, data.getData());
                        break;
                    case ACTION_SAVE_AS_DOCUMENT_CODE:
                        // fall through
                    case ACTION_NEW_DOCUMENT_CODE:
                        if (!checkFilename(data.getData()))
                            break;
                        persistUri(data);
                        // Save-as writes the current collection to the new document; a new
                        // document starts from an empty string.
                        String str = requestCode == ACTION_SAVE_AS_DOCUMENT_CODE ? CollectionManager.instance(getActivity()).getColl().serialize() : "";
                        CollectionManager.instance(CollectionActivity.this).loadColl(CollectionActivity.this, data.getData(), str);
                        break;
                }
            } catch (IOException e) {
                DeckedUtils.showError(this, "onActivityResult error", e);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns this activity, so inner classes and callbacks can call getActivity() in place of
     * CollectionActivity.this.
     */
    Activity getActivity() {
        return this;
    }


    /**
     * Count row for one set that also shows the set icon, picked by the expansion id held in the
     * row's value with "Common" passed alongside.
     */
    class SearchSetRow extends SearchRow {
        SearchSetRow(CollRow row) {
            super(row);
        }

        @Override
        public void setupView(View v) {
            super.setupView(v);
            SetImageView image = (SetImageView) v.findViewById(R.id.setImageView);
            image.setExpansion(mRow.getValue(), "Common");
            image.setVisibility(View.VISIBLE);
        }
    }

    /**
     * List row whose count is computed lazily. It keeps its own copy of the CollRow, and mCount
     * stays -1 until the background count has finished.
     */
    class SearchRow extends SimpleBaseAdapter.Row {
        CollRow mRow;
        int mCount;

        SearchRow(CollRow row) {
            mRow = new CollRow(row);
            mCount = -1;
        }

        private void setText(View v, String t1, String t2, String t3) {
            DeckedUtils.setTextViewText(v, R.id.textView1, t1);
            DeckedUtils.setTextViewText(v, R.id.textView2, t2);
            DeckedUtils.setTextViewText(v, R.id.textView3, t3);
        }

        @Override
        public void setupView(View v) {
            // With no count yet, the row shows only its title in the third column and starts a
            // background search. When the search ends, the adapter redraws and this method runs
            // again with the count set.
            if (mCount < 0) {
                setText(v, "", "", mRow.getTitle());

                final SearchCardParams params = new SearchCardParams();
                applyFilters(params);
                mRow.apply(params, getColl());
                // Asks the search for a summed collection quantity, which res.sum() returns as the
                // count.
                params.sumCollQty();
                final CardDatabase db = getCardDb();
                final SearchCardResults res = new SearchCardResults();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Holds the same database lock as createSetList, and mCount is written
                        // before the redraw is posted.
                        synchronized (db) {
                            db.searchCards(params, res);
                            mCount = res.sum();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Adapter updates must run on the UI thread; this goes through
                                    // mAdapter so a rebuilt list also redraws.
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }).start();
            } else if (mCount == 0) {
                // A zero count shows "-", and the title stays in the third column.
                setText(v, "-", "", mRow.getTitle());
            } else {
                // A positive count, such as 12, shows "12" with the title moved to the second
                // column.
                setText(v, String.valueOf(mCount), mRow.getTitle(), "");
            }
        }

        /**
         * Opens the card search with the filter chain plus this row, sorted by name and passed as
         * a serialized parameter string.
         */
        @Override
        public void handleClick() {
            SearchCardParams params = new SearchCardParams();
            applyFilters(params);
            params.sortByName();
            mRow.apply(params, getColl());
            String paramsStr = params.serialize();

            Intent searchIntent = new Intent(CollectionActivity.this, SearchListActivity_Coll.class);
            searchIntent.putExtra("searchParams", paramsStr);
            startActivity(searchIntent);
        }

        @Override
        public void handleLongClick() {
            // Rows with an empty param, like "All Cards", add nothing to the chain, so a
            // long-press on them is ignored.
            if (mRow.getParam().length() == 0)
                return;

            // The new chain is the current filters plus this row; two filters and this row give
            // three strings, in order.
            String[] f = new String[mFilters.size() + 1];
            for (int i = 0; i < mFilters.size(); i++) {
                f[i] = mFilters.get(i).serialize();
            }
            f[mFilters.size()] = mRow.serialize();

            Intent searchIntent = new Intent(CollectionActivity.this, CollectionActivity.class);
            searchIntent.putExtra("filters", f);
            startActivity(searchIntent);
        }

        @Override
        public int getViewId() {
            return R.layout.list_coll_row;
        }
    }

    /**
     * The layout must contain R.id.listView, which onCreate and refreshCollList look up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

}
