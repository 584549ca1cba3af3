/*
 * Collects device, network, locale and app facts once, in the constructor, into a map keyed by the
 * short EventKeys names. AppInfo.fillCommonParams merges this map into every event.
 */
package app.analytics;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;

import app.deviceutil.AndroidVersions;
import app.deviceutil.AppInfo;
import app.deviceutil.DeviceInfo;
import deviceutil.NetworkInfo;

public class CommonParams extends HashMap<String, Object> implements EventKeys {
    public CommonParams(Context context) {
        // A null context leaves the map empty rather than failing, so events then carry none of
        // these device keys.
        if (context == null) return;
        put(NETWORK_TYPE, NetworkInfo.getNetworkType(context));
        put(IP_ADDRESS, NetworkInfo.getIpAddress(context));
        put(CARRIER, NetworkInfo.getCarrier(context));
        put(OS, "Android");
        // The OS version is looked up from the numeric API level through AndroidVersions; it is
        // not read as a string from Build.
        put(OS_VERSION, AndroidVersions.getInstance().get(Build.VERSION.SDK_INT));
        // A fixed literal, so it changes only when this line is edited.
        put(SDK_VERSION, "2.0.6");
        put(SCREEN_WIDTH, DeviceInfo.getDisplayWidth());
        put(SCREEN_HEIGHT, DeviceInfo.getDisplayHeight());
        Locale locale = DeviceInfo.getCurrentLocale(context);
        put(LANGUAGE, locale.getLanguage());
        put(COUNTRY, locale.getCountry());
        put(APP_NAME, AppInfo.getAppName(context));
        put(APP_VERSION, AppInfo.getVersionName(context));
        put(BUNDLE_ID, AppInfo.getPackageName(context));
        put(TIME_ZONE, AppInfo.getTimeZoneName());
        put(JAILBREAK, DeviceInfo.isRooted());
        put(DEVICE_MODEL, Build.MODEL);
    }
}
