/*
 * Keeps a process-wide cache of the in-app products the user owns, filled from the Play billing
 * service. instance() creates the one helper, which binds to the service; once the bind completes,
 * purchases are read again and a stored collection is loaded. isPurchased answers from the cache,
 * filling it on demand, while purchase starts the buy flow and handleActivtyResult adds a
 * completed product to the cache.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BillingHelper {

    /**
     * Request code passed with the buy intent and matched in handleActivtyResult to pick out
     * purchase results.
     */
    public static int ACTIVTY_CODE = 1893;
    IInAppBillingService mService;
    String mPackageName;
    /**
     * Null until a query succeeds or a fallback sets an empty map; keys are product ids and the
     * values are always true.
     */
    Map<String, Boolean> mOwnedSkus = null;
    static BillingHelper Instance;

    public BillingHelper(Context context) {
        ServiceConnection mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName arg0) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                // Purchases asked for before the bind read as none, so they are read again, and the
                // stored collection, skipped while collections read as disabled, is loaded now.
                try {
                    restoreTransactions();
                    CollectionManager mgr = CollectionManager.instance(context);
                    if (mgr.getColl() == null && mgr.getPrefCollPath(context) != null)
                        mgr.loadColl(context, mgr.getPrefCollPath(context));
                } catch (Exception e) {
                    Log.e(BillingHelper.this.getClass().getName(), "Error restoring purchases", e);
                }
            }
        };
        Intent serviceIntent = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        context.bindService(serviceIntent, mServiceConn, Context
                .BIND_AUTO_CREATE);
    }

    /**
     * Only response codes 0 and 7 pass; any other code throws, which each caller catches.
     */
    private void checkResponseCode(Bundle reply) {
        int respond = reply.getInt("RESPONSE_CODE");
        if (respond != 0 && respond != 7) throw new RuntimeException("response_code=" + respond);
    }

    /**
     * Runs the query on a worker thread and posts the new map to the thread that called this
     * method, so mOwnedSkus is replaced there. If the service is not yet bound it does nothing.
     */
    public void recachePurchases() {
        final Handler h = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mService != null) {
                        Bundle reply = mService.getPurchases(3, mPackageName, "inapp", null);
                        checkResponseCode(reply);
                        ArrayList<String> skus = reply.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                        final Map<String, Boolean> owned = new HashMap<>();
                        for (String s : skus) {
                            owned.put(s, true);
                        }
                        h.post(new Runnable() {
                            @Override
                            public void run() {
                                mOwnedSkus = owned;
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.w(BillingHelper.this.getClass().getName(), "Error requerying purchases", e);
                }

            }
        }).start();
    }

    /**
     * Queries the billing service synchronously and replaces the cached owned SKUs.
     */
    public void restoreTransactions() {
        try {
            Bundle reply = mService.getPurchases(3, mPackageName, "inapp", null);
            checkResponseCode(reply);
            ArrayList<String> skus = reply.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            Map<String, Boolean> owned = new HashMap<>();
            for (String s : skus) {
                Log.d(BillingHelper.this.getClass().getName(), "Purchased " + s);
                owned.put(s, true);
            }
            mOwnedSkus = owned;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * mPackageName is set right after construction and before recachePurchases reads it; the bind
     * callback that also reads it is delivered later.
     */
    public static BillingHelper instance(Context context) {
        if (Instance == null) {
            Instance = new BillingHelper(context);
            Instance.mPackageName = context.getPackageName();
            Instance.recachePurchases();
        }
        return Instance;
    }

    /**
     * If the cache is still null, a synchronous query is tried; if that fails, for example because
     * the service is not bound yet, an empty map is stored, so the product reads as not owned
     * until the bind callback reloads the cache.
     */
    public boolean isPurchased(String productId) {
        if (mOwnedSkus == null) {
            try {
                restoreTransactions();
            } catch (Exception e) {
                Log.e("restorePurchases", e.getMessage(), e);
                mOwnedSkus = new HashMap<>();
            }
        }
        return mOwnedSkus.containsKey(productId);
    }

    /**
     * Any failure, including a reply code that checkResponseCode rejects, is shown as a short
     * toast rather than thrown.
     */
    public void purchase(Activity activity, String productId) {
        try {
            Bundle reply = mService.getBuyIntent(3, mPackageName, productId, "inapp", null);
            checkResponseCode(reply);
            PendingIntent pendingIntent = reply.getParcelable("BUY_INTENT");
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), ACTIVTY_CODE, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            Log.e(this.getClass().getName(), "Error launching purchase", e);
            Toast.makeText(activity, "Error launching purchase " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only for this helper's request code with RESULT_OK and response code 0. In that
     * case the productId field is read from the purchase JSON and marked owned. Parse errors are
     * logged and give false.
     */
    public boolean handleActivtyResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == ACTIVTY_CODE) {
            try {
                int responseCode = intent.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
                if (resultCode == Activity.RESULT_OK && responseCode == 0) {
                    JSONObject jo = new JSONObject(purchaseData);
                    String productId = jo.getString("productId");
                    mOwnedSkus.put(productId, true);
                    return true;
                }
            } catch (Exception e) {
                Log.w(this.getClass().getName(), "Error handling activty result", e);
            }
        }
        return false;
    }

}
