/*
 * Runnable showing admobLc's banner; displayBanner posts it to the UI thread.
 */
package lc.lcsdk;

final class ShowBannerRunnable implements Runnable {

    @Override
    public void run() {
        AdsManager.admobLc.showBanner();
    }
}
