/*
 * Application class that hands the base context and the creation event to ShellGlobal, then
 * initializes UMConfigure with AdsId.appKey, channel "google" and the phone device type.
 */
package lc.lcsdk;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;
import com.umeng.commonsdk.UMConfigure;

import lc.lcsdk.ads.AdsId;

public class LcApplication extends MultiDexApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super, so the base context is already attached when ShellGlobal receives
        // it.
        ShellGlobal.gameAttachBaseContext(base, this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ShellGlobal.gameOnCreate(this);
        UMConfigure.init(this, AdsId.appKey, "google", UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
