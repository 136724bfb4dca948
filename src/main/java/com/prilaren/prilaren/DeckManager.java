/*
 * Keeps one shared deck in memory, tied to a URI that is stored as a string in the private
 * "deckManager" preferences. loadDeck can first overwrite the URI's content with given text, then
 * reads the text back, parses it into a fresh Deck while holding the card database lock, records
 * the URI and notifies listeners. Edits such as addCard and setDeckNotes change the deck, rewrite
 * the whole serialized deck to the current URI, then notify. With no stored URI the deck lives in
 * a ".unsaved.dec" scratch file, created empty when needed, and instance() picks between the
 * stored deck and a new one.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.Deck;
import com.prilaren.decked.DeckFormatter;
import com.prilaren.decked.DeckLoader;
import com.prilaren.prilaren.data.InputStreamHelper;
import com.prilaren.prilaren.data.OutputStreamHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DeckManager {

    /**
     * Holds the full deck URI string written by setPrefDeckPath, not just a display name.
     */
    public static final String DECK_NAME_PREF_KEY = "deckName4";

    public interface DeckManagerListener {
        void deckChanged(DeckManager manager, DeckChangeEvent event);
    }

    /**
     * Called in insertion order by notifyListeners; a listener added twice is called twice.
     */
    List<DeckManagerListener> mListeners = new ArrayList<DeckManagerListener>();

    /**
     * Replaced only by loadDeck, and only after the new text has been read and parsed.
     */
    private Deck mDeck;
    /**
     * Carries no data; notifyListeners passes null where an event would go.
     */
    public class DeckChangeEvent {

    }


    /**
     * Created lazily by instance(Context); later calls return the same object whatever context
     * they pass.
     */
    static DeckManager instance;

    private boolean hasPrefDeck(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("deckManager", Context.MODE_PRIVATE);
        String deckName = prefs.getString(DECK_NAME_PREF_KEY, null);
        return deckName != null;
    }

    /**
     * The fallback can create the scratch file as a side effect (see getUnsavedPath).
     */
    private Uri getPrefDeckPath(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("deckManager", Context.MODE_PRIVATE);
        String deckName = prefs.getString(DECK_NAME_PREF_KEY, null);
        if (deckName != null) {
            return Uri.parse(deckName);
        }
        return getUnsavedPath(c);
    }

    private Uri getDeckPath(Context c) {
        return getPrefDeckPath(c);
    }

    /**
     * Relies on Uri.equals, so the argument must have the same string form as the stored URI to
     * match.
     */
    public boolean isDeckPath(Context c, Uri uri) {
        return getDeckPath(c).equals(uri);
    }


    public String getDeckName(Context c, boolean includeExt) {
        return DeckedUtils.filenameFromUri(c, getPrefDeckPath(c), ".dec", includeExt);
    }
    /**
     * Paths from getBaseDir are file URIs and count as local; any other scheme, such as content
     * URIs, counts as external.
     */
    public String getDeckSource(Context c) {
        if (getPrefDeckPath(c).getScheme().equals("file")) {
            return "local";
        } else {
            return "external";
        }
    }

    /**
     * commit() writes synchronously, so a later read of the preferences sees the new path.
     */
    private void setPrefDeckPath(Context context, Uri path) {
        SharedPreferences prefs = context.getSharedPreferences("deckManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DECK_NAME_PREF_KEY, path.toString());

        editor.commit();
    }

    public String serializeDeck() {
        return new DeckFormatter(mDeck).exportDec();
    }

    /**
     * A null deckdata reads whatever the URI already holds; any non-null value, even "", replaces
     * the content first with truncating "wt" mode. For example, newDeck passes "", which empties
     * the file, reads back "" and yields an empty Deck. If writing or reading throws, mDeck and
     * the stored path keep their old values.
     */
    public void loadDeck(final Context ctx, final Uri path, final String deckdata) throws IOException {
        DeckedUtils.logi(this, "Loading " + path + " deckdata=" + (deckdata == null ? "(null)" : "present"));
        if (deckdata != null) {
            // Write the contents of deckdata to the deck path
            new OutputStreamHelper() {

                @Override
                public OutputStream createStream() throws IOException {
                    return ctx.getContentResolver().openOutputStream(path, "wt");
                }

                @Override
                public void run(OutputStream os) throws IOException {
                    // getBytes() encodes with the platform default charset.
                    os.write(deckdata.getBytes());
                }
            }.execute();
        }

        String decData = new InputStreamHelper() {
            @Override
            public InputStream createStream() throws IOException {
                return ctx.getContentResolver().openInputStream(path);
            }

            @Override
            public void run(InputStream is) throws IOException {
                setReturn(InputStreamHelper.readString(is));
            }
        }.executeWithReturn().toString();

        Deck deck = new Deck();
        CardDatabase cardDb = DeckedApp.instance(ctx).getCardDb(ctx);
        // Other code that also synchronizes on this database object cannot use it while parsing
        // runs.
        synchronized (cardDb) {
            new DeckLoader(deck, cardDb).loadDec(decData);
        }
        mDeck = deck;
        // The path is stored only after a successful parse, so a failing file never becomes the
        // remembered deck.
        setPrefDeckPath(ctx, path);
        notifyListeners();
    }

    /**
     * Truncates and rewrites the current deck file with the full serialized deck; failures are
     * shown to the user rather than thrown.
     */
    public void save(final Context ctx) {
        try {
            new OutputStreamHelper() {

                @Override
                public OutputStream createStream() throws IOException {
                    return ctx.getContentResolver().openOutputStream(getDeckPath(ctx), "wt");
                }

                @Override
                public void run(OutputStream os) throws IOException {
                    os.write(serializeDeck().getBytes());
                }
            }.execute();
        } catch (IOException e) {
            DeckedUtils.showError(ctx, "Error saving deck", e);
        }
    }

    /**
     * Uses the external directory when it exists after mkdirs (its return value is ignored),
     * otherwise the app's internal files directory.
     */
    File getBaseDir(Context context) {
        File baseDir = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.prilaren/decks");
        baseDir.mkdirs();
        if (baseDir.exists()) {
            return baseDir;
        }
        return context.getFilesDir();
    }


   /**
    * Creating an empty file when it is missing gives the returned URI content to read; an
    * IOException here becomes an unchecked RuntimeException.
    */
   public Uri getUnsavedPath(Context context) {
        File unsavedFile = new File(getBaseDir(context), ".unsaved.dec");
        if (!unsavedFile.exists()) {
            try {
                OutputStreamHelper.writeToFile(unsavedFile, "");
            } catch (IOException e) {
                throw new RuntimeException("Error getting unsaved path", e);
            }
        }

        return Uri.fromFile(unsavedFile);
    }

    public boolean isUnsaved(Context ctx) {
        return getDeckPath(ctx).equals(getUnsavedPath(ctx));
    }

    /**
     * Loading "" empties the scratch file, so anything left in the unsaved deck is lost.
     */
    public void newDeck(Context ctx) {

        try {
            loadDeck(ctx, getUnsavedPath(ctx), "");
        } catch (IOException e) {
            DeckedUtils.showError(ctx, "Error loading new deck", e);
        }
    }

    public Deck getDeck() {
        return mDeck;
    }

    /**
     * Example: "Burn.dec" becomes baseDir/Burn.dec; the current deck text is written there and
     * that file becomes the active deck. An existing file of that name is overwritten.
     */
    public void saveAs(Context context, String deckName) throws IOException {
        // Names must be non-blank before their extension (the Save As dialog appends ".dec") and
        // contain no "/", keeping the file directly in the base dir. No ".dec" extension is added.
        if (FileNameUtils.getBaseName(deckName).trim().length() == 0) {
            throw new IOException("Filename cannot be blank");
        }
        if (deckName.contains("/")) {
            throw new IOException("Filename cannot contain /");
        }
        File file = new File(getBaseDir(context), deckName);
        loadDeck(context, Uri.fromFile(file), serializeDeck());

    }

    void notifyListeners() {
        for (DeckManagerListener listener : mListeners) {
            listener.deckChanged(this, null);
        }
    }

    void addListener(DeckManagerListener listener) {
        mListeners.add(listener);
    }
    void removeListener(DeckManagerListener listener) {
        mListeners.remove(listener);
    }

    public void addCard(Context c, Card card, boolean mainDeck, int count) {
        (mainDeck ? mDeck.main() : mDeck.sb()).addCard(card, count);
        save(c);
        notifyListeners();
    }

    public void setDeckNotes(Context context, String notes) {
        mDeck.setNotes(notes);
        save(context);
        notifyListeners();
    }

    /**
     * Only the first call loads: the stored URI with null deckdata so its content is kept; if that
     * throws IOException, or nothing is stored, it falls back to newDeck.
     */
    public static DeckManager instance(Context c) {
        if (instance == null) {
            instance = new DeckManager();
            if (instance.hasPrefDeck(c)) {
                try {
                    instance.loadDeck(c, instance.getPrefDeckPath(c), null);
                } catch (IOException e) {
                    instance.newDeck(c);
                }
            } else {
                instance.newDeck(c);
            }
        }
        return instance;

    }

}
