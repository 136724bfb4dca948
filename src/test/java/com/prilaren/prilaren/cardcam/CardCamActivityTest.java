/*
 * Drives CardCamActivity on the JVM: frame paints a card picture, turned and scaled, into a
 * 640x480 grey NV21 camera frame. scan passes that frame to the activity's camera preview callback
 * through Robolectric. start must come first, because picking the set through its dialog is what
 * chooses the model. addScannedCards confirms two dialogs in turn. idle() runs the main looper's
 * queued work after each click, so that the dialogs and their effects exist before the next step
 * reads them.
 */
package com.prilaren.prilaren.cardcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.decked.CardList;
import com.prilaren.prilaren.AppTestSupport;
import com.prilaren.prilaren.BillingHelper;
import com.prilaren.prilaren.CollectionManager;
import com.prilaren.prilaren.DeckManager;
import com.prilaren.prilaren.R;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.billing.StandInBillingService;

/**
 * Card Cam job: the sample set's model is picked, camera frames made from card pictures (turned
 * and scaled) are recognised, and the scanned cards are added to the deck, then the collection.
 */
@RunWith(RobolectricTestRunner.class)
public class CardCamActivityTest {
    /**
     * A relative path, resolved against the working directory, so the tests must run from the
     * module folder.
     */
    static final File SET_DIR = new File("src/main/data/dbdir/cardcam/EMB");
    // mvid and picture of two Emberfall cards (model.txt of the set)
    static final int CARD_A = 4012, CARD_B = 4020;

    /** An NV21 preview frame (640x480, the camera's preview size) showing the picture. */
    static byte[] frame(File picture, double degrees, double scale) throws Exception {
        BufferedImage card = ImageIO.read(picture);
        // TYPE_BYTE_GRAY stores one luminance byte per pixel, row after row, which is exactly the
        // Y plane of an NV21 frame.
        BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.DARK_GRAY);
        g.fillRect(0, 0, 640, 480);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // Java2D applies these transforms to the drawing in reverse order. The picture is centred
        // on its own middle, scaled, turned, then moved to the frame centre (320,240). For
        // example, 10 and 1.3 give a card 1.3 times its size turned 10° clockwise on screen.
        g.translate(320, 240);
        g.rotate(Math.toRadians(degrees));
        g.scale(scale, scale);
        g.drawImage(card, -card.getWidth() / 2, -card.getHeight() / 2, null);
        g.dispose();
        byte[] grey = ((DataBufferByte) img.getRaster().getDataBuffer()).getData();
        // Extends 307200 Y bytes to 460800, the NV21 size, adding 153600 bytes of interleaved V/U
        // at a quarter of the resolution each.
        byte[] nv21 = Arrays.copyOf(grey, 640 * 480 * 3 / 2);
        // A chroma of 128 means no colour difference, so the frame stays pure grey.
        Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 128);
        return nv21;
    }

    static File picture(int mvid) {
        return new File(SET_DIR, mvid + ".png");
    }

    CardCamActivity start(Application app, String mode) {
        Intent intent = new Intent(app, CardCamActivity.class).putExtra("mode", mode);
        CardCamActivity act = Robolectric.buildActivity(CardCamActivity.class, intent).setup().get();
        // Pick the set as the user does: Set button, search, tap the entry.
        act.findViewById(R.id.cardcam_set_button).performClick();
        // Lets the click's dialog appear before getLatestDialog reads it.
        idle();
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.search_src_text)).setText("Ember");
        ListView list = dlg.findViewById(R.id.list_view);
        // Taps the first row, after the "Ember" filter, whose text contains "Emberfall".
        shadowOf(list).clickFirstItemContainingText("Emberfall");
        idle();
        return act;
    }

    void scan(CardCamActivity act, File picture, double degrees, double scale) throws Exception {
        // The test reads the card list right after this call with no idle(), so recognition is
        // expected to complete inside the preview callback.
        shadowOf(act.mCamera).invokePreviewCallback(frame(picture, degrees, scale));
    }

    void addScannedCards(CardCamActivity act) {
        act.findViewById(R.id.cardcam_list_button).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void idle() {
        // Robolectric's main looper only runs posted work when asked to; this runs everything
        // queued up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedCardsAreAddedToDeckAndCollection() throws Exception {
        Application app = AppTestSupport.freshApp();
        AppTestSupport.installCardDb();

        CardCamActivity act = start(app, "deck");
        scan(act, picture(CARD_A), 0, 1.0);
        TextView status = act.findViewById(R.id.cardcam_status);
        assertEquals(1, act.getCardList().count());
        assertEquals(CARD_A, act.getCardList().card(0).mvid());
        // Something else in view adds nothing.
        scan(act, new File("src/main/res/drawable/card_back.png"), 5, 1.2);
        // The count checked next goes from 1 to 2, showing that the card-back frame added nothing.
        scan(act, picture(CARD_B), 10, 1.3);
        assertEquals(2, act.getCardList().count());
        // The status line names the most recent card, card(1).
        assertTrue(status.getText().toString().contains(act.getCardList().card(1).name()));

        addScannedCards(act);
        CardList main = new CardList();
        DeckManager.instance(app).getDeck().main().getCards(main);
        assertEquals(2, main.qty());
        assertTrue(main.idxOfMvid(CARD_A) >= 0 && main.idxOfMvid(CARD_B) >= 0);
        // Adding empties the scanned list.
        assertEquals(0, act.getCardList().count());

        // Collections are a purchase: recorded in the billing stand-in the app binds, then a new
        // collection is made.
        StandInBillingService billing = new StandInBillingService();
        // The purchase is recorded before binding, so the app's first getPurchases already lists
        // it.
        billing.recordPurchase(CollectionManager.COLLECTIONS_PURCHASE_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(StandInBillingService.BIND_ACTION).setPackage(StandInBillingService.BIND_PACKAGE),
                new ComponentName(StandInBillingService.BIND_PACKAGE, "InAppBillingService"), billing);
        BillingHelper.instance(app);
        // Lets BillingHelper's bind and service connection complete before the collection is made.
        idle();
        CollectionManager.instance(app).saveNewCollection(app, "", "scanned");
        CardCamActivity collAct = start(app, "coll");
        scan(collAct, picture(CARD_B), -8, 0.85);
        addScannedCards(collAct);
        assertEquals(1, CollectionManager.instance(app).getColl().item(CARD_B).getRegularQty());
    }
}
