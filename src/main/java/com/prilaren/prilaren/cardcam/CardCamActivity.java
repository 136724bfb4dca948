/*
 * Runs a card-scanning camera screen. The camera opens on resume once camera permission is
 * granted, its preview starts when both the camera and the surface exist, and it is released on
 * pause. Each preview frame is written to a cache file and matched against the set model chosen
 * through the set dialog, and each new match is appended to the scanned list. The list dialogs
 * reach that list through getCardList and call back here to add or clear it, and the status line
 * is refreshed after every change.
 */
package com.prilaren.prilaren.cardcam;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardExpansion;
import com.prilaren.decked.CardList;
import com.prilaren.prilaren.CollectionManager;
import com.prilaren.prilaren.DbDir;
import com.prilaren.prilaren.DeckManager;
import com.prilaren.prilaren.DeckedApp;
import com.prilaren.prilaren.DemoHelper;
import com.prilaren.prilaren.R;
import com.prilaren.prilaren.ui.DbNavActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import quavino.OpenCvRecogEngine;

/**
 * Card camera. Each preview frame's grey (Y) plane goes to the recognition engine; a card matched
 * above the cutoff is added to the scanned list once, until a frame shows no card or another
 * card. The list is reviewed in CardListDialog and added to the deck (mode "deck") or the
 * collection (mode "coll"). The engine holds the model of the set picked in SetOptionDialog.
 */
public class CardCamActivity extends DbNavActivity implements CardListDialog.CardListDialogActivty,
        SetOptionDialog.SetOptionDialogReturn, SurfaceHolder.Callback, Camera.PreviewCallback {

    /** Minimum score (matched feature inliers) for a card to count as recognised. */
    static final double CUTOFF = 20;
    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult, so only
     * this request reopens the camera.
     */
    static final int CAMERA_PERMISSION_REQUEST = 7034;

    /**
     * Created in onCreate and deleted in onDestroy; loadOrb unloads all models before loading one,
     * so it holds at most one set's model.
     */
    OpenCvRecogEngine mEngine;
    /**
     * Non-null only between a successful openCamera and onPause, so the null check also means
     * "camera open".
     */
    Camera mCamera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; whichever of camera and surface
     * arrives last starts the preview.
     */
    SurfaceHolder mHolder;
    /**
     * Cards scanned but not yet added, shared live with CardListDialog and emptied by addCards or
     * the clear prompt.
     */
    CardList mCardList = new CardList();
    /**
     * Only "deck" selects the deck; any other value, including null when the intent has no extra,
     * means the collection.
     */
    String mMode;
    /**
     * Null means no model is loaded, which makes onPreviewFrame skip frames and the status ask for
     * a set.
     */
    String mModelTitle;
    /**
     * Zero means no card was last seen; it is reset on an empty frame, a new set and a cleared
     * list so the same card can be scanned again.
     */
    int mLastMvid;

    @Override
    protected int getLayoutId() {
        return R.layout.cardcam;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMode = getIntent().getStringExtra("mode");
        mEngine = new OpenCvRecogEngine();
        mEngine.setCutoff(CUTOFF);

        ((SurfaceView) findViewById(R.id.cardcam_preview)).getHolder().addCallback(this);

        findViewById(R.id.cardcam_set_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SetOptionDialog().show(getFragmentManager(), "setdlg");
            }
        });
        findViewById(R.id.cardcam_list_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CardListDialog().show(getFragmentManager(), "listdlg");
            }
        });
        // Shows the set prompt at first, since no model is loaded yet.
        refreshStatus();

        // Until permission is granted, openCamera in onResume returns early; the permission result
        // calls it again.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        }
    }

    boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after every pause, so the camera released in onPause is reopened
        // here.
        openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs whether or not permission was granted; openCamera checks again, so a denial leaves
        // the camera closed without a toast.
        if (requestCode == CAMERA_PERMISSION_REQUEST)
            openCamera();
    }

    /** Does nothing while the camera is open or not permitted. */
    void openCamera() {
        if (mCamera != null || !hasCameraPermission())
            return;
        try {
            // Camera.open returns null when there is no back-facing camera and throws when the
            // camera is in use; both end in the toast below.
            mCamera = Camera.open();
        } catch (RuntimeException ex) {
            Log.e(getClass().getName(), "Error opening camera", ex);
        }
        if (mCamera == null) {
            Toast.makeText(this, "No camera available", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the preview starts so that its first frames reach onPreviewFrame.
        mCamera.setPreviewCallback(this);
        // Does nothing if the surface is not created yet; surfaceCreated starts the preview then.
        startPreview();
    }

    @Override
    protected void onPause() {
        if (mCamera != null) {
            // The callback is removed before stopping and releasing, so no frame arrives for a
            // released camera; nulling the field lets onResume reopen it.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mEngine.delete();
        super.onDestroy();
    }

    void startPreview() {
        if (mCamera == null || mHolder == null)
            return;
        try {
            // If the surface cannot take the preview, the IOException is logged and the preview
            // stays off.
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException ex) {
            Log.e(getClass().getName(), "Error starting preview", ex);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later startPreview does not use a destroyed surface.
        mHolder = null;
    }

    /**
     * Preview frames are NV21 (the default preview format): the first width*height bytes are the
     * grey plane. It is written as a PGM file, which the engine reads like any image file.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mModelTitle == null || data == null)
            return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // For example, a 640x480 preview needs at least 307200 bytes; a shorter buffer is skipped.
        if (data.length < size.width * size.height)
            return;

        // One cache file, overwritten by every frame.
        File frame = new File(getCacheDir(), "cardcam_frame.pgm");
        try {
            OutputStream os = new FileOutputStream(frame);
            try {
                // Binary greyscale PGM header, e.g. "P5\n640 480\n255\n" for a 640x480 preview.
                os.write(("P5\n" + size.width + " " + size.height + "\n255\n").getBytes());
                os.write(data, 0, size.width * size.height);
            } finally {
                // Closing in finally releases the stream even when a write fails; the exception
                // still reaches the catch below.
                os.close();
            }
        } catch (IOException ex) {
            Log.e(getClass().getName(), "Error writing frame", ex);
            return;
        }

        // A frame that fails to load is dropped without changing mLastMvid.
        if (!mEngine.loadImage(frame.getAbsolutePath()))
            return;
        mEngine.match();
        int mvid = mEngine.getBestMvid();
        // The same card held in view is added once; a frame without a card ends it.
        if (mvid <= 0) {
            mLastMvid = 0;
            return;
        }
        if (mvid == mLastMvid)
            return;
        mLastMvid = mvid;

        // mLastMvid is already set, so an id with no card is not looked up again until it leaves
        // view.
        Card card = DeckedApp.loadCard(this, mvid);
        if (card == null)
            return;
        mCardList.addCard(card);
        refreshStatus();
    }

    void refreshStatus() {
        TextView status = (TextView) findViewById(R.id.cardcam_status);
        if (mModelTitle == null) {
            status.setText("Select a set to scan");
        } else if (mCardList.count() == 0) {
            status.setText(mModelTitle + ": hold a card up to the camera");
        } else {
            // The newest card is last, e.g. "Emberfall: Flashfire Bolt (3 scanned)".
            status.setText(mModelTitle + ": " + mCardList.card(mCardList.count() - 1).name()
                    + " (" + mCardList.count() + " scanned)");
        }
    }

    /**
     * One model per set: cardcam/&lt;set id&gt;/model.txt in the card database folder. The models of
     * other sets are unloaded.
     */
    @Override
    public void loadOrb(CardExpansion expansion) {
        // A set with id EMB reads cardcam/EMB/model.txt under the database folder.
        File model = new File(DbDir.getInstance().getBaseDir(this), "cardcam/" + expansion.getId() + "/model.txt");
        // The old model is unloaded and the title cleared first, so a failed load leaves no model
        // and frames are skipped.
        mEngine.unloadAllModels();
        mModelTitle = null;
        mLastMvid = 0;
        if (mEngine.loadModel(model.getAbsolutePath())) {
            mModelTitle = expansion.getTitle();
        } else {
            Toast.makeText(this, "Card Cam cannot scan " + expansion.getTitle(), Toast.LENGTH_SHORT).show();
        }
        refreshStatus();
    }

    @Override
    public CardList getCardList() {
        // The live list, so changes made in the dialog reach this activity directly.
        return mCardList;
    }

    @Override
    public void addCardsPrompt() {
        if (mCardList.count() == 0)
            return;
        // Computed once so that the prompt text and the chosen action agree.
        final boolean deckMode = "deck".equals(mMode);
        new AlertDialog.Builder(this)
                .setTitle("Add Cards")
                .setMessage("Add " + mCardList.count() + " cards to your "
                        + (deckMode ? "deck" : "collection") + "?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        addCards(deckMode);
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    /**
     * Each list entry adds one copy, so a card scanned twice adds two; mLastMvid is kept, so the
     * card still in view is not added again.
     */
    void addCards(boolean deckMode) {
        // Without an open collection (the Collections add-on), the list is kept.
        if (!deckMode && CollectionManager.instance(this).getColl() == null) {
            Toast.makeText(this, "No collection is open", Toast.LENGTH_SHORT).show();
            return;
        }
        for (int i = 0; i < mCardList.count(); i++) {
            Card card = mCardList.card(i);
            if (deckMode)
                DeckManager.instance(this).addCard(this, card, true, 1);
            else
                DemoHelper.deltaCollQty(this, card.mvid(), false, 1);
        }
        mCardList.removeAll();
        refreshStatus();
    }

    @Override
    public void clearListPrompt() {
        new AlertDialog.Builder(this)
                .setTitle("Clear List")
                .setMessage("Remove all " + mCardList.count() + " scanned cards from the list?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mCardList.removeAll();
                        // Reset so that the card still in view is scanned again after clearing.
                        mLastMvid = 0;
                        refreshStatus();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .show();
    }
}
