/*
 * Logging facade over android.util.Log. The leveled methods write under TA_TAG and run only when
 * Log.isLoggable allows that level for the tag. The ...IfDebug methods write under TAG and run
 * only when the static debugEnabled flag is true. Every method swallows its own exceptions, so a
 * logging call never throws into the caller.
 */
package app.deviceutil;

import android.util.Log;

public final class TaLog {

	//
	// Message format: "() ] _____ msg"
	//
	public static String wrapMessage(String msg) {
		// The result is the message after a fixed prefix: wrapMessage("hi") gives "() ] _____ hi".
		StringBuilder builder = new StringBuilder()
				.append("(")
				.append(") ] _____ ").append(msg);
		return builder.toString();
	}

	public static void logDebug(String msg) {
		try {
			// By default Android reports only INFO and above as loggable for a tag, so debug and
			// verbose output appear only after the tag's log level has been lowered on the device.
			if (Log.isLoggable(TA_TAG, Log.DEBUG))
				Log.d(TA_TAG, wrapMessage(msg));
		} catch (Exception ex) {
		}
	}

	public static void logInfo(String msg) {
		try {
			if (Log.isLoggable(TA_TAG, Log.INFO))
				Log.i(TA_TAG, wrapMessage(msg));
		} catch (Exception ex) {
		}
	}

	public static void logVerbose(String msg) {
		try {
			if (Log.isLoggable(TA_TAG, Log.VERBOSE))
				Log.v(TA_TAG, wrapMessage(msg));
		} catch (Exception ex) {
		}
	}

	public static void logWarn(String msg) {
		try {
			if (Log.isLoggable(TA_TAG, Log.WARN))
				Log.w(TA_TAG, wrapMessage(msg));
		} catch (Exception ex) {
		}
	}

	public static void logWarnWithException(String msg, Exception ex) {
		try {
			if (Log.isLoggable(TA_TAG, Log.WARN))
				Log.w(TA_TAG, wrapMessage(msg), ex);
		} catch (Exception ex2) {
		}
	}

	public static void logError(String msg) {
		try {
			if (Log.isLoggable(TA_TAG, Log.ERROR))
				Log.e(TA_TAG, wrapMessage(msg));
		} catch (Exception ex) {
		}
	}

	public static void logErrorWithException(String msg, Exception ex) {
		try {
			if (Log.isLoggable(TA_TAG, Log.ERROR)) {
				// Unlike logWarnWithException, a null exception is handled by logging the message
				// alone.
				if (ex == null) {
					Log.e(TA_TAG, wrapMessage(msg));
				} else {
					Log.e(TA_TAG, wrapMessage(msg), ex);
				}
			}
		} catch (Exception ex2) {
		}
	}

	public static final boolean FORCE_DEBUG = false;

	public static void logInfoIfDebug(String msg) {
		try {
			// Bypasses isLoggable: output depends only on the static flag, and the message is not
			// passed through wrapMessage.
			if (debugEnabled) {
				Log.i(TAG, msg);
			}
		} catch (Exception ex) {
		}
	}

	public static void logErrorIfDebug(String msg, Exception ex) {
		try {
			if (debugEnabled) {
				Log.e(TAG, msg, ex);
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Defaults to false, and nothing shown here sets it, so the ...IfDebug methods stay silent
	 * unless other code enables the flag.
	 */
	public static boolean debugEnabled;

	public static final String TAG = "MJLog";
	public static final String TA_TAG = "ta-log";

	public static final boolean DEBUG_FLAG_SET = true;
}
