package lc.lcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IabLcTest {

    /** Test-only billing service that has been paid: it sells, owns gem_100 and vip_month, and consumes. */
    static class PaidBilling extends BillingServiceStandIn {
        final LinkedBlockingQueue<String> consumed = new LinkedBlockingQueue<String>();
        boolean sells = true;

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            if (sells) {
                answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
            }
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            String sku = type.equals("subs") ? "vip_month" : "gem_100";
            Bundle answer = new Bundle();
            answer.putInt("RESPONSE_CODE", 0);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(List.of(sku)));
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(List.of(purchase(sku, "owned-" + sku))));
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            consumed.add(purchaseToken);
            return 0;
        }
    }

    private static String purchase(String sku, String token) {
        try {
            return new JSONObject().put("productId", sku).put("purchaseToken", token).toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Intent result(String sku, String token) {
        return new Intent().putExtra("INAPP_PURCHASE_DATA", purchase(sku, token));
    }

    private static MainActivity start(PaidBilling billing) {
        StartApp.registerBilling(billing);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void withoutABillingServiceAPurchaseShowsNetworkError() {
        Robolectric.buildActivity(MainActivity.class).setup();
        IabManager.payItem("gem_100");
        assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBoughtItemGoesToUnityAndOnlyAConsumableIsConsumed() throws Exception {
        PaidBilling billing = new PaidBilling();
        MainActivity activity = start(billing);
        IabManager.payItemNoC("gem_100");
        activity.onActivityResult(1001, Activity.RESULT_OK, result("gem_100", "tok-kept"));
        IabManager.payItem("gem_200");
        activity.onActivityResult(1001, Activity.RESULT_OK, result("gem_200", "tok-used"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals("tok-used", billing.consumed.poll(5, TimeUnit.SECONDS));
        assertNull(billing.consumed.poll(200, TimeUnit.MILLISECONDS));
        assertTrue(StartApp.idleUntilLogged("PayItemFromAndroid(gem_100)"));
        assertTrue(StartApp.idleUntilLogged("PayItemFromAndroid(gem_200)"));

        IabManager.payItem("gem_300");
        activity.onActivityResult(1001, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 7));
        assertTrue(StartApp.idleUntilLogged("PayItemFromAndroid(gem_300)"));
    }

    @Test
    public void withoutABuyIntentAConsumableIsConsumedAndAnotherLookedUp() throws Exception {
        PaidBilling billing = new PaidBilling();
        billing.sells = false;
        start(billing);
        IabManager.payItem("gem_100");
        assertEquals("owned-gem_100", billing.consumed.poll(5, TimeUnit.SECONDS));
        IabManager.payItemNoC("gem_100");
        assertTrue(StartApp.idleUntilLogged("PayedItemFromAndroid(gem_100)"));
        assertNull(billing.consumed.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void ownedItemsGoToUnityOnConnectAndOnRequest() throws Exception {
        MainActivity activity = start(new PaidBilling());
        assertTrue(StartApp.idleUntilLogged("OwnedItemFromAndroid(gem_100)"));
        assertTrue(StartApp.idleUntilLogged("OwnedItemFromAndroid(vip_month)"));
        activity.getOwnedSubItem("vip_month");
        assertTrue(StartApp.idleUntilLogged("PayedItemFromAndroid(vip_month)"));
    }

    @Test
    public void whenNotConnectedAPurchaseRebindsAndAsksToTryLater() {
        MainActivity activity = start(new PaidBilling());
        activity.mServiceConn.onServiceDisconnected(null);
        IabManager.payItem("gem_100");
        assertEquals("Connecting, Please try again later", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.mService);
    }
}
