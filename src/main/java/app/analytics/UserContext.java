/*
 * Copy-on-change context for per-user event data. Each with* factory copies an existing context
 * and changes one field, leaving the source untouched. addTo then writes the user, location and
 * mobile code into an event map.
 */
package app.analytics;

import android.content.Context;

import java.util.Map;

import app.deviceutil.DeviceInfo;
import events.EventSender;
import sdk.core.SdkConfig;

public class UserContext {
    public UserContext(Context context, SdkConfig config) {
        // The device code is read only when auto tracking is on; otherwise the field is the empty
        // string.
        this.mobileCode = config.isAutoTrack() ? DeviceInfo.getImei(context) : "";
    }

    public static UserContext withUser(UserContext context, EventSender user) {
        UserContext newContext = new UserContext(context);
        newContext.user = user;
        return newContext;
    }

    /**
     * Stores the array by reference. addTo reads index 0 as latitude and index 1 as longitude.
     */
    public static UserContext withLocation(UserContext context, double[] coords) {
        UserContext newContext = new UserContext(context);
        newContext.location = coords;
        return newContext;
    }

    public static UserContext withMobileCode(UserContext context, SdkConfig config) {
        // A null config returns the same instance, not a copy.
        if (config == null) return context;
        UserContext newContext = new UserContext(context);
        // Reads from the application context held by AppInfo, so AppInfo.init must have run.
        newContext.mobileCode = config.isAutoTrack() ? DeviceInfo.getImei(AppInfo.getInstance().getContext()) : "";
        return newContext;
    }

    /**
     * A null context adds nothing. Otherwise MOBILE_CODE is always written, so a context copied
     * from null puts a null value.
     */
    public static void addTo(UserContext context, Map<String, Object> map) {
        if (context == null) return;
        if (context.user != null) {
            map.put(EventKeys.USER_ID, context.user.getUid());
            map.put(EventKeys.SE_USER_NAME, context.user.getName());
        }
        if (context.location != null) {
            map.put(EventKeys.LATITUDE, context.location[0]);
            map.put(EventKeys.LONGITUDE, context.location[1]);
        }
        map.put(EventKeys.MOBILE_CODE, context.mobileCode);
    }

    // Copies all values of another context; a null source leaves everything unset.
    public UserContext(UserContext that) {
        if (that == null) return;
        this.user = that.user;
        this.location = that.location;
        this.mobileCode = that.mobileCode;
    }

    public EventSender user;
    public double[] location;
    public String mobileCode;
}
