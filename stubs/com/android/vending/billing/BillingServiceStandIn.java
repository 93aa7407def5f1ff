package com.android.vending.billing;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

/**
 * Stand-in for the Play Store's billing service, which is not rebuilt. It answers unpaid: no
 * BUY_INTENT, no owned items, and nothing to consume.
 */
public class BillingServiceStandIn extends IInAppBillingService.Stub {
    static final int BILLING_UNAVAILABLE = 3;
    static final int ITEM_NOT_OWNED = 8;

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Log.i("Billing", "getBuyIntent " + type + " " + sku);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Log.i("Billing", "getPurchases " + type);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        Log.i("Billing", "consumePurchase " + purchaseToken);
        return ITEM_NOT_OWNED;
    }
}
