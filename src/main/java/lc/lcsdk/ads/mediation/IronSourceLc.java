package lc.lcsdk.ads.mediation;

public class IronSourceLc extends AdMediationLc {
}
