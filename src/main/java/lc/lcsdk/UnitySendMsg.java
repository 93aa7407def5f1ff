/*
 * Sends string messages into Unity through UnityPlayer.UnitySendMessage, always to the GameObject
 * "1UnDestroyObj", with one receiving method per message kind. The constants hold ad-event message
 * strings.
 */
package lc.lcsdk;

import com.unity3d.player.UnityPlayer;

public class UnitySendMsg {

    public static final String FirstInterstitialAd = "FirstInterstitialAd";

    /**
     * NoAdLoaded and AdLoaded carry values that differ from their constant names, so the receiving
     * side must match on the values.
     */
    public static final String NoAdLoaded = "NoAdmobAdLoaded";
    public static final String AdLoaded = "AdAdmobLoaded";

    public static final String AdmobFullOpened = "AdmobFullOpened";
    public static final String AdmobReward = "AdmobReward";
    public static final String UnityAdsReward = "UnityAdsReward";
    public static final String ChartboostAdsReward = "ChartboostAdsReward";
    public static final String NotAdmobFull = "NotAdmobFull";
    public static final String Reward = "Reward";

    /**
     * Logs and then sends a general message to ReceiveFromAndroid; SendOwnedItem and SendPayedItem
     * send without logging.
     */
    public void Send(String parmeter) {
        LogLc.Log("UnitySendMessage" + parmeter);
        UnityPlayer.UnitySendMessage("1UnDestroyObj", "ReceiveFromAndroid", parmeter);
    }

    public void SendPayItem(String parmeter) {
        LogLc.Log("UnitySendMessage" + parmeter);
        UnityPlayer.UnitySendMessage("1UnDestroyObj", "PayItemFromAndroid", parmeter);
    }

    public void SendOwnedItem(String parmeter) {
        UnityPlayer.UnitySendMessage("1UnDestroyObj", "OwnedItemFromAndroid", parmeter);
    }

    public void SendPayedItem(String parmeter) {
        UnityPlayer.UnitySendMessage("1UnDestroyObj", "PayedItemFromAndroid", parmeter);
    }
}
