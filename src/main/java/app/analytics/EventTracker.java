/*
 * Entry point for recording events and identity changes. Through its two parent interfaces it also
 * receives configs and coordinates.
 */
package app.analytics;

import java.util.Map;

import events.EventBatch;
import sdk.model.AppEvent;
import events.EventSender;
import sdk.core.Analytics;
import sdk.core.SdkConfig;

public interface EventTracker extends ConfigConsumer, CoordinateConsumer {
    void sendDeviceId(String oldDeviceId, String deviceId);
    void sendCorrelation(String deviceId, String machineCode, Map<String, String> extraDeviceInfo);
    /**
     * Replaces the wm device id and reports completion through the Analytics callback, not a
     * return value.
     */
    void updateWmDeviceId(String newWmDeviceId, Analytics.Callback callback);
    void setUser(EventBatch eventBatch, EventSender user);
    void trackAppEvent(AppEvent event);
    void trackObject(EventAttributes event);
    void trackObjectWithDuration(EventAttributes event, long duration);
    void setConfig(SdkConfig config);
}
