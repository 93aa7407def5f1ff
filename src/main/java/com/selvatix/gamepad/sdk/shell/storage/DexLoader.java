package com.selvatix.gamepad.sdk.shell.storage;

import android.content.Context;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

/**
 * Loads the payload's dex zip and puts its dex elements ahead of the app class loader's own, so
 * that the app finds the payload's classes first.
 */
public class DexLoader {

    public static void load(Context context, String dexPath, String optimizedDirectory, boolean running) {
        ClassLoader appLoader = context.getClassLoader();
        DexClassLoader payloadLoader = new DexClassLoader(dexPath, optimizedDirectory, null, appLoader);
        try {
            Object appPathList = getPathList(appLoader);
            Field elementsField = appPathList.getClass().getDeclaredField("dexElements");
            elementsField.setAccessible(true);
            Object payloadElements = elementsField.get(getPathList(payloadLoader));
            Object appElements = elementsField.get(appPathList);
            int payloadCount = Array.getLength(payloadElements);
            int appCount = Array.getLength(appElements);
            Object joined = Array.newInstance(payloadElements.getClass().getComponentType(), payloadCount + appCount);
            System.arraycopy(payloadElements, 0, joined, 0, payloadCount);
            System.arraycopy(appElements, 0, joined, payloadCount, appCount);
            elementsField.set(appPathList, joined);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Object getPathList(ClassLoader loader) throws Exception {
        Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
        pathListField.setAccessible(true);
        return pathListField.get(loader);
    }
}
