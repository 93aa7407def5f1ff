package lc.lcsdk.ads.mediation;

public class ApplovinLc extends AdMediationLc {
}
