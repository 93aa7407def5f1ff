package com.selvatix.gamepad.sdk.shell.hook;

import android.content.Intent;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards every IActivityManager call to the wrapped original, except startActivity calls for
 * blocked http, market or mailto URIs.
 */
public class ActivityStartHandler implements InvocationHandler {
    Object activityManager;

    public ActivityStartHandler(Object activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        if ("startActivity".equals(method.getName())) {
            // Stays 0 when no argument is an Intent.
            int intentIndex = 0;
            int i = 0;
            while (true) {
                if (i >= args.length) {
                    break;
                }
                if (args[i] instanceof Intent) {
                    intentIndex = i;
                    break;
                }
                i++;
            }
            Intent intent = (Intent) args[intentIndex];
            Log.d("execStartActivity=", intent.getClass().getName());
            if (intent.getDataString() != null) {
                Log.d("execStartActivity_AMS=", intent.getDataString());
                if ((intent.getDataString().startsWith("http") || intent.getDataString().startsWith("market") || intent.getDataString().startsWith("mailto")) && isBlockedUrl(intent.getDataString())) {
                    // The launch is dropped, and 0 is returned as the int result the caller
                    // expects.
                    return 0;
                }
            }
        }
        // Unblocked launches and all other methods reach the real manager; its exceptions come
        // back wrapped in InvocationTargetException.
        return method.invoke(this.activityManager, args);
    }

    /**
     * True when any pattern occurs anywhere in the URL, by plain case-sensitive substring match.
     */
    boolean isBlockedUrl(String url) {
        boolean matched = false;
        for (String part : BlockedUrls.patterns) {
            if (url.contains(part)) {
                matched = true;
            }
        }
        return matched;
    }
}
