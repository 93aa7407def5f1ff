package lc.lcsdk.ads.mediation;

public class ChartboostLc extends AdMediationLc {
}
