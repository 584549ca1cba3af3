/*
 * Stores a duration event by adding the duration under dur to the given attribute map. It then
 * renames keys found in EventKeys.SE_KEY_MAP to their mapped names before DataSaveTask enriches
 * and saves the map. The attributes map itself is modified and returned, not a copy.
 */
package analytics.upload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.analytics.EventAttributes;
import app.analytics.EventKeys;
import app.analytics.UserContext;

public class DurationSaveTask extends DataSaveTask {
    public EventAttributes attributes;
    public long duration;

    public DurationSaveTask(UserContext userContext, EventAttributes attributes, long duration) {
        super(userContext);
        this.attributes = attributes;
        this.duration = duration;
    }

    @Override
    public Map<String, Object> buildPayload(UserContext userContext) {
        // dur is added before remapping, so it is renamed too if SE_KEY_MAP contains it.
        attributes.put("dur", duration);
        remapEventKeys(attributes);
        return attributes;
    }

    /**
     * Renamed entries are gathered in a separate map and added after the loop, because putting
     * into payload while iterating its entry set would break the iterator. A mapped name that
     * equals an existing key overwrites that key's value.
     */
    private void remapEventKeys(Map<String, Object> payload) {
        if (payload == null) {
            return;
        }
        Map<String, Object> extraKvps = new HashMap<String, Object>();
        Iterator<Map.Entry<String, Object>> iterator = payload.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            if (EventKeys.SE_KEY_MAP.containsKey(entry.getKey())) {
                extraKvps.put(EventKeys.SE_KEY_MAP.get(entry.getKey()), entry.getValue());
                iterator.remove();
            }
        }
        payload.putAll(extraKvps);
    }

}
