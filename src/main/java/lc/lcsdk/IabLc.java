/*
 * Binds the activity to the Play Store in-app billing service, reports owned and bought products
 * to Unity through UnitySendMsg, and consumes one-time purchases. onCreate calls initIabLc, which
 * binds the service; when the connection arrives, background threads list owned "inapp" and "subs"
 * products until each list has been read once. payItem and paySubsItem get a buy intent and launch
 * it with request code 1001, and onActivityResult takes the result, reports the product and may
 * start a consume thread. The worker threads and the UI thread share mService, bConnected, token,
 * proId and bConsume with no locking.
 */
package lc.lcsdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IabLc extends PlayGameLc {
    /**
     * Static handle on the running instance, set in initIabLc, through which IabManager reaches
     * the activity from static calls; it stays null until initIabLc has run.
     */
    public static IabLc labLc;

    /**
     * Billing stub, null before the first connection and after a disconnect; every billing call
     * below dereferences it, and a null stub ends as a caught NullPointerException.
     */
    IInAppBillingService mService;

    /**
     * Connection callbacks keep mService and bConnected in step, and the pay methods check
     * bConnected before using mService.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            bConnected = false;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            bConnected = true;
            // The flags turn true only after a query returns response code 0, so a reconnect
            // repeats only the listings that have not yet succeeded; both queries run on their own
            // threads.
            if (!bGetOwnedItems) {
                getOwnedItems();
            }
            if (!bGetOwnedSubItems) {
                getOwnedSubItems();
            }
        }
    };

    /**
     * Last product id passed to a pay method, which onActivityResult reports when the purchase
     * comes back with response code 7.
     */
    private String proId;
    /**
     * productId and subsId carry the requested id into the background runnables below.
     */
    private String productId;
    private String subsId;

    /**
     * Set by initIabLc from whether any service answers the billing bind intent; when false, the
     * pay methods stop with a toast.
     */
    private boolean bAvailable = false;
    private boolean bConnected = false;

    private boolean bGetOwnedItems = false;
    private boolean bGetOwnedSubItems = false;

    /**
     * Decides whether onActivityResult consumes a finished purchase; paySubsItem sets it to false,
     * and payItem sets it to its argument.
     */
    private boolean bConsume = true;

    /**
     * Purchase token read by ConsumePurchaseRunnable when it runs; it is written just before each
     * consume thread starts.
     */
    String token;

    /**
     * Consumes the purchase named by the shared token, using billing API version 3, on a worker
     * thread because billing calls block; failures are only printed.
     */
    class ConsumePurchaseRunnable implements Runnable {
        public void run() {
            try {
                mService.consumePurchase(3, getPackageName(), token);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Lists owned "inapp" purchases through the given service and, for each whose productId equals
     * disposablePurchase, stores its purchaseToken and starts a consume thread. A response code
     * other than 0, or an error while parsing the JSON, means nothing is consumed.
     */
    public void consumeDisposablePurchases(Activity activity, IInAppBillingService iInAppBillingService, String disposablePurchase) {
        try {
            Bundle ownedItems = iInAppBillingService.getPurchases(3, activity.getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                for (int i = 0; i < ownedSkus.size(); i++) {
                    if (disposablePurchase.equals(new JSONObject(ownedSkus.get(i)).getString("productId"))) {
                        token = new JSONObject(ownedSkus.get(i)).getString("purchaseToken");
                        new Thread(new ConsumePurchaseRunnable()).start();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The boolean from getOwnedItemRunnable is dropped here, so the caller learns the outcome only
     * through the Unity message.
     */
    public void getOwnedItem(String itemId) {
        productId = itemId;
        Runnable runnable = new Runnable() {
            public void run() {
                getOwnedItemRunnable(productId);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Blocking check against the owned "inapp" SKU list: with the list ["a","b"] and the id "b",
     * it sends PayedItem for "b" and returns true. It returns false on a response code other than
     * 0, when no SKU matches, or on any exception.
     */
    public boolean getOwnedItemRunnable(String _proId) {
        try {
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                for (int i = 0; i < ownedSkus.size(); i++) {
                    String sku = ownedSkus.get(i);
                    if (_proId.equals(sku)) {
                        new UnitySendMsg().SendPayedItem(sku);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts a background read of every owned "inapp" SKU, which is also run from
     * onServiceConnected.
     */
    public void getOwnedItems() {
        Runnable runnable = new Runnable() {
            public void run() {
                getOwnedItemsRunnable();
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Sends an OwnedItem message for each owned SKU; bGetOwnedItems is set on response code 0 even
     * if the list is empty, so a reconnect does not query again.
     */
    public void getOwnedItemsRunnable() {
        try {
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                bGetOwnedItems = true;
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                for (int i = 0; i < ownedSkus.size(); i++) {
                    String sku = ownedSkus.get(i);
                    new UnitySendMsg().SendOwnedItem(sku);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the id in subsId for the worker thread; as with getOwnedItem, the result reaches
     * Unity only as a message.
     */
    public void getOwnedSubItem(String subId) {
        subsId = subId;
        Runnable runnable = new Runnable() {
            public void run() {
                getOwnedSubItemRunnable(subsId);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Same lookup as getOwnedItemRunnable, but over the "subs" product type.
     */
    public boolean getOwnedSubItemRunnable(String _subId) {
        try {
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "subs", null);
            int response = ownedItems.getInt("RESPONSE_CODE");

            if (response == 0) {
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                for (int i = 0; i < ownedSkus.size(); i++) {
                    String sku = ownedSkus.get(i);
                    if (subsId.equals(sku)) {
                        new UnitySendMsg().SendPayedItem(sku);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts a background listing of owned "subs" SKUs, also run from onServiceConnected.
     */
    public void getOwnedSubItems() {
        Runnable runnable = new Runnable() {
            public void run() {
                getOwnedSubItemsRunnable();
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Sends an OwnedItem message for each owned subscription SKU, and sets bGetOwnedSubItems on
     * response code 0.
     */
    public void getOwnedSubItemsRunnable() {
        try {
            Bundle ownedItems = mService.getPurchases(3, getPackageName(), "subs", null);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                bGetOwnedSubItems = true;
                ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                for (int i = 0; i < ownedSkus.size(); i++) {
                    String sku = ownedSkus.get(i);
                    new UnitySendMsg().SendOwnedItem(sku);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points the intent at the Play Store package and binds only if some service resolves it; the
     * pay methods call this again when no connection is up.
     */
    public void initIabLc() {
        try {
            labLc = this;
            Intent serviceIntent =
                    new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            PackageManager pm = getPackageManager();
            List<ResolveInfo> list = pm.queryIntentServices(serviceIntent, 0);
            // queryIntentServices returns an empty list when nothing matches, which sets
            // bAvailable to false and skips the bind.
            if (!list.isEmpty()) {
                bAvailable = true;
                bindService(serviceIntent, mServiceConn,
                        Context.BIND_AUTO_CREATE);
            } else {
                bAvailable = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only request code 1001 is handled, the code both pay methods pass to
     * startIntentSenderForResult. RESPONSE_CODE defaults to 0 when the extra is missing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1001) {
            try {
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                // Code 7 is the billing API's "item already owned", so the requested proId is
                // reported as paid without any consume.
                if (responseCode == 7) {
                    new UnitySendMsg().SendPayItem(proId);
                } else if (resultCode == RESULT_OK) {
                    try {
                        JSONObject jo = new JSONObject(purchaseData);
                        String sku = jo.getString("productId");
                        new UnitySendMsg().SendPayItem(sku);
                        LogLc.Log("You have bought the " + sku);
                        // bConsume holds the value from the latest pay call, so a subscription
                        // purchase is never consumed here.
                        if (bConsume) {
                            token = jo.getString("purchaseToken");
                            new Thread(new ConsumePurchaseRunnable()).start();
                        }
                    } catch (JSONException e) {
                        LogLc.Log("Failed to parse purchase data.");
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binding starts on every creation, so labLc points at the newest instance.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIabLc();
    }

    /**
     * Unbinds only while a stub is held; after onServiceDisconnected mService is null and the
     * unbind is skipped.
     */
    public void onDestroy() {
        super.onDestroy();
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }

    /**
     * bConsume is cleared before any check, so even an early return leaves the next purchase
     * result unconsumed.
     */
    public void paySubsItem(String mProductId) {
        try {
            bConsume = false;
            proId = mProductId;
            // Without the service it shows a toast; without a connection it binds again and asks
            // the user to retry instead of waiting.
            if (!bAvailable) {
                Toast.makeText(this, "Network Error", Toast.LENGTH_LONG).show();
                return;
            }
            if (!bConnected) {
                initIabLc();
                Toast.makeText(this, "Connecting, Please try again later", Toast.LENGTH_LONG).show();
                return;
            }
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), mProductId, "subs", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbP54Jo4pf9RzJ");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // When no buy intent comes back, it falls back to getOwnedItem so Unity still hears
            // about a product already held.
            if (pendingIntent == null) {
                getOwnedItem(mProductId);
                Toast.makeText(this, "Network Error.", Toast.LENGTH_LONG).show();
            } else {
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                        1001, new Intent(), 0, 0, 0);
            }

        } catch (Exception e) {
            Toast.makeText(this, "Network Error.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * The bConsume parameter shadows the field and is copied in only after both connection checks
     * pass, so an early return keeps the previous value.
     */
    public void payItem(String mProductId, boolean bConsume) {
        try {
            proId = mProductId;
            if (!bAvailable) {
                Toast.makeText(this, "Network Error", Toast.LENGTH_LONG).show();
                return;
            }
            if (!bConnected) {
                initIabLc();
                Toast.makeText(this, "Connecting, Please try again later", Toast.LENGTH_LONG).show();
                return;
            }
            this.bConsume = bConsume;
            Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), mProductId, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbP54Jo4pf9RzJ");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // When no buy intent comes back, a consumable product has any owned copy consumed, and
            // a non-consumable one is reported through getOwnedItem.
            if (pendingIntent == null) {
                if (this.bConsume)//确认发放
                {
                    consumeDisposablePurchases(this, mService, mProductId);
                    Toast.makeText(this, "Network Error", Toast.LENGTH_LONG).show();
                } else {
                    getOwnedItem(mProductId);
                    Toast.makeText(this, "Network Error.", Toast.LENGTH_LONG).show();
                }
            } else {
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                        1001, new Intent(), 0, 0, 0);
            }

        } catch (Exception e) {
            Toast.makeText(this, "Network Error.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
