package app.analytics;

import java.util.Map;

import events.EventBatch;
import events.EventRecord;
import events.EventSender;
import sdk.core.Analytics;
import sdk.core.SdkConfig;

/**
 * Tracks events. Through its parent interfaces it also receives config and coordinate updates.
 * setConfig sits beside onConfig.
 */
public interface EventTracker extends ConfigConsumer, CoordinateConsumer {
    void trackEvent(String name, String page);
    void trackEventWithParams(String name, String page, Map<String, String> params);
    void trackEventWithCallback(String name, Analytics.Callback callback);
    void trackPage(EventBatch eventBatch, EventSender user);
    void trackLocation(EventRecord location);
    void trackObject(ObjectEvent objectEvent);
    void trackObjectWithDuration(ObjectEvent objectEvent, long duration);
    void setConfig(SdkConfig config);
}
