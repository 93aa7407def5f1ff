package lc.lcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startCreatesTheAppAndMainActivityAndSetsUpAds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof LcApplication);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), ShellGlobal.mContext.getPackageName());
        assertSame(activity, AdsManager.currentActivity);
        assertSame(activity, IabLc.labLc);
        assertEquals(5, AdsManager.adMediationsLc.size());
        assertEquals(List.of(AdsManager.admobLc), AdsManager.adsLc);
        assertEquals(AdsManager.admobWeight, AdsManager.admobLc.weight);
    }
}
