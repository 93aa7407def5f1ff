package com.selvatix.gamepad.sdk.shell.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityHookTest {

    private static Object startActivity(Object manager, String url) throws Exception {
        Method method = manager.getClass().getMethod("startActivity", Class.forName("android.app.IApplicationThread"),
                String.class, Intent.class, String.class, android.os.IBinder.class, String.class, int.class, int.class,
                Class.forName("android.app.ProfilerInfo"), android.os.Bundle.class);
        return method.invoke(manager, null, "lc.lcsdk", new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null, null, null, 0, 0, null, null);
    }

    @Test
    public void blockedLinksAreDroppedAndAllElseReachesTheManager() throws Exception {
        Field singletonField = ActivityManager.class.getDeclaredField("IActivityManagerSingleton");
        singletonField.setAccessible(true);
        Object singleton = singletonField.get(null);
        Field instanceField = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
        instanceField.setAccessible(true);
        // Installed at start.
        assertTrue(Proxy.getInvocationHandler(instanceField.get(singleton)) instanceof ActivityStartHandler);

        final List<String> reached = new ArrayList<String>();
        Class<?> managerType = Class.forName("android.app.IActivityManager");
        Object manager = Proxy.newProxyInstance(managerType.getClassLoader(), new Class[]{managerType}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                reached.add(method.getName() + (args == null ? "" : " " + ((Intent) args[2]).getDataString()));
                return 7;
            }
        });
        instanceField.set(singleton, manager);
        ActivityHook.installHook(RuntimeEnvironment.getApplication());
        Object hooked = instanceField.get(singleton);

        assertEquals(0, startActivity(hooked, "market://details?id=some.game"));
        assertEquals(7, startActivity(hooked, "https://example.com/news"));
        assertEquals(7, startActivity(hooked, "intent://play.google.com/store"));
        assertEquals(7, hooked.getClass().getMethod("getProcessLimit").invoke(hooked));
        assertEquals(List.of("startActivity https://example.com/news", "startActivity intent://play.google.com/store",
                "getProcessLimit"), reached);
    }
}
