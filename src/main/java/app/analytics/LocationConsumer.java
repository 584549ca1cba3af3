package app.analytics;

import events.EventRecord;

/**
 * Receives location updates delivered as an event record.
 */
public interface LocationConsumer {
    void onLocation(EventRecord eventRecord);
}
