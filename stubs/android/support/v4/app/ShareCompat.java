package android.support.v4.app;

import android.util.Log;

/**
 * Stand-in for the ad calls AdsManager makes under these names (the served support library has
 * none of them). Ad services are not rebuilt: each call is only written to Android's log.
 */
public class ShareCompat {

    public static void ov_2() {
        Log.i("ShareCompat", "ov_2");
    }

    public static void of_2() {
        Log.i("ShareCompat", "of_2");
    }

    public static void ob_2() {
        Log.i("ShareCompat", "ob_2");
    }
}
