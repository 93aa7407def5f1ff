package com.archive.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the archive library the shell was built with, which can't be had: the two zip
 * calls UpdateTask makes, written with java.util.zip. Entry names are relative to the folder.
 */
public class FileUtil {

    public static void unzip(File zip, File dir) throws IOException {
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                try {
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } finally {
                    in.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }

    public static void zip(File dir, File zipFile) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            addFolder(out, dir, "");
        } finally {
            out.close();
        }
    }

    private static void addFolder(ZipOutputStream out, File dir, String prefix) throws IOException {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                addFolder(out, file, prefix + file.getName() + "/");
            } else {
                out.putNextEntry(new ZipEntry(prefix + file.getName()));
                Files.copy(file.toPath(), out);
                out.closeEntry();
            }
        }
    }
}
