package com.selvatix.gamepad.sdk.shell.hook;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * Replaces the process-wide IActivityManager proxy with a dynamic proxy, so every activity launch
 * from this process passes through ActivityStartHandler.
 */
public class ActivityHook {

    public static void installHook( Context ctx) {
        // Patterns are loaded before the proxy goes in, so the handler has them from the first
        // launch it sees.
        BlockedUrls.init(ctx);
        // From API 26 the cached manager lives in ActivityManager.IActivityManagerSingleton
        // instead of ActivityManagerNative.gDefault.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            installModernHook();
        } else {
            installLegacyHook();
        }
    }

    private static void installLegacyHook() {
        try {
            Class activityManagerNative = Class.forName("android.app.ActivityManagerNative");
            Field gDefaultField = activityManagerNative.getDeclaredField("gDefault");
            gDefaultField.setAccessible(true);
            Object gDefault = gDefaultField.get(null);

            Class singletonClass = Class.forName("android.util.Singleton");
            Field instanceField = singletonClass.getDeclaredField("mInstance");
            instanceField.setAccessible(true);
            Object activityManager = instanceField.get(gDefault);

            Class amInterface = Class.forName("android.app.IActivityManager");

            Object iActivityManagerProxy = Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), new Class[]{amInterface}, new ActivityStartHandler(activityManager));
            instanceField.set(gDefault, iActivityManagerProxy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void installModernHook() {
        try {
            Class am = Class.forName("android.app.ActivityManager");
            Field singletonField = am.getDeclaredField("IActivityManagerSingleton");
            singletonField.setAccessible(true);
            Object singleton = singletonField.get(null);

            Class singletonClass = Class.forName("android.util.Singleton");
            Field instanceField = singletonClass.getDeclaredField("mInstance");
            instanceField.setAccessible(true);
            Object activityManager = instanceField.get(singleton);

            Class amInterface = Class.forName("android.app.IActivityManager");
            Object iActivityManagerProxy = Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), new Class[]{amInterface}, new ActivityStartHandler(activityManager));
            instanceField.set(singleton, iActivityManagerProxy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
