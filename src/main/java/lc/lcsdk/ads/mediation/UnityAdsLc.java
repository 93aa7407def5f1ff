package lc.lcsdk.ads.mediation;

public class UnityAdsLc extends AdMediationLc {
}
