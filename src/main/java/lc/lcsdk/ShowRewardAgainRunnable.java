/*
 * Runnable that calls AdsManager.showReward when run, like ShowRewardRunnable.
 */
package lc.lcsdk;

final class ShowRewardAgainRunnable implements Runnable {

    @Override
    public void run() {
        AdsManager.showReward();
    }
}
