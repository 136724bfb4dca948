/*
 * Runs a Google Play licence check for the app and, when the server refuses, shows a dialog whose
 * OK button ends the process. googlePlayCheck builds a LicenseChecker from a ServerManagedPolicy
 * plus the class's key and SALT. Its callback posts any final refusal to a Handler, so
 * failLicenseCheck builds the dialog on the thread that called googlePlayCheck.
 */
package com.prilaren.prilaren;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class GooglePlayChecker {

    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private static final byte[] SALT = new byte[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0
    };

    public void googlePlayCheck(final Context ctx) {
        final String deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        final Handler mMainHandler = new Handler();

        String android_id = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The policy's cached licence data is bound to SALT, the package name and the device's
        // ANDROID_ID.
        AESObfuscator obf =
                new AESObfuscator(SALT, ctx.getPackageName(), android_id);

        LicenseChecker m_mlic =
                new LicenseChecker(ctx, new ServerManagedPolicy(ctx, obf), BASE64_PUBLIC_KEY);

        try {
            m_mlic.checkAccess(new LicenseCheckerCallback() {
                @Override
                public void allow(int reason) {
                    Log.i(getClass().getName(), "License check allow() reason=" + reason);
                }

                @Override
                public void dontAllow(final int reason) {
                    // A RETRY reason returns without a dialog, so a transient failure neither
                    // warns nor exits.
                    if(reason == Policy.RETRY) {
                        return;
                    }
                    // The callback may run off the UI thread, so the dialog is posted through the
                    // Handler created on the calling thread.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            failLicenseCheck(ctx, reason);
                        }
                    });
                }

                @Override
                public void applicationError(int errorCode) {
                    Log.e(getClass().getName(), "License check applicationError() errCode=" + errorCode);
                }
            });
        } catch(Exception e) {
            // Errors thrown while starting the check are only logged, and the app keeps running.
            Log.e(getClass().getName(), "License Check exception", e);
        }
    }

    void failLicenseCheck(final Context context, int reason) {
        Log.e(getClass().getName(), "License check dontAllow() reason=" + reason);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Google Play License Check")
                .setMessage("License Check Failed (" + reason + ")")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Pressing OK terminates the whole process with status 0.
                        System.exit(0);
                    }
                }).show();
    }

}
