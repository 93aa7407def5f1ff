package lc.lcsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The hosts' part: Android (Robolectric) starts the app, and the calls given in -Dcalls stand for
 * the Unity game's, each "Class.method" or "Class.method:argument" of a class in lc.lcsdk.
 * Prints what reached Unity, each toast and each activity started.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Makes the given binder the Play Store's (com.android.vending's) billing service. */
    public static void registerBilling(IBinder service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("com.android.vending", "InAppBillingService"), service);
    }

    /** Runs the main looper until a log line holds the text, while background threads work. */
    public static boolean idleUntilLogged(String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg.contains(text)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    private int printed;

    /** Prints the log lines of the app, its stand-ins and Unity that came since the last call. */
    private void printNewLogs() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (item.tag.matches("Unity|LogLc|kyx_.*|ShareCompat|Billing|AdMobEUConsent")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("  activity started: " + started.getComponent().getClassName());
        }
    }

    @Test
    public void start() throws Exception {
        registerBilling(new BillingServiceStandIn());
        System.out.println("start: " + RuntimeEnvironment.getApplication().getClass().getName()
                + ", " + Robolectric.buildActivity(MainActivity.class).setup().get().getClass().getName());
        idleUntilLogged("task queue done");
        printNewLogs();
        for (String call : System.getProperty("calls", "").split(",")) {
            if (call.isEmpty()) {
                continue;
            }
            String[] parts = call.split(":", 2);
            int dot = parts[0].lastIndexOf('.');
            Class<?> type = Class.forName("lc.lcsdk." + parts[0].substring(0, dot));
            String method = parts[0].substring(dot + 1);
            int toasts = ShadowToast.shownToastCount();
            Object result = parts.length == 1 ? type.getMethod(method).invoke(null)
                    : type.getMethod(method, String.class).invoke(null, parts[1]);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
            System.out.println("call " + call + (result == null ? "" : " -> " + result));
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            printNewLogs();
        }
    }
}
