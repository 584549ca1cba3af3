/*
 * Hook that takes an Activity and an AppEvent and returns an AppEvent.
 */
package sdk.core;

import android.app.Activity;

import sdk.model.AppEvent;

public interface ActivityInterceptor {
	public AppEvent interceptActivity(Activity activity, AppEvent data);
}
