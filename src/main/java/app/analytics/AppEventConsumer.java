/*
 * Declares the single callback through which session events are handed on.
 */
package app.analytics;

import sdk.model.AppEvent;

/**
 * Receives the session events (bas_startup, bas_resume, bas_suspend) of SessionTracker.
 */
public interface AppEventConsumer {
    void onAppEvent(AppEvent eventRecord);
}
