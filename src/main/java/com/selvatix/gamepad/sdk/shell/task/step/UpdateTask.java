package com.selvatix.gamepad.sdk.shell.task.step;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;
import com.selvatix.gamepad.sdk.shell.task.TaskManager;
import com.selvatix.gamepad.sdk.shell.storage.DexLoader;
import com.selvatix.gamepad.sdk.shell.storage.Logger;
import com.selvatix.gamepad.sdk.shell.storage.StreamUtil;
import com.selvatix.gamepad.sdk.shell.storage.UpdateConfig;
import com.archive.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * First shell step: makes sure the bundled archive is on disk, splits it into resource and dex
 * files once, then loads the dex.
 */
public class UpdateTask implements Task {
    private int version;
    private String md5;
    private String resPath;

    @Override
    public void run() {
        Logger.i(getClass().getSimpleName());
        prepare();
        TaskManager.getInstance().runNext();
    }


    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void prepare() {
        version = UpdateConfig.getInstalledVersion(ShellGlobal.mContext);
        md5 = UpdateConfig.getInstalledMd5(ShellGlobal.mContext);
        resPath = UpdateConfig.getResDir() + "/update";
        Logger.i("version=" + version + ", md5=" + md5 + ", resPath=" + resPath);
        // Re-extract when the archive is missing or the bundled asset has a higher version;
        // otherwise re-extract only when the stored md5 no longer matches.
        if (!new File(resPath).exists() || UpdateConfig.getAssetVersion(ShellGlobal.mContext) > version) {
            extractAssets();
        } else {
            if (!UpdateConfig.checkMd5(resPath, md5)) {
                extractAssets();
            }
        }
        // Splitting is skipped while both the resource file and the dex file exist.
        if (!isExtracted()) {
            Logger.i("分解resc和dex");
            copyResource();
            extractDex();
            // Reached only after both outputs are written, because copyResource and extractDex
            // throw on failure.
            UpdateConfig.markExtracted();
        }
        loadDex();
    }

    private void loadDex() {
        Logger.i("加载dex");
        String dexPath = UpdateConfig.getDexPath(ShellGlobal.mContext);
        String optimizedDirectory = UpdateConfig.getOptimizedDir(ShellGlobal.mContext);
        new File(optimizedDirectory).mkdirs();
        // The flag passed here is TaskManager's running, which is false as shown.
        DexLoader.load(ShellGlobal.mContext, dexPath, optimizedDirectory, TaskManager.getInstance().isRunning());
    }

    private boolean isExtracted() {
        String resourcePath = UpdateConfig.getResourcePath(ShellGlobal.mContext);
        String dexPath = UpdateConfig.getDexPath(ShellGlobal.mContext);
        File f = new File(resourcePath);
        File d = new File(dexPath);
        return f.exists() && d.exists();
    }

    /**
     * Copies to end of stream in 1024-byte chunks; closing both streams is left to the caller.
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] bs = new byte[1024];
        int len;
        while ((len = is.read(bs)) != -1) {
            os.write(bs, 0, len);
        }
    }

    /**
     * The first 14 characters, the length of the folder name, are dropped, so
     * "thridLibFiles/a/b.jar" is written to "a/b.jar" under the lib dir.
     */
    private void extractThirdLibs(ZipFile zip) {
        if (zip != null) {
            //压缩包的folder
            String folder = "thridLibFiles/";
            //第三方lib集
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.contains(folder)) {
                    int startIndex = folder.length();
                    String targetPath = entryName.substring(startIndex, entryName.length());


                    FileOutputStream outputStream = null;
                    InputStream inputStream = null;
                    // A failing entry is printed and skipped, and the remaining entries are still
                    // extracted.
                    try {
                        outputStream = StreamUtil.openOutput(UpdateConfig.getLibDir(ShellGlobal.mContext) + "/" + targetPath);
                        inputStream = zip.getInputStream(entry);
                        copyStream(inputStream, outputStream);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    } finally {
                        try {
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            if (inputStream!=null){
                                inputStream.close();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies classes.dex out of the resource archive and adds the third-party libs. The dex path
     * is then unzipped into the lib dir, deleted, zipped back from the whole lib dir, and the lib
     * dir is removed.
     */
    private void extractDex() {
        ZipFile zip = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            String resourcePath = UpdateConfig.getResourcePath(ShellGlobal.mContext);
            String dexPath = UpdateConfig.getDexPath(ShellGlobal.mContext);
            zip = new ZipFile(new File(resourcePath));
            is = zip.getInputStream(zip.getEntry("classes.dex"));
            os = StreamUtil.openOutput(dexPath);
            copyStream(is, os);
            // The dex bytes must reach the file before FileUtil.unzip reads that path, because os
            // is still open.
            os.flush();
            extractThirdLibs(zip);

            //将dex解包到lib目录，删除原dex后再从lib目录重新打包
            FileUtil.unzip(new File(dexPath), new File(UpdateConfig.getLibDir(ShellGlobal.mContext)));
            File file = new File(dexPath);
            if (file.exists()) {
                file.delete();
            }
            FileUtil.zip(new File(UpdateConfig.getLibDir(ShellGlobal.mContext)), file);
            StreamUtil.deleteRecursively(UpdateConfig.getLibDir(ShellGlobal.mContext));

        } catch (Throwable t) {
            // Rethrown unchecked so prepare stops before markExtracted.
            throw new RuntimeException(t);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the archive at resPath to the resource path unchanged.
     */
    private void copyResource() {
        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            is = new FileInputStream(resPath);
            String resourcePath = UpdateConfig.getResourcePath(ShellGlobal.mContext);
            os = StreamUtil.openOutput(resourcePath);
            StreamUtil.copy(is, os);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the bundled "kyx_data" asset to a per-version directory, and resPath now points at
     * that copy for the later steps.
     */
    private void extractAssets() {
        try {
            version = UpdateConfig.getAssetVersion(ShellGlobal.mContext);
            resPath = UpdateConfig.getVersionRootDir() + "/" + version + "/update";
            md5 = UpdateConfig.getAssetMd5(ShellGlobal.mContext);
            StreamUtil.copy(ShellGlobal.mContext.getAssets().open("kyx_data"), StreamUtil.openOutput(resPath));
            // Saved only after the copy returns. On failure the error is logged, and the fields
            // keep the asset values.
            UpdateConfig.saveVersion(version);
            UpdateConfig.saveMd5(md5);
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
