/*
 * File helpers: opening output streams with their parent folders created, hashing a file to
 * lowercase hex MD5, copying streams and deleting directory trees. getFileMd5 hands the digest to
 * toHex, which maps each byte to two characters through hexDigits. deleteRecursively falls back to
 * deleteFile for each non-directory entry.
 */
package com.selvatix.gamepad.sdk.shell.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class StreamUtil {
	
	public static FileOutputStream openOutput(File file) throws FileNotFoundException {
		// The file must have a directory part, since getParentFile returns null for a bare name.
		File parentFile = file.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		
		return new FileOutputStream(file);
	}
	
	public static String getFileMd5(File file) {
		FileInputStream in = null;
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);

			// Maps the whole file read-only and digests it in one update; any failure, including a
			// missing file, returns null.
			digester.update(in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length()));
			byte[] md5 = digester.digest();
			
			return toHex(md5);
			
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	protected static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
		    '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	  /**
	   * Turns an array of bytes into a String representing each byte as an
	   * unsigned hex number.
	   * 
	   * Method: Reads the upper nibble and lower nibble individually and
	   * transform each one to a hex number via lookup table.
	   */
	static String toHex(byte[] bytes) {
		 return toHex(bytes, 0, bytes.length);
	}
	
	private static String toHex(byte[] bytes, int offset, int length) {
		StringBuffer sb = new StringBuffer(length * 2);
		for (int i = offset, end = offset + length; i < end; i++)
			appendHex(bytes[i], sb);

		return sb.toString();
	}
	
	private static void appendHex(byte b, StringBuffer sb) {
		// Masking with 0xf0 before the shift keeps sign extension out of the index; example: byte
		// -1 (0xff) gives index 15 twice, producing ff.
		char c0 = hexDigits[(b & 0xf0) >> 4];
		char c1 = hexDigits[b & 0xf];
		sb.append(c0);
		sb.append(c1);
	}
	
	public static FileOutputStream openOutput(String filename) throws FileNotFoundException {
		File file = new File(filename);
		return openOutput(file);
	}
	
	public static void copy(InputStream in, OutputStream out) {
		try {
			// Copies in 1 KB chunks until read returns -1. Both streams are closed afterwards even
			// on success, so callers cannot reuse them, and any read or write error is rethrown
			// unchecked.
			byte[] buffer = new byte[1024];
			int count = -1;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} catch (Throwable t) {
			throw new RuntimeException(t);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	public static void deleteRecursively(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			// Children are removed first, so the directory is empty when file.delete runs below.
			for (String subPath : file.list()) {
				deleteRecursively(path + "/" + subPath);
			}
		} else {
			deleteFile(file);
		}
		file.delete();
	}
	
	public static boolean deleteFile(File file) { 
		// Renames to the path with the current millisecond time appended, then deletes the renamed
		// file; if the rename fails, the renamed path does not exist and the result is false.
		String deletePath = file.getAbsolutePath() + System.currentTimeMillis();  
		File to = new File(deletePath);  
		file.renameTo(to);  
		return to.delete();  
	}  
}
