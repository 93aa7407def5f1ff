/*
 * Writes Android log lines tagged with the caller's simple class name and prefixed with the
 * caller's file, line and method taken from the stack. Each message passes through format before
 * log picks the Log method for its priority.
 */
package com.selvatix.gamepad.sdk.shell.storage;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
	
	private static void log(int priority, String msg) {
		// Index 2 skips log itself and the public i or e wrapper, so the frame is the code that
		// called Logger; calling log from any other depth would report the wrong site.
		StackTraceElement element = new Throwable().getStackTrace()[2];
		String className = element.getClassName();
		// Example: com.a.Foo becomes Foo, giving the tag kyx_Foo.
		className = className.substring(className.lastIndexOf('.') + 1);
		
		String tag = "kyx_" + className;
		StringBuilder builder = new StringBuilder();
		builder.append("(").append(element.getFileName()).append(":").append(element.getLineNumber()).append(")");
		builder.append("#").append(element.getMethodName()).append(":");
		builder.append("[").append(msg).append("]");
		// A priority other than these five produces no output.
		switch (priority) {
		case Log.VERBOSE:
			Log.v(tag, builder.toString());
			break;
		case Log.DEBUG:
			Log.d(tag, builder.toString());
			break;
		case Log.INFO:
			Log.i(tag, builder.toString());
			break;
		case Log.WARN:
			Log.w(tag, builder.toString());
			break;
		case Log.ERROR:
			Log.e(tag, builder.toString());
			break;
		}
	}
	
	private static String format(String msg, Object... args) {
		if (TextUtils.isEmpty(msg)) {
			return "";
		}
		
		// With no arguments the message is returned unparsed, so a lone percent sign is safe to
		// log.
		if (args == null || args.length <= 0) {
			return msg;
		}
		
		// A format mismatch is printed, and the raw message is logged instead.
		try {
			return String.format(msg, args);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return msg;
	}
	
	public static void i(String msg, Object... args) {
		log(Log.INFO, format(msg, args));
	}
	
	public static void e(String msg, Object... args) {
		log(Log.ERROR, format(msg, args));
	}
	
	public static void printStackTrace(Throwable e) {
		e.printStackTrace();
	}
}
