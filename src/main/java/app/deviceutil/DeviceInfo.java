/*
 * Static probes for screen size, the presence of su binaries, IMEI, current locale and device
 * name. Each one catches its own exceptions and returns a neutral value instead: 0, false, an
 * empty string or the default locale. Most failures are logged through TaLog.
 */
package app.deviceutil;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Locale;

public class DeviceInfo {

    /**
     * 获取屏幕高度
     */
    public static final int getDisplayHeight() {
        int height = 0;
        try {
            // Resources.getSystem() gives system-wide metrics, not those of any particular window
            // or app configuration.
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            height = dm.heightPixels;
        } catch (Exception ex) {
            TaLog.logWarnWithException(
                    "an exception threw when get display height", ex);
        }
        // Stays 0 if the metrics could not be read.
        return height;
    }

    /**
     * 获取屏幕宽度
     */
    public static final int getDisplayWidth() {
        int width = 0;
        try {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            width = dm.widthPixels;
        } catch (Exception ex) {
            TaLog.logWarnWithException(
                    "an exception threw when get display width", ex);
        }
        return width;
    }

    /**
     * Check if a device is rooted by looking for the su binary.
     *
     * @return boolean Whether the device is rooted.
     */
    public static boolean isRooted() {
        try {
            // Only these two fixed paths are checked; an su binary anywhere else yields false.
            if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
                return true;
            }
        } catch (Exception ex) {
            TaLog
                    .logWarnWithException(
                            "an exception threw when check device if rooted",
                            ex);
        }

        return false;
    }

    /**
     * 获取IMEI，无权限时返回空字符串
     */
    public static String getImei(Context context) {
        String imei = "";
        try {
            // Without READ_PHONE_STATE the telephony call is skipped and "" is returned; with it,
            // the value may still be null if the service reports none.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            TaLog.logWarnWithException("an exception threw when get IMEI", e);
        }
        return imei;
    }

    /**
     * 获取系统多语言情况下的当前语言信息
     */
    public static Locale getCurrentLocale(Context context) {
        try {
            Configuration config = context.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the configuration holds a list of locales, and the first entry is
                // the user's primary choice.
                return config.getLocales().get(0);
            } else {
                return config.locale;
            }
        } catch (Exception ex) {
            TaLog.logWarnWithException("getCurrentLocale(Context context)", ex);
            // Falls back to the JVM default locale so callers never receive null from this path.
            return Locale.getDefault();
        }
    }

    /**
     * 获取设备名称，未设置时使用蓝牙名称
     */
    public static final String getDeviceName(Context context) {
        String deviceName = "";
        try {
            deviceName = android.provider.Settings.System.getString(context.getContentResolver(), "device_name");
            // Empty or missing system setting falls back to the Bluetooth adapter name.
            if(TextUtils.isEmpty(deviceName)){
                BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
                // If the device has no Bluetooth adapter, getDefaultAdapter returns null. The
                // resulting NullPointerException is swallowed, and the method returns the null or
                // empty setting value.
                return myDevice.getName();
            }
        } catch (Exception e) {

        }
        return deviceName;
    }


}
