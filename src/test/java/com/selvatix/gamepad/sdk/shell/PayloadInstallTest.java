package com.selvatix.gamepad.sdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvatix.gamepad.sdk.shell.storage.StreamUtil;
import com.selvatix.gamepad.sdk.shell.storage.UpdateConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import lc.lcsdk.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayloadInstallTest {

    @Test
    public void startInstallsTheBundledPayload() throws Exception {
        assertTrue(StartApp.idleUntilLogged("task queue done, result=null"));
        String assetMd5 = UpdateConfig.getAssetMd5(ShellGlobal.mContext);
        assertEquals(1, UpdateConfig.getInstalledVersion(ShellGlobal.mContext));
        assertEquals(assetMd5, UpdateConfig.getInstalledMd5(ShellGlobal.mContext));
        assertEquals(UpdateConfig.getVersionRootDir() + "/1", UpdateConfig.getResDir());
        assertEquals(assetMd5, StreamUtil.getFileMd5(new File(UpdateConfig.getResDir() + "/update")));
        assertEquals(assetMd5, StreamUtil.getFileMd5(new File(UpdateConfig.getResourcePath(ShellGlobal.mContext))));
        List<String> entries = new ArrayList<String>();
        ZipFile dex = new ZipFile(UpdateConfig.getDexPath(ShellGlobal.mContext));
        for (java.util.zip.ZipEntry entry : Collections.list(dex.entries())) {
            entries.add(entry.getName());
        }
        dex.close();
        Collections.sort(entries);
        assertEquals(List.of("classes.dex", "placeholder.txt"), entries);
        assertFalse(new File(UpdateConfig.getLibDir(ShellGlobal.mContext)).exists());
    }
}
