/*
 * Entry screen that prepares the app and then routes the launching intent. onCreate relaxes the
 * thread policy, starts billing, loads image prefs, shows the start layout, and asks for storage
 * permission if needed; either way startInstallDb runs next. If the database directory is found,
 * routing follows after a one-second delay; otherwise the database is installed on a background
 * task first. complete and onNewIntent both hand the intent to handleIntent. That method imports a
 * collection or a deck from the intent's data, or opens the search screen when there is no data.
 */
package com.prilaren.prilaren;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.prilaren.prilaren.data.InputStreamHelper;
import com.prilaren.prilaren.data.LoadCardImageAsyncTask;
import com.prilaren.prilaren.dialog.AsyncProgressDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class StartActivity extends Activity {
    private static int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 7033;

    /**
     * Wraps the support-library permission check; it returns true only for a granted result.
     */
    private boolean hasPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Lifts every thread restriction, so disk or network calls on the main thread are not
        // flagged for this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Binds the billing service now, so purchases are read before any screen asks for them.
        BillingHelper.instance(getApplicationContext());

        // Done before the layout is shown and before any intent is routed.
        LoadCardImageAsyncTask.SetupPrefs(this);
        setContentView(R.layout.start);

        // Without storage access, routing waits for the permission answer in
        // onRequestPermissionsResult.
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        } else
            startInstallDb();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The only permission ever requested here is storage, so continue regardless of the result.
        startInstallDb();
    }

    private void startInstallDb() {
        try {
            // When findBaseDir returns false, the database is installed first. If it throws, an
            // error is shown and no intent is routed.
            if (!DbDir.getInstance().findBaseDir(this))
                installDb();
            else
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        complete();
                    }
                }, 1000);
        } catch (Exception e) {
            DeckedUtils.showError(this, "Error finding database", e);
        }
    }

    private void installDb() {
        // Reveals the progress view from the start layout while installing.
        findViewById(R.id.dlg).setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Exception>() {
            @Override
            protected Exception doInBackground(Void... params) {
                try {
                    // Runs off the main thread. A failure is returned as the task result so it can
                    // be reported on the UI thread.
                    DbDir.getInstance().getBaseDir(StartActivity.this);
                } catch (Exception e) {
                    return e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Exception e) {
                // Routing only happens after a successful install.
                if (e != null)
                    DeckedUtils.showError(StartActivity.this, "Error installing database", e);
                else
                    complete();
            }
        }.execute();
    }

    /**
     * Reads the whole resource behind the URI as a string. http and https URIs are opened as URLs,
     * and any other scheme goes through the content resolver; IOExceptions reach the caller.
     */
    public String loadString(final Uri data) throws IOException {
        InputStreamHelper stream = new InputStreamHelper() {
            @Override
            public InputStream createStream() throws IOException {

                if ("http".equals(data.getScheme()) || "https".equals(data.getScheme()))
                    return new URL(data.toString()).openStream();
                else
                    return getContentResolver().openInputStream(data);
            }

            @Override
            public void run(InputStream inputStream) throws IOException {
                setReturn(InputStreamHelper.readString(inputStream));
            }
        };
        // executeWithReturn gives back what run passed to setReturn.
        return stream.executeWithReturn().toString();
    }

    void loadDeckFromIntent(Intent intent) {

        final Uri data = intent.getData();
        // The URI text is the dialog message and the URI is passed as user data. dialogExecute
        // does the load, and dialogCompleted gets its result: either the text or the IOException.
        AsyncProgressDialog dialog = new AsyncProgressDialog(this,"Loading Deck", data.toString(), data) {
            @Override
            public Object dialogExecute(Object userdata) {
                try {
                    return loadString(data);
                } catch (IOException e) {
                    return e;
                }
            }

            @Override
            public void dialogCompleted(Object rcv) {
                Context ctx = StartActivity.this;
                if (rcv instanceof Exception)
                    DeckedUtils.showError(ctx, "Error loading deck", (Exception)rcv);
                else {
                    DeckManager deckManager = DeckManager.instance(ctx);
                    String deckPath = data.getPath();

                    try {
                        // FileNameUtils.getName is applied twice, so deckName is the last name
                        // part of the URI path.
                        deckPath = FileNameUtils.getName(deckPath);

                        String deckName = FileNameUtils.getName(deckPath);
                        // The text is loaded at the manager's unsaved path rather than a path
                        // named after the file.
                        deckManager.loadDeck(ctx, deckManager.getUnsavedPath(ctx), rcv.toString());
                        Toast.makeText(StartActivity.this, "Loaded deck " + deckName, Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        DeckedUtils.showError(ctx, "Error loading deck", e);
                    }
                }

                // The deck screen opens after both success and failure.
                Intent intent = new Intent(StartActivity.this, DeckActivity.class);
                startActivity(intent);
            }
        };
        dialog.show();
    }

    void loadCollFromIntent(Intent intent) {

        final Uri data = intent.getData();
        AsyncProgressDialog dialog = new AsyncProgressDialog(this,"Loading Collection", data.toString(), data) {
            @Override
            public Object dialogExecute(Object userdata) {
                try {
                    return loadString(data);
                } catch (IOException e) {
                    return e;
                }
            }

            @Override
            public void dialogCompleted(Object rcv) {
                Context ctx = StartActivity.this;
                if (rcv instanceof Exception)
                    DeckedUtils.showError(StartActivity.this, "Error loading collection", (Exception)rcv);
                else {
                    // The path's base name becomes the stored collection's name; the toast shows
                    // the file name that saveNewCollection actually used.
                    String name = FileNameUtils.getBaseName(data.getPath());

                    try {
                        String coll = rcv.toString();
                        File file = CollectionManager.instance(ctx).saveNewCollection(ctx, coll, name);
                        Toast.makeText(StartActivity.this, "Loaded collection " + file.getName(), Toast.LENGTH_LONG).show();

                    } catch (IOException e) {
                        DeckedUtils.showError(ctx, "Error loading collection", e);
                    }
                }
                // As with decks, the collection screen opens whether or not the import worked.
                Intent intent = new Intent(ctx, CollectionActivity.class);
                startActivity(intent);
            }
        };
        dialog.show();
    }

    void handleIntent(Intent intent) {
        if (intent.getData() != null) {
            // Intents carrying data are routed by extension: "coll2" goes to collection import and
            // any other extension to deck import.
            if (FileNameUtils.getExtension(intent.getData().getPath()).equals("coll2"))
                this.loadCollFromIntent(intent);
            else
                this.loadDeckFromIntent(intent);
        } else {
            // A plain launch with no data opens the search screen.
            Intent search = new Intent(this, SearchActivity.class);
            startActivity(search);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent to the running activity is routed right away, without the database check
        // done in onCreate.
        handleIntent(intent);
    }

    private void complete() {
        // Routes the intent that first started the activity.
        handleIntent(getIntent());
    }
}
