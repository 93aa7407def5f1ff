package com.selvatix.gamepad.sdk.shell.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The installed payload's version, md5 and extracted mark, kept in the app's preferences, and the
 * folders of the installed version under AppDataPath.
 */
public class UpdateConfig {
	private static final String PREFS = "kyx_update";
	private static final String ASSET = "kyx_data";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void saveVersion(int version) {
		prefs(ShellGlobal.mContext).edit().putInt("version", version).commit();
	}

	public static void saveMd5(String md5) {
		prefs(ShellGlobal.mContext).edit().putString("md5", md5).commit();
	}

	public static void markExtracted() {
		prefs(ShellGlobal.mContext).edit().putBoolean("extracted", true).commit();
	}

	public static int getInstalledVersion(Context context) {
		return prefs(context).getInt("version", 0);
	}

	public static String getInstalledMd5(Context context) {
		return prefs(context).getString("md5", null);
	}

	public static String getVersionRootDir() {
		return AppDataPath.getPath("versions");
	}

	/**
	 * Follows the installed version, so every path below moves once a new version is saved.
	 */
	public static String getResDir() {
		return getVersionRootDir() + "/" + getInstalledVersion(ShellGlobal.mContext);
	}

	public static String getResourcePath(Context context) {
		return getResDir() + "/resource.apk";
	}

	public static String getDexPath(Context context) {
		return getResDir() + "/classes.zip";
	}

	public static String getOptimizedDir(Context context) {
		return getResDir() + "/odex";
	}

	public static String getLibDir(Context context) {
		return getResDir() + "/lib";
	}

	public static boolean checkMd5(String path, String md5) {
		return md5 != null && md5.equals(StreamUtil.getFileMd5(new File(path)));
	}

	/**
	 * The bundled asset ships with the app, so its version is the app's versionCode.
	 */
	public static int getAssetVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getAssetMd5(Context context) throws Exception {
		MessageDigest digester = MessageDigest.getInstance("MD5");
		InputStream in = context.getAssets().open(ASSET);
		try {
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				digester.update(buffer, 0, count);
			}
		} finally {
			in.close();
		}
		return StreamUtil.toHex(digester.digest());
	}
}
