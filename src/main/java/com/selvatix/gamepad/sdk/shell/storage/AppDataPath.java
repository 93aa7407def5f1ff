/*
 * Resolves relative names against one data directory under the app's internal files folder,
 * created with any missing parents when the class loads. getPath and resolvePath build the same
 * string and return null only while the directory field is unset.
 */
package com.selvatix.gamepad.sdk.shell.storage;

import android.content.Context;

import com.selvatix.gamepad.sdk.shell.ShellGlobal;

import java.io.File;

public class AppDataPath {
	private File dataDir;
	
	/**
	 * Built during class initialization from ShellGlobal.mContext, so that context must be set
	 * before this class is first used.
	 */
	private static AppDataPath instance = new AppDataPath();
	
	private AppDataPath() {
		initDir(ShellGlobal.mContext);
	}
	
	private void initDir(Context context) {
		String dirPath = context.getFilesDir().getAbsolutePath() + "/selvatix/datas/";
		dataDir = new File(dirPath);
		dataDir.mkdirs();
	}
	
	public static String getPath(String relativePath) {
		if (instance.dataDir != null) {
			return instance.dataDir.getAbsolutePath() + "/" + relativePath;
		}
		
		return null;
	}
	
	public static String resolvePath(String relativePath) {
		if (instance.dataDir != null) {
			return instance.dataDir.getAbsolutePath() + "/" + relativePath;
		}
		
		return null;
	}
}
