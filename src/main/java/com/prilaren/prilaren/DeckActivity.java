/*
 * Shows the current deck as a sectioned card list and is the hub for deck file actions. Each
 * refresh asks DeckManager for the deck, has the shared CardSorter split it into groups, and
 * rebuilds one adapter section per group beneath a header showing the deck name and card counts.
 * onCreate registers the activity with the DeckManager and CollectionManager singletons so their
 * change callbacks re-run refresh, and onDestroy unregisters it. Menu items and the manage dialog
 * start the load, save, import, export and share flows. The external document flows go out through
 * startActivityForResult with the request codes below and finish in onActivityResult.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardList;
import com.prilaren.decked.CardSortType;
import com.prilaren.decked.CardSorter;
import com.prilaren.decked.Deck;
import com.prilaren.decked.DeckFormatter;
import com.prilaren.decked.DeckSortInfo;
import com.prilaren.decked.DeckSortItem;
import com.prilaren.prilaren.cardcam.CardCamActivity;
import com.prilaren.prilaren.data.CardUtils;
import com.prilaren.prilaren.data.InputStreamHelper;
import com.prilaren.prilaren.data.OutputStreamHelper;
import com.prilaren.prilaren.ui.CardRow;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.HelpManager;
import com.prilaren.prilaren.ui.SectionListAdapter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Implements both listener interfaces so the two singletons can call back into this activity.
 * mAdapter and mSorter are only assigned in onCreate, and refresh uses both, so a callback
 * arriving before onCreate would find them null.
 */
public class DeckActivity extends DbNavActivity implements DeckManager.DeckManagerListener, CollectionManager.CollectionManagerListener {
    /**
     * Holds one section per sorter group. refresh replaces all sections on every call rather than
     * editing them in place.
     */
    SectionListAdapter mAdapter;
    /**
     * Carries the sort type, search text and collection from one refresh to the next. Its current
     * type is also what SortDialog shows as checked.
     */
    CardSorter mSorter;

    /**
     * onActivityResult tells the three document flows apart only by these codes, so the codes must
     * stay distinct from each other.
     */
    public static final int ACTION_CREATE_DOCUMENT_CODE = 1232;
    public static final int ACTION_OPEN_DOCUMENT_CODE = 1233;
    public static final int ACTION_IMPORT_DOCUMENT_CODE = 1234;

    /**
     * Text sorting needs a search string, so that case opens a dialog and returns at once. The
     * sorter only changes if Search is pressed; Cancel leaves the previous sort in place.
     */
    private void setSortType(CardSortType sortType) {

        if (sortType==CardSortType.SORTBY_TEXT) {
            final EditText et=new EditText(getActivity());
            et.setSingleLine(true);
            et.setLines(1);
            new AlertDialog.Builder(getActivity())
            .setTitle("Search For")
            .setMessage("Enter text to search for")
            .setView(et)
            .setPositiveButton("Search", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                    // The type and the text are both set before refresh, so the next sortDeck sees
                    // a matching pair.
                    mSorter.setSortType(CardSortType.SORTBY_TEXT);
                    mSorter.setSortText(et.getText().toString());
                    refresh();
                    di.dismiss();
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                }
            }).show();
            // Without this return the code below would apply the text sort type right away, before
            // any search text had been entered.
            return;
        }

        if (sortType==CardSortType.SORTBY_COLL) {
            // The collection is fetched again on each call rather than cached. collectionChanged
            // relies on this to pick up a replaced or removed collection.
            CardCollection coll=CollectionManager.instance(getActivity()).getColl();

            // fall back to sorting by type if there is no collection
            if (coll!=null) {
                mSorter.setSortType(CardSortType.SORTBY_COLL);
                mSorter.setSortColl(coll);
            } else {
                mSorter.setSortType(CardSortType.SORTBY_TYPE);
            }
        } else {
            // Every other sort type needs no extra data and is applied directly.
            mSorter.setSortType(sortType);
        }
        refresh();
    }

    /**
     * No deck is kept in this class; every caller gets whatever the DeckManager singleton holds at
     * that moment.
     */
    Deck getDeck() {
        return DeckManager.instance(getActivity()).getDeck();
    }

    /**
     * Refresh the user interface with the current deck card list.
     */
    public void refresh() {
        // Locks the card database object for the whole sort, so other code that synchronizes on
        // the same object cannot run inside sortDeck.
        CardDatabase cd = DeckedApp.instance(getActivity()).getCardDb(getActivity());
        synchronized (cd) {
            mSorter.sortDeck(cd, getDeck());
        }

        // populate the adapter with cards.
        SectionListAdapter.Section sections[] = new SectionListAdapter.Section[mSorter.listCount()];
        for (int i = 0; i < mSorter.listCount(); i++) {
            CardList group = mSorter.list(i);
            sections[i] = mAdapter.createSection(group.name() + ": " + group.qty(), new DeckCardArrayAdapter(getActivity(), CardUtils.asList(group)));
        }
        // Sections are swapped in as a whole, and notifyDataSetChanged then redraws the list.
        mAdapter.setSections(sections);
        mAdapter.notifyDataSetChanged();

        // The header line has the form "name (source)", built from two separate DeckManager
        // lookups.
        String name = DeckManager.instance(this).getDeckName(this, true);
        String source = DeckManager.instance(this).getDeckSource(this);
        DeckedUtils.setTextViewText(mHeader, R.id.deckNameText, name + " (" + source + ")");

        // show the sideboard count only when the sideboard has cards
        int sbQty = getDeck().sb().totalQty();
        // With 60 main cards and 15 in the sideboard this reads "60 Main  15 Sideboard"; with an
        // empty sideboard it reads "60 cards".
        String countText = sbQty == 0 ? getDeck().main().totalQty() + " cards"
                : getDeck().main().totalQty() + " Main  " + sbQty + " Sideboard";
        DeckedUtils.setTextViewText(mHeader, R.id.deckCountText, countText);
    }

    @Override
    public void deckChanged(DeckManager dm, DeckManager.DeckChangeEvent e) {
        refresh();
    }

    //
    // CollectionManagerListener
    //

    @Override
    public void collectionChanged(CollectionManager cm, CollectionManager.CollChangeReason reason) {
        // Only a collection sort depends on the collection. Going back through setSortType
        // re-reads the collection, and if it is now gone the sort falls back to type.
        if (mSorter.getSortType() == CardSortType.SORTBY_COLL) {
            setSortType(CardSortType.SORTBY_COLL);
        }
    }


    //
    // Event Handlers
    //

    // Header display
    private View mHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The findViewById below runs after super.onCreate, so the layout must already be in place
        // at that point.
        super.onCreate(savedInstanceState);
        View rootView = findViewById(R.id.deck_root);

        // Created before the refresh call at the end of onCreate, which sorts with it.
        mSorter = new CardSorter();

        // Initialize the list view.
        mAdapter = new SectionListAdapter(getActivity(), R.layout.section_header, R.id.textView);
        mAdapter.setSimpleViewType(true);
        ListView lv = (ListView) rootView.findViewById(R.id.listView);

        // Added before setAdapter, because on older platform versions ListView only accepts header
        // views before an adapter is set.
        mHeader = getLayoutInflater().inflate(R.layout.deck_header, null);
        lv.addHeaderView(mHeader);

        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view, int position, long id) {

                // Position 0 is the header view, so a tap there opens the manage dialog instead of
                // a card.
                if (position == 0) {
                    onHeaderClicked();
                    return;
                }

                // account for the header position
                position--;

                // Guards the adapter lookups below against any position that would fall before the
                // first card row.
                if (position < 0) return;

                // find the offset into the card list.
                int section = mAdapter.getItemSection(position);
                int index = mAdapter.getItemSectionLoc(position);

                CardList cl = new CardList();
                // flatten fills cl with cards in sorter order and returns the index handed on as
                // firstIndex. mvids keeps that same order, so the pager's first page matches the
                // tapped card.
                int firstIndex = mSorter.flatten(cl, section, index);
                int mvids[] = new int[cl.count()];
                for (int ci = 0; ci < cl.count(); ci++)
                    mvids[ci] = cl.card(ci).mvid();

                // launch the card detail activity
                Intent i = new Intent(DeckActivity.this, CardPagerActivity_Deck.class);
                i.putExtra("firstIndex", firstIndex);
                i.putExtra("mvids", mvids);
                startActivity(i);
            }
        });

        // Registered only after the adapter and sorter exist, because both callbacks end in
        // refresh. The matching removal in onDestroy stops the singletons from calling into a
        // destroyed activity.
        DeckManager.instance(getActivity()).addListener(this);
        CollectionManager.instance(getActivity()).addListener(this);
        refresh();
    }

    @Override
    protected void onDestroy() {
        DeckManager.instance(getActivity()).removeListener(this);
        CollectionManager.instance(getActivity()).removeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_deck, menu);
        // Returns the base class result instead of a plain true, so the base class still decides
        // whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Let the user choose how to share this deck.
     */
    void shareDeck() {

        // Each button's array index is its case number in the switch below, so reorder both
        // together.
        final String buttons[] = {
                "Share Deck Online (best for Twitter or Facebook)",
                "Send Deck File (best for email)"
        };

        new AlertDialog.Builder(getActivity())
                .setTitle("Share Deck File")
                .setItems(buttons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch(which) {
                            case 0: shareDeckOnline(); break;
                            case 1: sendDeck();break;
                        }
                    }
                }).create().show();

    }

    /**
     * Dump out the deck so that it can be mailed/messaged/etc.
     */
    void sendDeck() {

        Activity activity = getActivity();

        try {
            DeckManager dm = DeckManager.instance(activity);
            final String deckname = dm.getDeckName(activity, true);
            // The temp file is named from the deck name with the false flag, gets a .dec suffix,
            // and receives the serialized deck before the scan starts.
            File tempFile = DropboxManager.createTempFile(activity, dm.getDeckName(activity, false), ".dec");
            OutputStreamHelper.writeToFile(tempFile, dm.serializeDeck());

            // Export HTML and text, too.

            final DeckFormatter fmt = new DeckFormatter(dm.getDeck());
            fmt.setTextSignature("Built with Decked Builder");

            // Ask the media scanner to scan so we can get a content: URI for sharing
            MediaScannerConnection.scanFile(this, new String[]{tempFile.getAbsolutePath()}, new String[]{"text/dec"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            // One send intent carries the .dec file as a stream plus plain text
                            // and HTML renderings. The chooser lets the user pick the receiving
                            // app every time.
                            Intent it = new Intent(Intent.ACTION_SEND);
                            it.setType("text/html");
                            it.putExtra(Intent.EXTRA_STREAM, uri);
                            it.putExtra(Intent.EXTRA_SUBJECT, deckname);
                            it.putExtra(Intent.EXTRA_TEXT, fmt.exportText(deckname,mSorter));
                            it.putExtra(Intent.EXTRA_HTML_TEXT,fmt.exportHtml(mSorter));
                            startActivity(Intent.createChooser(it, "Send .dec"));
                        }
                    });
        } catch (IOException e) {
            // A failure creating or writing the temp file ends here, and no scan or chooser is
            // started.
            DeckedUtils.showError(activity, "Error saving deck", e);
        }
    }

    /**
     * Upload this deck so it can be shared online.
     */
    void shareDeckOnline() {

        Activity activity = getActivity();
        // The upload runs as an async task that is given this activity.
        UploadDeckAsyncTask at = new UploadDeckAsyncTask(activity);
        at.execute();
    }

    /**
     * Open dropbox.
     */
    void startDropbox() {
        // Looks up a launch intent for one fixed package name. A null result means that app is not
        // installed, which gives a toast instead of a launch.
        final PackageManager pm = getActivity().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage("com.dropbox.android");

        if (intent == null) {
            Toast.makeText(getActivity(), "Unable to find Dropbox", Toast.LENGTH_LONG).show();
        } else {
            startActivity(intent);
        }
    }

    /**
     * Save a deck as a file.
     */
    void saveDeckAs(final String newname) {

        // This path in the deck base directory is used only for the existence check. The save
        // itself goes through DeckManager.saveAs with the bare name.
        final File deckFile = new File(DeckManager.instance(this).getBaseDir(this), newname);

        // The save runs immediately when no file of that name exists, otherwise only after the
        // user picks Replace.
        promptReplace(deckFile, new Runnable() {
            @Override
            public void run() {
                try {
                    DeckManager.instance(getActivity()).saveAs(getActivity(), newname);

                    Toast.makeText(getActivity(), "Saved " + newname, Toast.LENGTH_SHORT).show();

                    // The help is keyed by "decksave", so each help key is tied to one message.
                    HelpManager.showFirstTimeHelp(getActivity(), "decksave", R.string.help_savedeck);
                } catch (IOException e) {
                    DeckedUtils.showError(getActivity(), "Error saving deck", e);
                }
            }
        });
    }

    /**
     * Create a new empty deck.
     */
    void newDeck() {
        DeckManager.instance(getActivity()).newDeck(getActivity());
    }

    /**
     * Load a deck from a list (with filename lookup).
     */
    void loadDeck() {
        // Internal decks are picked in a separate activity; nothing comes back to this activity
        // through a result.
        Intent intent = new Intent(getActivity(), LoadDeckActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * The document picker intents and persistable URI permissions used by the external flows need
     * API 19. Below that, the user sees a message and false is returned.
     */
    private boolean checkKitkat() {
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT) {
            DeckedUtils.showMessage(this, "Android 4.4+ required.");
            return false;
        }

        return true;
    }

    /**
     * Load a deck from an arbitrary location.
     */
    void loadDeckExternal() {

        // External loading depends on ACTION_OPEN_DOCUMENT, so it stops here on older platform
        // versions.
        if (!checkKitkat()) return;

        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The type filter accepts any file; the .dec extension is only checked in
            // checkFilename once a file has been chosen.
            intent.setType("*/*");
            startActivityForResult(intent, ACTION_OPEN_DOCUMENT_CODE);
        } catch (Exception e) {
            DeckedUtils.showError(this, "Unable to launch", e);
        }
    }

    /**
     * Import a deck from an arbitrary location.
     */
    void importDeck() {
        try {
            // Unlike loadDeckExternal there is no KitKat check here. The chosen content is read
            // into a string in onActivityResult, and no URI permission is persisted for it.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, ACTION_IMPORT_DOCUMENT_CODE);

        } catch (Exception e) {
            DeckedUtils.showError(this, "Unable to launch", e);
        }
    }

    /**
     * Runs r directly if the file is missing, otherwise only after Replace is confirmed. Any
     * exception r throws, including the RuntimeException that completeImportDeck wraps around an
     * IOException, becomes an error dialog. Cancel does nothing.
     */
    void promptReplace(final File file, final Runnable r) {

        if (!file.exists()) {
            try {
                r.run();
            } catch (Exception e) {
                DeckedUtils.showError(DeckActivity.this, "Error in promptReplace", e);
            }
            return;
        }

        new AlertDialog.Builder(this)
                .setTitle("File Exists")
                .setMessage("'" + file.getName() + "' already exists.")
                .setPositiveButton("Replace", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            r.run();
                        } catch (Exception e) {
                            DeckedUtils.showError(DeckActivity.this, "Error in promptReplace", e);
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

    void completeImportDeck(final String importname, final String deckData) throws IOException {
        final DeckManager dm = DeckManager.instance(this);

        // The imported deck's target is the base directory plus the name taken from the source
        // URI. loadDeck receives that file URI together with the text already read in.
        final File savePath = new File(dm.getBaseDir(this), importname);

        promptReplace(savePath, new Runnable() {
            @Override
            public void run() {
                try {
                    dm.loadDeck(DeckActivity.this.getActivity(), Uri.fromFile(savePath), deckData);
                } catch (IOException e) {
                    // Runnable.run cannot throw checked exceptions, so the IOException is rethrown
                    // unchecked, and promptReplace shows it.
                    throw new RuntimeException(e);
                }
            }
        });

    }

    /**
     * Export this deck so another app can share it.
     */
    void exportDeck() {

        try {
            DeckManager dm = DeckManager.instance(this);
            final String deckname = dm.getDeckName(this, true);
            // The export file name is the deck name exactly as getDeckName(this, true) returns it,
            // with no suffix added here.
            File exportDir = DeckedUtils.getExportDir();
            final File exportPath = new File(exportDir, deckname);

            // Writes over any existing file of that name without going through promptReplace.
            OutputStreamHelper.writeToFile(exportPath, dm.serializeDeck());

            // Ask the media scanner to scan
            MediaScannerConnection.scanFile(this, new String[]{exportPath.getAbsolutePath()}, new String[]{"text/dec"},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            // A plain send intent with a wildcard type. Unlike sendDeck there is
                            // no chooser and no text body, only the file stream and a subject.
                            Intent it = new Intent(Intent.ACTION_SEND);
                            it.setType("*/*");
                            it.putExtra(Intent.EXTRA_STREAM, uri);
                            it.putExtra(Intent.EXTRA_SUBJECT, deckname);
                            startActivity(it);
                        }
                    });

        } catch (Exception e) {
            DeckedUtils.showError(this, "Unable to launch", e);
        }

    }

    /**
     * Only names ending in ".dec" pass, and the check is case-sensitive, so "burn.DEC" is rejected
     * with a message.
     */
    private boolean checkFilename(Uri uri) {
        String filename = DeckedUtils.filenameFromUri(this, uri, null, false);

        if (filename.endsWith(".dec")) {
            return true;
        }

        DeckedUtils.showMessage(this, "Not a .dec file");
        return false;
    }

    // Commit to using a uri indefinitely
    private void persistUri(Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final int modeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            final int takeFlags = data.getFlags() & modeFlags;
            getContentResolver().takePersistableUriPermission(data.getData(), takeFlags);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // Cancelled or failed picks skip all handling, but the base class is still called below.
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    // The opened document is loaded by URI with null data, so the deck content
                    // comes from the document itself.
                    case ACTION_OPEN_DOCUMENT_CODE:
                        if (!checkFilename(data.getData())) {
                            break;
                        }
                        persistUri(data);
                        DeckManager.instance(this).loadDeck(this, data.getData(), null);
                        break;

                    // The newly created document URI is passed together with the current
                    // serialized deck, so the deck now showing is the data bound to that URI.
                    case ACTION_CREATE_DOCUMENT_CODE:
                        if (!checkFilename(data.getData())) {
                            break;
                        }
                        persistUri(data);
                        DeckManager.instance(this).loadDeck(this, data.getData(),
                                DeckManager.instance(this).serializeDeck());
                        break;

                    case ACTION_IMPORT_DOCUMENT_CODE: {
                        if (!checkFilename(data.getData())) {
                            break;
                        }
                        // createStream opens the picked content, and run reads the whole stream
                        // into a string stored with setReturn. executeWithReturn then hands back
                        // that stored value.
                        InputStreamHelper helper = new InputStreamHelper() {
                            @Override
                            public InputStream createStream() throws IOException {
                                return getContentResolver().openInputStream(data.getData());
                            }

                            @Override
                            public void run(InputStream fis) throws IOException {
                                setReturn(InputStreamHelper.readString(fis));
                            }
                        };

                        String importContent = helper.executeWithReturn().toString();

                        // The import name comes from the URI with ".dec" as its default suffix.
                        // The replace prompt happens inside completeImportDeck.
                        completeImportDeck(DeckedUtils.filenameFromUri(this, data.getData(), ".dec", true), importContent);
                    }
                    break;
                }
            } catch (IOException e) {
                DeckedUtils.showError(this, "onActivityResult error", e);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Save a deck as a file.
     */
    void saveDeck(final boolean external) {
        // Only the external path needs KitKat; saving to internal storage works on any version.
        if (external && !checkKitkat()) return;

        Activity activity = getActivity();

        // An unsaved deck gets an empty prompt, otherwise its current name. selectAll means typing
        // replaces the whole prefilled name.
        String deckname = DeckManager.instance(activity).isUnsaved(activity)
                ? "" :
        DeckManager.instance(activity).getDeckName(activity, false);

        final EditText et = new EditText(activity);
        et.setSingleLine(true);
        et.setLines(1);
        et.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        et.setText(deckname);
        et.selectAll();

        new AlertDialog.Builder(activity)
                .setTitle("Save Deck As")
                .setMessage("Enter a new deck filename")
                .setView(et)
                .setPositiveButton("Save As", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        String filename = et.getText().toString();
                        if (external) {
                            // ".dec" is always appended, so typing "burn.dec" gives
                            // "burn.dec.dec". Saved internally, DeckManager.saveAs refuses an
                            // entry that is blank before it.
                            saveDeckExternal(filename + ".dec");
                        } else {
                            saveDeckAs(filename + ".dec");
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
            }
        }).show();
    }

    /**
     * The name is only a suggested title for the picker. The actual save finishes in
     * onActivityResult under ACTION_CREATE_DOCUMENT_CODE.
     */
    private void saveDeckExternal(String filename) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, filename);
        startActivityForResult(intent, ACTION_CREATE_DOCUMENT_CODE);
    }


    void editNotes() {
        // No single-line limit is set here, so notes can span several lines. The field starts with
        // the deck's existing notes.
        final EditText et = new EditText(getActivity());
        et.setText(getDeck().notes());

        new AlertDialog.Builder(getActivity())
                .setTitle("Deck Notes")
                .setMessage("Enter Deck Notes")
                .setView(et)
                .setPositiveButton("Set Notes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        // Notes change only when Set Notes is pressed; Cancel keeps the old ones.
                        DeckManager.instance(getActivity()).setDeckNotes(getActivity(), et.getText().toString());
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
            }
        }).show();
    }


    void manageDeck() {
        // Shown as a fragment so it goes through the support fragment manager.
        new ManageDeckDialog().show(getSupportFragmentManager(), "mdf");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menuitem_manage:
                manageDeck();
                return true;

            case R.id.menuitem_notes:
                editNotes();
                return true;

            case R.id.menuitem_addlands:
                addLands();
                return true;

            case R.id.menuitem_sort:
                SortDialog sd = new SortDialog();
                // Fragment arguments take primitives, so the sort type travels as its swig int
                // value. SortDialog turns it back into an enum with swigToEnum.
                sd.setArguments(new BundleBuilder().putInt("selectedSort", mSorter.getSortType().swigValue()).getBundle());
                sd.show(getSupportFragmentManager(), "ff");
                return true;

            case R.id.menuitem_share:
                shareDeck();
                return true;

            case R.id.menuitem_test:
                testDeck();
                return true;

            case R.id.menuitem_cardcam:
                startCardCam();
                return true;
            case R.id.menuitem_stats:
                showStats();
                return true;
            case R.id.menuitem_price:
                priceDeck();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * The "mode" extra tells the camera activity that its results are for the deck.
     */
    void startCardCam() {
        Intent i = new Intent(getActivity(), CardCamActivity.class);
        i.putExtra("mode", "deck");
        getActivity().startActivity(i);
    }

    void priceDeck() {
        Intent i = new Intent(getActivity(), PriceDeckActivity.class);
        getActivity().startActivity(i);
    }

    void addLands() {
        Intent i = new Intent(getActivity(), AddLandsActivity.class);
        getActivity().startActivity(i);
    }

    private void testDeck() {
        Intent i = new Intent(getActivity(), DeckTestActivity.class);
        getActivity().startActivity(i);
    }

    private void showStats() {
        Intent i = new Intent(getActivity(), DeckStatsActivity.class);
        getActivity().startActivity(i);
    }


    /**
     * A header tap behaves the same as the Manage menu item.
     */
    private void onHeaderClicked() {
        manageDeck();
    }


    /**
     * Simple section adapter that displays an element of a deck. Not multi-selecting.
     */
    public class DeckCardArrayAdapter extends ArrayAdapter<Card> {

        /**
         * The rows inflate list_card_row, and each one is filled through getView below.
         */
        public DeckCardArrayAdapter(Context context, List<Card> cards) {
            super(context, R.layout.list_card_row, R.id.nameText, cards);
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {

            // Check if an existing view is being reused, otherwise inflate the view
            if (view == null) {
                // Views are only inflated when none is handed in for reuse; a recycled row skips
                // this step.
                LayoutInflater inflater = (LayoutInflater)
                        getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.list_card_row, null);
            }

            Card c = getItem(pos);

            // Called for both new and recycled views, so every row is rebound to the card at pos.
            CardRow.setupCardRow(getActivity(), view, c, true);

            return view;
        }
    }

    /**
     * A sort dialog fragment to show the sorting options.
     */
    public static class SortDialog extends DialogFragment {
        /**
         * The framework needs an empty public constructor to recreate the fragment.
         */
        public SortDialog() {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Activity a = getActivity();

            // determine the sort options
            DeckSortInfo sortInfo = new DeckSortInfo();
            int cnt = sortInfo.getSortItemCount();

            String names[] = new String[cnt];
            final CardSortType sortTypes[] = new CardSortType[cnt];
            for (int i = 0; i < cnt; i++) {
                DeckSortItem di = sortInfo.getSortItem(i);
                sortTypes[i] = di.getSortType();
                names[i] = di.getName();
            }

            // get the current sort item selected
            CardSortType selectedSort = CardSortType.swigToEnum(getArguments().getInt("selectedSort"));
            // Stays at 0, the first item, when the stored sort type is not among the listed items.
            int checked = 0;
            for (int i = 0; i < sortTypes.length; i++) {
                if (sortTypes[i] == selectedSort) {
                    checked = i;
                    break;
                }
            }

            // The click casts the host to DeckActivity, so this dialog only works when shown from
            // that activity. It applies the chosen type by index and closes.
            return new AlertDialog.Builder(a)
                    .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int idx) {
                             ((DeckActivity) getActivity()).setSortType(sortTypes[idx]);
                            dlg.dismiss();
                        }
                    })
                    .setTitle("Sort Deck By")
                    .create();
        }
    }

    /**
     * A dialog fragment to create, load and save the deck file.
     */
    public static class ManageDeckDialog extends DialogFragment {

        /**
         * Left empty so the framework can rebuild the fragment.
         */
        public ManageDeckDialog() {
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            AlertDialog.Builder ab=new AlertDialog.Builder(getActivity());

            ab.setTitle("Manage Deck File");

            SectionListAdapter sadapter=new SectionListAdapter(getActivity(), R.layout.section_header, R.id.textView );
            sadapter.setSimpleViewType(true);

            ArrayAdapter<String> mdaa = new ArrayAdapter<String>(getActivity(), R.layout.list_text_row, R.id.textView, new String[] {"New Deck"});
            ArrayAdapter<String> loadaa = new ArrayAdapter<String>(getActivity(), R.layout.list_text_row, R.id.textView, new String[] {"From Internal Storage","From External Storage", "Import"});
            ArrayAdapter<String> saveaa = new ArrayAdapter<String>(getActivity(), R.layout.list_text_row, R.id.textView, new String[] {"To Internal Storage", "To External Storage", "Export"});

            // The section headers take flat positions too: 0 is Manage Deck, 1 New Deck, 2 Load
            // Deck, 3 to 5 the load rows, 6 Save Deck, and 7 to 9 the save rows.
            SectionListAdapter.Section sections[]=new SectionListAdapter.Section[3];
            sections[0]=sadapter.createSection("Manage Deck", mdaa);
            sections[1]=sadapter.createSection("Load Deck", loadaa);
            sections[2]=sadapter.createSection("Save Deck", saveaa);

            sadapter.setSections(sections);

            ab.setAdapter(sadapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleClick(which);
                }
            });

            return ab.create();
        }

        // Positions include the section headers at 0, 2 and 6.
        void handleClick(int which) {
            DeckActivity a = (DeckActivity) getActivity();


            // In a demo build only position 1, New Deck, goes through; every other tap shows the
            // demo dialog.
            if (DemoHelper.isDemoBuild() && which !=1) {
                DemoHelper.showDemoDialog(getActivity());
                return;
            }

            // Header positions 0, 2 and 6 match no case, so tapping a header does nothing.
            switch (which) {
                case 1: a.newDeck(); break;

                case 3: a.loadDeck(); break;
                case 4: a.loadDeckExternal(); break;
                case 5: a.importDeck(); break;

                case 7: a.saveDeck(false); break;
                case 8: a.saveDeck(true); break;
                case 9: a.exportDeck(); break;
            }
        }
    }

    /**
     * Returns the activity itself, so code here that calls getActivity gets this activity as its
     * context.
     */
    Activity getActivity() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deck;
    }


}
