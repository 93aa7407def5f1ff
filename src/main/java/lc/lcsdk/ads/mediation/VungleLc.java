package lc.lcsdk.ads.mediation;

public class VungleLc extends AdMediationLc {
}
