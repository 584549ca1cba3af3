/*
 * Keeps one shared AnalyticsService in a static field and exposes static entry points that forward
 * to it. Setup goes through init, which reads settings from the app manifest, or through initCore
 * with a prepared SdkConfig. Both validate the config, build the service on the application
 * context and only log failures. Until a service exists, the other methods do nothing, except that
 * getConfig returns null, getListener returns a no-op callback and runAsync still runs.
 */
package sdk.core;

import android.content.Context;

import analytics.upload.WmDeviceIdUpdater;

import app.analytics.AnalyticsService;

import app.deviceutil.TaLog;

import sdk.event.TrackEvent;

import java.util.Map;

public class Analytics implements ConfigKeys {

    public static AnalyticsService core;

    public static void init(Context context) {
        try {
            SdkConfig.Builder config = new SdkConfig.Builder(context);
            SdkConfig sdkConfig = config.build();
            AnalyticsService.validateConfig(context, sdkConfig);
            // If validation or construction throws, core keeps its earlier value, which is null
            // before the first successful setup.
            core = new AnalyticsService(context.getApplicationContext(), sdkConfig);
        } catch (Exception e) {
            TaLog.logErrorIfDebug("TA SDK init error.", e);
        }

    }

    public static void initCore(Context context, SdkConfig sdkConfig) {
        try {
            AnalyticsService.validateConfig(context, sdkConfig);
            core = new AnalyticsService(context.getApplicationContext(), sdkConfig);
        } catch (Exception e) {
            TaLog.logErrorIfDebug("TA SDK init error.", e);
        }
    }

    public static AnalyticsCallback getListener() {
        // The service itself serves as the callback, so callers never receive null.
        return core == null ? AnalyticsCallback.NO_OP : core;
    }

    public static SdkConfig getConfig() {
        return core == null ? null : core.getConfig();
    }

    public static void setConfig(SdkConfig sdkConfig) {
        if (core != null) {
            core.onConfig(sdkConfig);
        }
    }

    public static void flush() {
    }

    public static void setSelfDeviceId(String deviceId) {
        if (core != null) {
            core.setSelfDeviceId(null, deviceId);
        }
    }

    public static void setSelfDeviceId(String oldDeviceId, String deviceId) {
        if (core != null) {
            core.setSelfDeviceId(oldDeviceId, deviceId);
        }
    }

    public static void setCorrelationWithOthers(String correKey, String correVal, Map<String, String> extInfo) {
        if (core != null) {
            core.setCorrelationWithOthers(correKey, correVal, extInfo);
        }
    }

    public static void setActivityInterceptor(final ActivityInterceptor interceptor) {
        if (core != null) {
            core.setEventListener(interceptor);
        }
    }

    public static void setDebug(boolean debug) {
        if (core != null) {
            SdkConfig config = getConfig();
            if (config == null) {
                return;
            }
            // Skips the rebuild when the flag already matches, so the service gets no needless
            // config update.
            if (debug == config.isDebug()) {
                return;
            }
            // Copies every current field into a new builder, changes only debug and pushes the
            // rebuilt config through setConfig.
            setConfig(new SdkConfig.Builder(getConfig()).setDebug(debug).build());
        }
    }

    public static void setLocation(double latitude, double longitude) {
        if (core != null) {
            core.onCoordinates(latitude, longitude);
        }

    }

    /**
     * Starts a new thread on each call and does not need core to be set.
     */
    public static void runAsync(String newWmDeviceId, Callback callback) {
        (new Thread(new WmDeviceIdUpdater(newWmDeviceId, callback))).start();
    }

    public static void trackEvent(TrackEvent event) {
        if (core != null && event != null) {
            // A timestamp of zero or below counts as unset and is refreshed here; sendEvent below
            // skips this step and forwards the event as it is.
            if (event.getTimestamp() <= 0L) {
                event.refreshTimestamp();
            }

            core.sendEvent(event.getEventName(), event);
        }
    }

    public static void sendEvent(TrackEvent event) {
        if (core != null && event != null) {
            core.sendEvent(event.getEventName(), event);
        }
    }

    public interface Callback {
        void call();
    }
}
