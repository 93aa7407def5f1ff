/*
 * Runnable that calls AdsManager.showInterstitialOnly when run, for posting elsewhere.
 */
package lc.lcsdk;

final class ShowInterstitialOnlyRunnable implements Runnable {

    @Override
    public void run() {
        AdsManager.showInterstitialOnly();
    }
}
