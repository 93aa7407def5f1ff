/*
 * Runnable that calls AdsManager.showReward when run, like ShowRewardAgainRunnable.
 */
package lc.lcsdk;

final class ShowRewardRunnable implements Runnable {

    @Override
    public void run() {
        AdsManager.showReward();
    }
}
