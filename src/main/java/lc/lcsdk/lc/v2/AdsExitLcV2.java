package lc.lcsdk.lc.v2;

import lc.lcsdk.lc.v1.AdsExitLc;

public class AdsExitLcV2 extends AdsExitLc {
}
