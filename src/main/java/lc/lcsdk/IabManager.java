/*
 * Static entry points that run purchase requests on the UI thread of the IabLc instance held in
 * labLc. The product id passes through a static field that the posted runnable reads when it runs.
 * If labLc is null the call throws a NullPointerException, which is printed.
 */
package lc.lcsdk;

public class IabManager {
    private static String pId;
    private static String sId;

    /**
     * Buys a product that is consumed once the purchase completes.
     */
    public static void payItem(String productId) {
        try {
            pId = productId;
            IabLc.labLc.runOnUiThread(new Runnable() {
                public void run() {
                    IabLc.labLc.payItem(pId, true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buys a subscription, which is never consumed.
     */
    public static void paySubItem(String subsItem) {
        try {
            sId = subsItem;
            IabLc.labLc.runOnUiThread(new Runnable() {
                public void run() {
                    IabLc.labLc.paySubsItem(sId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buys a product without consuming it, so it stays owned and shows in the owned-item listings.
     */
    public static void payItemNoC(String productId) {
        try {
            pId = productId;
            IabLc.labLc.runOnUiThread(new Runnable() {
                public void run() {
                    IabLc.labLc.payItem(pId, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
