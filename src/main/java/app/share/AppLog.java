/*
 * Thin wrappers over android.util.Log at the verbose, debug, info and error levels.
 */
package app.share;

import android.util.Log;

/**
 * The app's log, by level.
 */
public class AppLog {

    public static void log(String tag, String msg) {
        // String.valueOf writes a null message as the text null.
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
