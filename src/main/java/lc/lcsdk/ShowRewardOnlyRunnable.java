/*
 * Runnable that calls AdsManager.showRewardOnly when run, for posting elsewhere.
 */
package lc.lcsdk;

final class ShowRewardOnlyRunnable implements Runnable {

    @Override
    public void run() {
        AdsManager.showRewardOnly();
    }
}
