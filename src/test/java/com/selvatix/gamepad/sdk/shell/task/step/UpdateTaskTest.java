package com.selvatix.gamepad.sdk.shell.task.step;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;
import com.selvatix.gamepad.sdk.shell.storage.DexLoader;
import com.selvatix.gamepad.sdk.shell.storage.StreamUtil;
import com.selvatix.gamepad.sdk.shell.storage.UpdateConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.PathClassLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTaskTest {

    private static byte[] read(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    @Test
    public void aChangedArchiveIsCopiedAgain() throws Exception {
        new UpdateTask().prepare();
        File archive = new File(UpdateConfig.getResDir() + "/update");
        Files.write(archive.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        new UpdateTask().prepare();
        assertEquals(UpdateConfig.getAssetMd5(ShellGlobal.mContext), StreamUtil.getFileMd5(archive));
    }

    @Test
    public void theSplitIsDoneOnceUntilAnOutputIsMissing() throws Exception {
        new UpdateTask().prepare();
        String resource = UpdateConfig.getResourcePath(ShellGlobal.mContext);
        Files.write(new File(resource).toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        new UpdateTask().prepare();
        assertEquals("kept", new String(read(resource), StandardCharsets.UTF_8));

        new File(UpdateConfig.getDexPath(ShellGlobal.mContext)).delete();
        new UpdateTask().prepare();
        assertArrayEquals(read(UpdateConfig.getResDir() + "/update"), read(resource));
        assertTrue(new File(UpdateConfig.getDexPath(ShellGlobal.mContext)).exists());
    }

    @Test
    public void thePayloadDexGoesAheadOfTheAppsOwn() throws Exception {
        new UpdateTask().prepare();
        String dexPath = UpdateConfig.getDexPath(ShellGlobal.mContext);
        String appPath = UpdateConfig.getResourcePath(ShellGlobal.mContext);
        final PathClassLoader appLoader = new PathClassLoader(appPath, getClass().getClassLoader());
        DexLoader.load(new ContextWrapper(ShellGlobal.mContext) {
            @Override
            public ClassLoader getClassLoader() {
                return appLoader;
            }
        }, dexPath, UpdateConfig.getOptimizedDir(ShellGlobal.mContext), false);

        Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
        pathListField.setAccessible(true);
        Object pathList = pathListField.get(appLoader);
        Field elementsField = pathList.getClass().getDeclaredField("dexElements");
        elementsField.setAccessible(true);
        Object[] elements = (Object[]) elementsField.get(pathList);
        assertEquals(2, elements.length);
        assertTrue(elements[0].toString().contains(dexPath));
        assertTrue(elements[1].toString().contains(appPath));
    }
}
