// Stand-in for the Play in-app billing service (AIDL v3: IInAppBillingService), which is not
// here. It answers unpaid: getPurchases lists no purchase and a buy request ends without one (the
// answer is BILLING_UNAVAILABLE, there being no store to pay). Only a test's own call to
// recordPurchase puts a purchase in it. A test hands it to the app by registering it for the
// intent BillingHelper binds (Robolectric's bindService registration).
package stubs.billing;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class StandInBillingService extends IInAppBillingService.Stub {
  /** What BillingHelper binds: this action in package com.android.vending. */
  public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
  public static final String BIND_PACKAGE = "com.android.vending";

  static final int RESULT_OK = 0;
  static final int RESULT_BILLING_UNAVAILABLE = 3;
  static final int RESULT_ITEM_NOT_OWNED = 8;

  private final Set<String> mPurchased = new LinkedHashSet<>();

  /** For tests only: records that the user bought the in-app product sku. */
  public synchronized void recordPurchase(String sku) {
    mPurchased.add(sku);
  }

  private static boolean supported(int apiVersion, String type) {
    return apiVersion >= 3 && "inapp".equals(type);
  }

  private static Bundle response(int code) {
    Bundle b = new Bundle();
    b.putInt("RESPONSE_CODE", code);
    return b;
  }

  @Override
  public int isBillingSupported(int apiVersion, String packageName, String type) {
    return supported(apiVersion, type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
  }

  @Override
  public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
    return isBillingSupported(apiVersion, packageName, type);
  }

  @Override
  public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
    // No product catalogue here: every request is answered with no details.
    Bundle b = response(supported(apiVersion, type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE);
    b.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
    return b;
  }

  @Override
  public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
    return response(RESULT_BILLING_UNAVAILABLE);
  }

  @Override
  public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku,
                                          String type, String developerPayload) {
    return response(RESULT_BILLING_UNAVAILABLE);
  }

  @Override
  public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                        String developerPayload, Bundle extraParams) {
    return response(RESULT_BILLING_UNAVAILABLE);
  }

  @Override
  public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
    if (!supported(apiVersion, type))
      return response(RESULT_BILLING_UNAVAILABLE);
    ArrayList<String> skus = new ArrayList<>();
    ArrayList<String> data = new ArrayList<>();
    ArrayList<String> signatures = new ArrayList<>();
    for (String sku : mPurchased) {
      skus.add(sku);
      data.add("{\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku + "\",\"purchaseState\":0}");
      signatures.add("");
    }
    Bundle b = response(RESULT_OK);
    b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
    b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
    b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
    return b;
  }

  @Override
  public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken,
                                   Bundle extraParams) {
    return getPurchases(apiVersion, packageName, type, continuationToken);
  }

  @Override
  public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
    // Products bought here are never consumable; nothing is owned under a token.
    return RESULT_ITEM_NOT_OWNED;
  }

  @Override
  public int stub(int apiVersion, String packageName, String type) {
    return RESULT_BILLING_UNAVAILABLE;
  }
}
