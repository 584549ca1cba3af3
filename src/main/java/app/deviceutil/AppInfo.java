/*
 * Static helpers that read the host app's package name, label and version name, and the default
 * time zone's short name. Each one catches any exception, logs it as a warning through TaLog and
 * returns an empty string in its place, so callers never have to handle a failure.
 */
package app.deviceutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.TimeZone;

public class AppInfo {

    /**
     * Get application's package name.
     */
    public static String getPackageName(Context ctx) {
        String packageName = "";

        try {
            packageName = ctx.getPackageName();
        } catch (Exception ex) {
            TaLog.logWarnWithException("an exception threw when get app package name.", ex);
        }

        return packageName;
    }

    /**
     * Get application's name.
     */
    public static String getAppName(Context context) {
        // Stays empty if the lookup fails, so an unresolvable label comes back as "" and not null.
        String appName = "";

        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
            // The cast assumes the label is a plain String; a styled CharSequence would throw
            // ClassCastException, which the catch turns into "".
            appName = (String) pm.getApplicationLabel(appinfo);
        } catch (Exception ex) {
            TaLog.logWarnWithException("an exception threw when get application name.", ex);
        }

        return appName;
    }

    /**
     * Get application's version.
     */
    public static String getVersionName(Context context) {
        PackageInfo packInfo = null;
        String versionName = "";

        try {
            PackageManager pm = context.getPackageManager();
            packInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // versionName can itself be null when the manifest declares none, so this method may
            // return null even though no exception occurred.
            versionName = packInfo.versionName;
        } catch (Exception ex) {
            TaLog.logWarnWithException("an exception threw when get version name.", ex);
        }

        return versionName;
    }

    /**
     * Get current time zone's short standard-time name, such as "PST".
     */
    public static String getTimeZoneName() {
        String tz;

        try {
            TimeZone timeZone = TimeZone.getDefault();
            // false asks for the standard-time name even while daylight saving is in effect, so a
            // zone observing summer time still reports its winter abbreviation.
            tz = timeZone.getDisplayName(false, TimeZone.SHORT);
        } catch (Exception ex) {
            TaLog.logWarnWithException("an exception threw when get tine zone.", ex);
            tz = "";
        }

        return tz;
    }
}
