/*
 * Runnable that calls AdsManager.showInterstitial when run, for posting elsewhere.
 */
package lc.lcsdk;

final class ShowInterstitialRunnable implements Runnable {

    @Override
    public void run() {
        AdsManager.showInterstitial();
    }
}
