/*
 * Returns the current wall-clock time in epoch milliseconds as decimal text.
 */
package app.share;

/**
 * The request timestamp: milliseconds since the epoch.
 */
public class TimeUtil {

    public static String currentTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
