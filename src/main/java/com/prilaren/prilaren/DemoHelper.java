/*
 * Controls what users of the limited edition may do: it reports the build type, checks collection
 * changes against the collection manager's allowance, and shows an upgrade dialog that links to
 * the store page.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class DemoHelper {
    public static boolean isDemoBuild() {
        // Compares two fixed string literals, so as written this returns false.
        return "release".equals("demo");
    }

    public static void showDemoDialog(Activity activity) {
        new DemoDialog().show(activity.getFragmentManager(), "demodlg");
    }

    /**
     * The quantity is changed only when the collection manager allows adding qty; otherwise the
     * upgrade dialog appears and the collection stays unchanged.
     */
    public static void deltaCollQty(Activity activity, int editionId, boolean isAdd, int qty) {
        CollectionManager cm = CollectionManager.instance(activity);
        if (!cm.isAddAllowed(activity, qty)) {
            DemoHelper.showDemoDialog(activity);
        }
        else {
            cm.deltaQty(activity, editionId, isAdd, qty);
        }
    }

    /**
     * Built as a DialogFragment, so the fragment manager recreates the dialog after configuration
     * changes, using onCreateDialog.
     */
    public static class DemoDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Upgrade to the Full Version");
            builder.setMessage("Upgrade to the full version to enjoy:\n" +
                    "- No limits on deck files\n" +
                    "- Unlimited collection sizes (in-app purchase required)\n" +
                    "- Card Cam use (in-app purchase required)\n");
            builder.setCancelable(true);
            // Opens the app's store listing with a market intent, then dismisses this dialog.
            builder.setPositiveButton("View in Store", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse("market://details?id=com.prilaren.prilaren"));
                    DemoDialog.this.startActivity(goToMarket);
                    DemoDialog.this.dismiss();
                }
            });

            // Create the AlertDialog object and return it
            return builder.create();
        }
    }
}
