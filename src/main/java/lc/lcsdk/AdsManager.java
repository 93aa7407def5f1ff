/*
 * Static hub for ad providers tied to one activity. init builds five mediation adapters and one
 * AdmobV2Lc unit, lifecycle calls fan out to them, and the show methods make a ShareCompat call
 * and then send Reward through UnitySendMsg. All state lives in static fields and every method
 * uses currentActivity, so init must run before any other call. Banner, exit and consent work is
 * posted to the UI thread with runOnUiThread.
 */
package lc.lcsdk;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ShareCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.admob.eu.consent.AdMobEUConsent;
import com.admob.eu.consent.EuConsentDialog;

import java.util.ArrayList;
import java.util.Random;

import lc.lcsdk.ads.AdmobV2Lc;
import lc.lcsdk.ads.mediation.AdMediationLc;
import lc.lcsdk.ads.mediation.ApplovinLc;
import lc.lcsdk.ads.mediation.ChartboostLc;
import lc.lcsdk.ads.mediation.IronSourceLc;
import lc.lcsdk.ads.mediation.UnityAdsLc;
import lc.lcsdk.ads.mediation.VungleLc;
import lc.lcsdk.ads.network.AdLc;
import lc.lcsdk.lc.v1.AdsExitLc;
import lc.lcsdk.lc.v2.AdsExitLcV2;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AdsManager {
    public static boolean bTestLog = false;
    public static Activity currentActivity;
    /**
     * Of these weights only admobWeight is read in this class, copied onto admobLc in init; getMAD
     * reads the weight field of each adsLc entry.
     */
    public static int unityAdsWeight = 10;
    public static int ironSourceWeight = 0;
    public static int chartboostWeight = 0;
    public static int facebookWeight = 0;
    public static int admobWeight = 100;
    /**
     * adsLc holds ad units whose weights drive getMAD; adMediationsLc holds adapters that receive
     * lifecycle events. init appends to both, so a second init call duplicates every entry.
     */
    public static ArrayList<AdLc> adsLc = new ArrayList();
    public static ArrayList<AdMediationLc> adMediationsLc = new ArrayList();
    public static AdMobEUConsent adMobEUConsent;
    public static AdmobV2Lc admobLc;

    private static boolean bRet = false;
    /**
     * Each adapter is created, initialized with the activity, then added, in the order Applovin,
     * Chartboost, IronSource, UnityAds, Vungle; lifecycle events reach them in that order.
     */
    public static void init(final Activity currentActivity) {
        AdsManager.currentActivity = currentActivity;
        {
            AdMediationLc adMediationLc = new ApplovinLc();
            adMediationLc.Init(currentActivity);
            adMediationsLc.add(adMediationLc);
        }
        {
            AdMediationLc adMediationLc = new ChartboostLc();
            adMediationLc.Init(currentActivity);
            adMediationsLc.add(adMediationLc);
        }
        {
            AdMediationLc adMediationLc = new IronSourceLc();
            adMediationLc.Init(currentActivity);
            adMediationsLc.add(adMediationLc);
        }
        {
            AdMediationLc adMediationLc = new UnityAdsLc();
            adMediationLc.Init(currentActivity);
            adMediationsLc.add(adMediationLc);
        }

        {
            AdMediationLc adMediationLc = new VungleLc();
            adMediationLc.Init(currentActivity);
            adMediationsLc.add(adMediationLc);
        }

        // 初始化AdsLc
        adMobEUConsent = new AdMobEUConsent();
        // Consent is initialized and its status checked before the AdMob unit is created.
        adMobEUConsent.init();
        adMobEUConsent.checkConsentStatus();

        admobLc = new AdmobV2Lc();
        admobLc.init(AdsManager.currentActivity);
        // The weight is set after init; after a single init this is the sole adsLc entry, so
        // getMAD always returns it.
        admobLc.weight = admobWeight;
        adsLc.add(admobLc);
    }

    /**
     * Overlays an EditText at the top centre of the activity and stores it in LogLc.textView;
     * addContentView needs the UI thread and a set currentActivity.
     */
    private static void addLog() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
        LogLc.textView = new EditText(AdsManager.currentActivity);
        AdsManager.currentActivity.addContentView(LogLc.textView, layoutParams);
    }

    /**
     * onStart, onRestart, onStop and onBackPressed reach only the mediation adapters, not adsLc.
     */
    public static void onStart() {
        for(int i = 0; i < adMediationsLc.size(); ++i) {
            adMediationsLc.get(i).onStart(currentActivity);
        }
    }

    public static void onRestart() {
        for(int i = 0; i < adMediationsLc.size(); ++i) {
            adMediationsLc.get(i).onRestart(currentActivity);
        }
    }

    public static void onStop() {
        for(int i = 0; i < adMediationsLc.size(); ++i) {
            adMediationsLc.get(i).onStop(currentActivity);
        }
    }

    /**
     * Mediation adapters are resumed before the ad units; onPause and onDestroy keep the same
     * order.
     */
    public static void onResume() {
        for(int i = 0; i < adMediationsLc.size(); ++i) {
            adMediationsLc.get(i).onResume(currentActivity);
        }

        for(int i = 0; i < adsLc.size(); ++i) {
            adsLc.get(i).onResume();
        }
    }

    public static void onPause() {
        for(int i = 0; i < adMediationsLc.size(); ++i) {
            adMediationsLc.get(i).onPause(currentActivity);
        }

        for(int i = 0; i < adsLc.size(); ++i) {
            adsLc.get(i).onPause();
        }
    }

    public static void onDestroy() {
        for(int i = 0; i < adMediationsLc.size(); ++i) {
            adMediationsLc.get(i).onDestroy(currentActivity);
        }

        for(int i = 0; i < adsLc.size(); ++i) {
            adsLc.get(i).onDestroy();
        }
    }

    public static void onBackPressed() {
        for(int i = 0; i < adMediationsLc.size(); ++i) {
            adMediationsLc.get(i).onBackPressed(currentActivity);
        }
    }

    /**
     * Each rewarded, interstitial and AdsLc show method below ends the same way: one ShareCompat
     * call, then a Reward message to Unity, with no check that an ad is loaded. The rewarded
     * variants call ov_2; the interstitial and AdsLc variants call of_2.
     */
    public static void showRewardedVideoAd() {
        showRewardOnly();
    }

    public static void showRewardedVideoAdOnly() {
        ShareCompat.ov_2();
        new UnitySendMsg().Send("Reward");
    }

    static void showRewardOnly() {
        ShareCompat.ov_2();
        new UnitySendMsg().Send("Reward");
    }

    public static void showInterstitialAdOnly() {
        showInterstitial();
    }

    static void showInterstitialOnly() {
        ShareCompat.of_2();
        new UnitySendMsg().Send("Reward");
    }

    static void showReward() {
        showRewardOnly();
    }

    /**
     * Returns true without checking; hasRewardAds does the same.
     */
    public static boolean hasInterstitialAds() {
        return true;
    }

    static void showInterstitial() {
        ShareCompat.of_2();
        new UnitySendMsg().Send("Reward");
    }

    public static boolean hasRewardAds() {
        return true;
    }

    public static void showInterstitialAd() {
        showInterstitial();
    }

    /**
     * The scene argument is ignored.
     */
    public static void showRewardedVideoAd(String scene) {
        showReward();
    }

    public static void displayBanner() {
        // ob_2 runs on the caller's thread; ShowBannerRunnable then reads admobLc on the UI
        // thread, so init must have run.
        ShareCompat.ob_2();
        currentActivity.runOnUiThread(new ShowBannerRunnable());
    }

    public static void hideBanner() {
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // admobLc is set only by init, so calling hideBanner before init fails inside the
                // posted runnable.
                admobLc.hideBanner();
            }
        });
    }

    private static void showAdsLcV1() {
        ShareCompat.of_2();
        new UnitySendMsg().Send("Reward");
    }

    static void showAdsLcV2() {
        ShareCompat.of_2();
        new UnitySendMsg().Send("Reward");
    }

    public static void showAdsLc() {
        ShareCompat.of_2();
        new UnitySendMsg().Send("Reward");
    }

    public static void showAdsExitLc() {
        // Launches the AdsExitLcV2 activity from the UI thread on top of currentActivity.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showAdsExitLcV2();
            }
        });
    }

    private static void showAdsExitLcV1() {
        Intent intent = new Intent();
        intent.setClass(currentActivity, AdsExitLc.class);
        currentActivity.startActivity(intent);
    }

    private static void showAdsExitLcV2() {
        Intent intent = new Intent();
        intent.setClass(currentActivity, AdsExitLcV2.class);
        currentActivity.startActivity(intent);
    }

    public static void showConsentDialog() {
        // Starts the EuConsentDialog activity from the UI thread.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showConsentDialog1();
            }
        });
    }

    private static void showConsentDialog1() {
        Intent intent = new Intent();
        intent.setClass(currentActivity, EuConsentDialog.class);
        currentActivity.startActivity(intent);
    }

    /**
     * Reads the text of the first element with the given tag. A missing tag makes item(0) null;
     * the resulting exception is shown in a Toast and the default is returned. parseBoolean yields
     * false for any text other than true, ignoring case.
     */
    private static boolean getItemValueBool(Element Doc, String strItemName, boolean Default) {
        boolean ret = Default;
        try {
            NodeList list = Doc.getElementsByTagName(strItemName);
            Node node = list.item(0);

            ret = Boolean.parseBoolean(node.getTextContent());

        } catch (Exception ex) {
            Toast.makeText(currentActivity, "Get Ids Error!" + ex.getMessage(), Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Same lookup as the boolean reader; text that is not a decimal integer also falls back to the
     * default after the Toast.
     */
    private static int getItemValueInt(Element Doc, String strItemName, int Default) {
        int ret = Default;
        try {
            NodeList list = Doc.getElementsByTagName(strItemName);
            Node node = list.item(0);

            ret = Integer.parseInt(node.getTextContent());

        } catch (Exception ex) {
            Toast.makeText(currentActivity, "Get Ids Error!" + ex.getMessage(), Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Text is returned as is, so an empty element yields an empty string rather than the default.
     */
    private static String getItemValueStr(Element Doc, String strItemName, String Default) {
        String ret = Default;
        try {
            NodeList list = Doc.getElementsByTagName(strItemName);
            Node node = list.item(0);

            ret = node.getTextContent();

        } catch (Exception ex) {
            Toast.makeText(currentActivity, "Get Ids Error!" + ex.getMessage(), Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Picks an ad unit with probability proportional to its weight. Example with weights 100 and
     * 50: total is 150, a draw of 120 misses [0,100) and lands in [100,150), selecting the second
     * unit. total must be positive, because nextInt throws on zero, as it would with an empty
     * adsLc or all weights 0.
     */
    private static AdLc getMAD() {
        int total = 0;
        for(int i = 0; i< adsLc.size(); ++i) {
            total = total + adsLc.get(i).weight;
        }

        int randomNum = new Random().nextInt(total);

        // 这个逻辑的意思，按照权重，讲区间 【0，total】 分成 ads.size() 个小区间，查询落在某一个小区间
        int low = 0;
        for (int i = 0; i < adsLc.size(); i++){
            int high = adsLc.get(i).weight + low;
            if (randomNum >= low && randomNum < high) {
                return adsLc.get(i);
            } else{
                low = high;
            }
        }
        // 未落入任何区间时，随机返回一个
        int index = new Random().nextInt(adsLc.size());
        // With non-negative weights the intervals cover every draw, so this line is reached only
        // when some weight is negative.
        return adsLc.get(index);
    }
}
