package lc.lcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.admob.eu.consent.EuConsentDialog;

import lc.lcsdk.lc.v2.AdsExitLcV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    private static int logged(String tag, String msg) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                count++;
            }
        }
        return count;
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void everyShowCallSendsRewardToUnity() {
        start();
        AdsManager.showInterstitialAd();
        AdsManager.showInterstitialAdOnly();
        AdsManager.showAdsLc();
        AdsManager.showRewardedVideoAd();
        AdsManager.showRewardedVideoAd("level_end");
        AdsManager.showRewardedVideoAdOnly();
        assertEquals(6, logged("Unity", "1UnDestroyObj.ReceiveFromAndroid(Reward)"));
        assertTrue(AdsManager.hasInterstitialAds());
        assertTrue(AdsManager.hasRewardAds());
    }

    @Test
    public void theBannerShowsAndHidesOnTheUiThread() {
        ViewGroup content = start().findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.GONE, banner.getVisibility());
        AdsManager.displayBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        AdsManager.hideBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    private static AdsExitLcV2 openExitScreen(MainActivity activity) {
        AdsManager.showAdsExitLc();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdsExitLcV2.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AdsExitLcV2.class, intent).setup().get();
    }

    @Test
    public void theExitScreenLeavesTheGameOnExitOnly() {
        MainActivity activity = start();
        AdsExitLcV2 exitScreen = openExitScreen(activity);
        exitScreen.findViewById(R.id.cancel).performClick();
        assertTrue(exitScreen.isFinishing());
        assertFalse(activity.isFinishing());

        exitScreen = openExitScreen(activity);
        exitScreen.findViewById(R.id.exit).performClick();
        assertTrue(exitScreen.isFinishing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentIsCheckedAtInitAndItsDialogOpens() {
        MainActivity activity = start();
        assertEquals(1, logged("AdMobEUConsent", "checkConsentStatus"));
        AdsManager.showConsentDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EuConsentDialog.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLifecycleReachesEveryNetwork() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop().restart().start().resume();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        for (String network : new String[]{"ApplovinLc", "ChartboostLc", "IronSourceLc", "UnityAdsLc", "VungleLc"}) {
            for (String event : new String[]{"started", "onStart", "onRestart", "onResume", "onPause", "onStop", "onDestroy", "onBackPressed"}) {
                assertTrue(network + " " + event, logged("LogLc", network + " " + event) > 0);
            }
        }
        for (String event : new String[]{"onResume", "onPause", "onDestroy"}) {
            assertTrue(event, logged("LogLc", "AdmobV2Lc " + event) > 0);
        }
    }
}
