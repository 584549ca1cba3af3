package sdk.core;

import android.app.Activity;

import sdk.event.EventRecord;

public interface ActivityInterceptor {
	/**
	 * Given an activity and its event record, returns an event record.
	 */
	public EventRecord interceptActivity(Activity activity, EventRecord data);
}
