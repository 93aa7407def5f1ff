package com.selvatix.gamepad.sdk.shell;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selvatix.gamepad.sdk.shell.hook.ActivityHook;
import com.selvatix.gamepad.sdk.shell.storage.Logger;
import com.selvatix.gamepad.sdk.shell.task.TaskBase;
import com.selvatix.gamepad.sdk.shell.task.TaskManager;

/**
 * The shell's entry points, called by the game's Application, and the context the shell works with.
 */
public class ShellGlobal {
    public static Context mContext;

    public static void gameAttachBaseContext(Context base, Application app) {
        mContext = base;
        ActivityHook.installHook(base);
    }

    public static void gameOnCreate(Application app) {
        // Setting the callback starts the task chain; it gets null once the queue is empty.
        TaskManager.getInstance().setCallback(new TaskBase.ResultCallback() {
            @Override
            public void onResult(Object result) {
                Logger.i("task queue done, result=" + result);
            }
        });
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
