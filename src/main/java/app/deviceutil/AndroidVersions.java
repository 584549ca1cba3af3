/*
 * Maps Android API levels to readable release names through a process-wide lazy singleton built on
 * SparseArray. The constructor fills fixed names for levels 1 to 27. Both get overrides send level
 * 28 and above to the running device's Build.VERSION.RELEASE. Lower levels fall through to the
 * ordinary SparseArray lookup.
 */
package app.deviceutil;

import android.os.Build;
import android.util.SparseArray;

public class AndroidVersions extends SparseArray<String> {
	public AndroidVersions() {
		put(1, "Android 1.0");
		put(2, "Android 1.1");
		put(3, "Android 1.5");
		put(4, "Android 1.6");
		put(5, "Android 2.0");
		put(6, "Android 2.0.1");
		put(7, "Android 2.1");
		put(8, "Android 2.2");
		put(9, "Android 2.3");
		put(10, "Android 2.3.3");
		put(11, "Android 3.0");
		put(12, "Android 3.1");
		put(13, "Android 3.2");
		put(14, "Android 4.0");
		put(15, "Android 4.0.3");
		put(16, "Android 4.1");
		put(17, "Android 4.2");
		put(18, "Android 4.3");
		put(19, "Android 4.4");
		put(20, "Android 4.4W");
		put(21, "Android 5.0");
		put(22, "Android 5.1.1");
		put(23, "Android 6.0");
		put(24, "Android 7.0");
		put(25, "Android 7.1.2");
		put(26, "Android 8.0");
		put(27, "Android 8.1");
	}

	/**
	 * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
	 * table and not a partly constructed one.
	 */
	public static volatile AndroidVersions ver_ = null;

	/**
	 * Double-checked locking: the fast path skips the lock once ver_ is set, and the second check
	 * inside the lock stops two racing first callers from each building a table.
	 */
	public static AndroidVersions getInstance() {
		if (ver_ != null) {
			return ver_;
		}
		synchronized (AndroidVersions.class) {
			if (ver_ == null) {
				ver_ = new AndroidVersions();
			}
		}
		return ver_;
	}

	@Override
	public String get(final int sdkVersion, final String valueIfKeyNotFound) {
		if (sdkVersion >= 28) {
			return "Android " + Build.VERSION.RELEASE;
		}

		return super.get(sdkVersion, valueIfKeyNotFound);
	}

	@Override
	public String get(final int sdkVersion) {
		if (sdkVersion >= 28) {
			return "Android " + Build.VERSION.RELEASE;
		}

		return super.get(sdkVersion);
	}
}
