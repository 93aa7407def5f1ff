package com.admob.eu.consent;

import android.util.Log;

/**
 * Stand-in for the EU consent service, which is not rebuilt: its calls are written to Android's log.
 */
public class AdMobEUConsent {

    public void init() {
        Log.i("AdMobEUConsent", "init");
    }

    public void checkConsentStatus() {
        Log.i("AdMobEUConsent", "checkConsentStatus");
    }
}
