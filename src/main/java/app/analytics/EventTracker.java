package app.analytics;

import java.util.Map;

import events.EventBatch;
import sdk.model.AppEvent;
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
    void trackLocation(AppEvent location);
    void trackObject(EventAttributes objectEvent);
    void trackObjectWithDuration(EventAttributes objectEvent, long duration);
    void setConfig(SdkConfig config);
}
