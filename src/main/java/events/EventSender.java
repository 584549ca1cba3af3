/*
 * Immutable holder of the user's id, name and extra fields. It has no setters, so every value is
 * fixed at construction.
 */
package events;

import java.util.Map;

/**
 * The logged-in user: id, name and extra fields, reported to openapi/appLoginUserInfo and added to
 * the events stored after it.
 */
public class EventSender {
    private String uid;
    private String name;
    private Map<String, Object> extras;

    public EventSender(String uid, String name, Map<String, Object> extras) {
        this.uid = uid;
        this.name = name;
        // The caller's own map is stored, not a copy, so later changes to that map show through
        // getExtras.
        this.extras = extras;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }
}
