package app.analytics;

import sdk.model.AppEvent;

/**
 * Receives location updates delivered as an event record.
 */
public interface LocationConsumer {
    void onLocation(AppEvent eventRecord);
}
