/*
 * Immutable record of one session event: what happened, how the app was launched, the session,
 * when, on which screen, and for how long. Only getters follow the constructor, so each event is
 * fixed once built.
 */
package sdk.model;

/**
 * A session event of SessionTracker (bas_startup, bas_resume, bas_suspend), as EventParams stores
 * it. The one event record type of the SDK.
 */
public class AppEvent {
    private String eventKey;
    /**
     * One of the two LaunchMode values, telling a plain start from a return after the background
     * gap.
     */
    private LaunchMode launchMode;
    /**
     * The session id string that ties together the events of one foreground stay.
     */
    private String session;
    private long time;
    private String activityName;
    private long duration;
    private int visitCount;

    /**
     * Every field except visitCount is set here; there is no other way to set them.
     */
    public AppEvent(String eventKey, LaunchMode launchMode, String session, long time,
                    String activityName, long duration) {
        this.eventKey = eventKey;
        this.launchMode = launchMode;
        this.session = session;
        this.time = time;
        this.activityName = activityName;
        this.duration = duration;
    }

    public String getEventKey() {
        return eventKey;
    }

    public LaunchMode getLaunchMode() {
        return launchMode;
    }

    public String getSession() {
        return session;
    }

    public long getTime() {
        return time;
    }

    public long getDuration() {
        return duration;
    }

    public int getVisitCount() {
        return visitCount;
    }
}
