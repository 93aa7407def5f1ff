package lc.lcsdk.ads;

public class AdsId {
    // The app's Umeng key, a setting: this project has none, so this placeholder stands in its place.
    public static String appKey = "UMENG_APP_KEY_NOT_SET";
}
