/*
 * Runnable that calls AdsManager.showAdsLcV2 when run, for posting elsewhere.
 */
package lc.lcsdk;

final class ShowAdsLcV2Runnable implements Runnable {

    @Override
    public void run() {
        AdsManager.showAdsLcV2();
    }
}
