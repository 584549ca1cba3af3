/*
 * Holds a name and a time; the time is set only by refreshTimestamp.
 */
package sdk.event;

/**
 * A named event with its own timestamp, sent through Analytics.trackEvent or sendEvent.
 */
public class TrackEvent {
    private String eventName;
    /**
     * Stays 0 until refreshTimestamp is first called.
     */
    private long timestamp;

    public TrackEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Overwrites the time with the current wall-clock milliseconds on every call.
     */
    public void refreshTimestamp() {
        timestamp = System.currentTimeMillis();
    }
}
