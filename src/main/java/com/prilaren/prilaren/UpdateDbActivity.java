/*
 * Lets the user check for and install a database update. onCreate disables the update button, then
 * starts a background thread that calls checkForUpdate. Back on the UI thread, it stores the
 * result in mUpdateInfo, shows its message, and enables the button only if an update exists. A
 * long press on the status text opens manualUpdate, which replaces mUpdateInfo with a hand-built
 * download URL. The button runs updateDatabase, which downloads that URL into a temporary cache
 * file, installs it through DbDir and, on success, restarts the app via postInstallUpdate.
 */
package com.prilaren.prilaren;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prilaren.prilaren.data.DownloadFileAsyncTask;
import com.prilaren.prilaren.ui.DbNavActivity;

import java.io.File;
import java.io.IOException;

public class UpdateDbActivity extends DbNavActivity {
    /**
     * Shared by the check thread's UI callback, the manual dialog and updateDatabase. It is null
     * until one of the first two sets it, and the button stays disabled while it is null.
     */
    DbDir.UpdateInfo mUpdateInfo;

    Button getUpdateBtn() { return (Button)findViewById(R.id.update_btn); }

    void setStatusText(String txt) {
        // Looks the status view up under the activity's content root.
        DeckedUtils.setTextViewText(findViewById(android.R.id.content), R.id.status_txt, txt);
    }
    TextView getStatusText() {
        return (TextView)findViewById(R.id.status_txt);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.update_db;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUpdateInfo = null;
        // Stays disabled until a check or a manual entry says there is something to download.
        getUpdateBtn().setEnabled(false);
        getUpdateBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDatabase();
            }
        });

        // A long press is the only way into the manual version dialog.
        getStatusText().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                manualUpdate();
                return true;
            }
        });

        setStatusText("Checking for updates...");
        new Thread() {
            public void run () {
              DbDir.UpdateInfo upInfo;
              try {
                  upInfo = DbDir.getInstance().checkForUpdate();
              } catch (IOException e) {
                  // A failed check becomes a no-update result carrying the error message, so the
                  // status line shows the message and the button stays off.
                  upInfo = new DbDir.UpdateInfo();
                  upInfo.hasUpdate = false;
                  upInfo.statusMessage = e.getMessage();
              }
              final DbDir.UpdateInfo checked = upInfo;
              // Fields and views are only touched on the UI thread.
              runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                      // A manual version chosen meanwhile stays.
                      if (mUpdateInfo != null)
                          return;
                      mUpdateInfo = checked;
                      setStatusText(mUpdateInfo.statusMessage);
                      getUpdateBtn().setEnabled(mUpdateInfo.hasUpdate);
                  }
              });


            }
        }.start();
    }

    public void manualUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Title");

        // Set up the input
        final EditText input = new EditText(this);
        // Plain text input for the version to download
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        // Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The typed text is used as-is as the version part of the file name.
                String txt = input.getText().toString();
                mUpdateInfo = new DbDir.UpdateInfo();
                mUpdateInfo.hasUpdate = true;
                // Typing 42, for example, gives the file name dbdir-42.zip under the fixed update
                // location.
                mUpdateInfo.downloadUrl = "http://files.cardapp.example/latest-db-updates/dbdir-" + txt + ".zip";
                setStatusText("Manual Update to " + txt);
                // A manual entry enables the button even if the automatic check found nothing.
                getUpdateBtn().setEnabled(true);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    public void updateDatabase() {
        // Disabled at once so a second tap cannot start another download while this one runs.
        getUpdateBtn().setEnabled(false);

        try {
            // The download target goes in the external cache directory.
            final File tempFile = File.createTempFile("tmpdbdir", "zip", UpdateDbActivity.this.getExternalCacheDir());
            new DownloadFileAsyncTask(this, tempFile, "Downloading update") {
                @Override
                protected void onPostExecute(final Exception e) {
                    // The base-class completion runs first; then the outcome is reported in the
                    // status line.
                    super.onPostExecute(e);
                    if (e != null)
                        setStatusText("Error downloading file:"+e.getMessage());
                    else {
                        try {
                            // Installs from the downloaded file. Any exception stops here with its
                            // message in the status line, and no restart happens.
                            DbDir.getInstance().installUpdate(UpdateDbActivity.this, tempFile);
                        } catch (Exception en) {
                            setStatusText("Error installing file:"+en.getMessage());
                            return;
                        }

                        postInstallUpdate();

                    }
                }
            }.execute(mUpdateInfo.downloadUrl);
        } catch (IOException e) {
            // Only a failure to create the temporary file lands here; download and install errors
            // go to the status line.
            DeckedUtils.showError(this, "Error installing update", e);
        }

    }

    void postInstallUpdate() {
        // Schedule a restart of the app, then kill the process so the new database is picked up
        PendingIntent mPendingIntent = PendingIntent.getActivity(UpdateDbActivity.this, 123456, new Intent(UpdateDbActivity.this, StartActivity.class), Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager mgr = (AlarmManager) UpdateDbActivity.this.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time, set to 100 ms from now.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        // Ends the process at once, so the alarm is what brings the app back.
        System.exit(0);
    }
}
