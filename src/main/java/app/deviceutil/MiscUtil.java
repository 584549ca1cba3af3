/*
 * Small stand-alone helpers: base-36 and locale-fixed formatting, reading a process name from
 * /proc, checking whether the current process is the app's main process, checking permissions, and
 * reading a map value as a string. isMainProcess builds on readProcessName; the other helpers do
 * not depend on each other.
 */
package app.deviceutil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

public class MiscUtil {

	public static String toBase36(long value) {
		// For example 35 becomes "z" and 36 becomes "10"; negative values keep a leading minus
		// sign.
		return Long.toString(value, 36);
	}

	public static String format(String fmt, Object... args) {
		// Locale.US keeps decimal points and digits fixed whatever the device locale is, so
		// formatted output stays stable.
		return String.format(Locale.US, fmt, args);
	}

	/**
	 * Read the process name of a given pid.
	 */
	public static String readProcessName(int pid) {
		String processName = null;

		BufferedReader cmdlineReader = null;

		try {
			cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid
					+ "/cmdline"));

			// cmdline separates arguments with NUL bytes and has no newline, so readLine returns
			// the whole file. trim then strips trailing NULs, because it removes every character
			// at or below U+0020.
			processName = cmdlineReader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			// Any failure, including a missing /proc entry for a dead pid, yields null.
			processName = null;
		} finally {
			try {
				if (cmdlineReader != null) {
					cmdlineReader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}

		return processName;
	}

	public static boolean isMainProcess(Context context) {
		Context appContext = context.getApplicationContext();
		String pkgName = appContext.getPackageName();

		int pid = android.os.Process.myPid();
		String processName = readProcessName(pid);

		// If the name cannot be read, the process is treated as the main one. Otherwise it must
		// equal the package name exactly, so a process such as "pkg:remote" is not main.
		return processName == null || processName.equals(pkgName);
	}

	public static boolean hasPermission(Context context, String permissionName) {
		if (context == null || TextUtils.isEmpty(permissionName)) {
			return false;
		}

		return PackageManager.PERMISSION_GRANTED == context
				.checkCallingOrSelfPermission(permissionName);
	}

	// Get a string value for a key in a map.
	public static String getMapString(Map<String, Object> map, String key) {
		// A missing key and a key mapped to null both return null; other values go through
		// toString, so a number 5 becomes "5".
		if (map == null || key == null) {
			return null;
		}

		Object o = map.get(key);
		return (o == null) ? null : o.toString();
	}
}
