/*
 * Three static getters, each wrapping its lookup in try/catch. On failure, each logs a warning
 * through TaLog and returns "". Callers therefore always receive a string and never an exception.
 */
package deviceutil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import app.deviceutil.TaLog;

/**
 * Network fields of the common event parameters. Like app.deviceutil.AppInfo, each getter logs a
 * failure and returns "" in its place.
 */
public class NetworkInfo {

    /**
     * The active network's type name, such as "WIFI" or "MOBILE"; "" when there is none.
     */
    public static String getNetworkType(Context context) {
        // Any failure, such as a missing service, lands in the catch and yields "".
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Fully qualified because this class has the same simple name as the platform type.
            android.net.NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network gives "" rather than null.
            return info == null ? "" : info.getTypeName();
        } catch (Exception ex) {
            TaLog.logWarnWithException("an exception threw when get network type.", ex);
            return "";
        }
    }

    /**
     * The first IPv4 address of an interface other than loopback.
     */
    public static String getIpAddress(Context context) {
        // Walks every interface and every address in the order the system lists them, and returns
        // the first match.
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped. If no IPv4 address remains, the
                    // method falls through to "".
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            TaLog.logWarnWithException("an exception threw when get ip address.", ex);
        }
        return "";
    }

    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns the operator name as the telephony service reports it; only an exception
            // turns it into "".
            return tm.getNetworkOperatorName();
        } catch (Exception ex) {
            TaLog.logWarnWithException("an exception threw when get carrier.", ex);
            return "";
        }
    }
}
