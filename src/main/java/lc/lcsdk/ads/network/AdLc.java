package lc.lcsdk.ads.network;

import lc.lcsdk.LogLc;

/**
 * An ad network that AdsManager picks by weight and passes the activity's lifecycle to.
 */
public class AdLc {
    public int weight;

    public void onResume() {
        LogLc.Log(getClass().getSimpleName() + " onResume");
    }

    public void onPause() {
        LogLc.Log(getClass().getSimpleName() + " onPause");
    }

    public void onDestroy() {
        LogLc.Log(getClass().getSimpleName() + " onDestroy");
    }
}
