/*
 * Persistence contract for queued events. Each insert returns a row id, and the ids carried by
 * loaded StoredEvents are the values deleteEvents takes back.
 */
package app.analytics;

import java.util.Map;

public interface EventStore {
    /**
     * Pairs a stored row id with that row's serialized event data.
     */
    public static class StoredEvent {
        public StoredEvent(long id, String data) {
            this.id = id;
            this.data = data;
        }
        public String getData() { return data; }
        public long getId() { return id; }
        public long id;
        public String data;
    }
    long insertEvent(Map<String, Object> event);
    StoredEvent[] loadEvents(int count);
    boolean hasPending();
    int deleteEvents(long[] idArray);
}
