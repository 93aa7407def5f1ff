package lc.lcsdk.ads.mediation;

import android.app.Activity;

import lc.lcsdk.LogLc;

/**
 * A mediation network. The networks' SDKs are not rebuilt: this shared stand-in logs that a network
 * started and each lifecycle call it gets.
 */
public abstract class AdMediationLc {

    public void Init(Activity activity) {
        LogLc.Log(getClass().getSimpleName() + " started");
    }

    public void onStart(Activity activity) {
        LogLc.Log(getClass().getSimpleName() + " onStart");
    }

    public void onRestart(Activity activity) {
        LogLc.Log(getClass().getSimpleName() + " onRestart");
    }

    public void onStop(Activity activity) {
        LogLc.Log(getClass().getSimpleName() + " onStop");
    }

    public void onResume(Activity activity) {
        LogLc.Log(getClass().getSimpleName() + " onResume");
    }

    public void onPause(Activity activity) {
        LogLc.Log(getClass().getSimpleName() + " onPause");
    }

    public void onDestroy(Activity activity) {
        LogLc.Log(getClass().getSimpleName() + " onDestroy");
    }

    public void onBackPressed(Activity activity) {
        LogLc.Log(getClass().getSimpleName() + " onBackPressed");
    }
}
