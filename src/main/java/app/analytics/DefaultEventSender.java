/*
 * Turns tracker calls into tasks queued on one background thread, so device-id reports, account
 * updates, event saves and uploads run one at a time in the order they were queued. Each tracked
 * event is queued as a save task followed directly by an upload. The save task gets the user
 * context that is current when it is queued. Config, user and location updates swap in a new
 * context object, so tasks already queued keep the context they were built with.
 */
package app.analytics;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import analytics.upload.DataUploader;
import analytics.upload.DeviceIdReporter;
import analytics.upload.DeviceIdSender;
import analytics.upload.DurationSaveTask;
import analytics.upload.PayloadSaveTask;
import analytics.upload.UserAccountUpdater;
import analytics.upload.WmDeviceIdUpdater;
import app.deviceutil.TaLog;
import events.EventBatch;
import events.EventSender;
import sdk.core.Analytics;
import sdk.core.SdkConfig;
import sdk.model.AppEvent;

/**
 * The service's EventTracker. Every event is stored through a save task and then uploaded by
 * DataUploader; reports go out through their own tasks. All tasks run in order on one background
 * thread.
 */
public class DefaultEventSender implements EventTracker {
  /**
   * One worker thread, so tasks never overlap and run strictly in queue order.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();
  // Replaced, not changed, when the user, location or config changes (UserContext.with*).
  private volatile UserContext userContext;

  public DefaultEventSender(Context context, SdkConfig config) {
    userContext = new UserContext(context, config);
  }

  /**
   * The upload is queued right after the save, so on the single thread it starts only after the
   * save task has run.
   */
  private void saveAndUpload(Runnable saveTask) {
    executor.execute(saveTask);
    executor.execute(new DataUploader());
  }

  @Override
  public void sendDeviceId(String oldDeviceId, String deviceId) {
    executor.execute(new DeviceIdSender(oldDeviceId, deviceId));
  }

  @Override
  public void sendCorrelation(String deviceId, String machineCode, Map<String, String> extraDeviceInfo) {
    executor.execute(new DeviceIdReporter(deviceId, machineCode, extraDeviceInfo));
  }

  @Override
  public void updateWmDeviceId(String newWmDeviceId, Analytics.Callback callback) {
    executor.execute(new WmDeviceIdUpdater(newWmDeviceId, callback));
  }

  @Override
  public void setUser(EventBatch eventBatch, EventSender user) {
    userContext = UserContext.withUser(userContext, user);
    executor.execute(new UserAccountUpdater(user));
  }

  @Override
  public void trackAppEvent(AppEvent event) {
    saveAndUpload(new PayloadSaveTask(userContext, event));
  }

  @Override
  public void trackObject(EventAttributes event) {
    // A plain object event is tracked with a duration of 0.
    trackObjectWithDuration(event, 0);
  }

  @Override
  public void trackObjectWithDuration(EventAttributes event, long duration) {
    saveAndUpload(new DurationSaveTask(userContext, event, duration));
  }

  @Override
  public void setConfig(SdkConfig config) {
    // Handled the same way as onConfig.
    onConfig(config);
  }

  @Override
  public void onConfig(SdkConfig config) {
    // Turns TaLog's debug output on or off. The switch is a static field, so the change applies to
    // every user of TaLog.
    TaLog.debugEnabled = config.isDebug();
    userContext = UserContext.withMobileCode(userContext, config);
  }

  @Override
  public void onCoordinates(double latitude, double longitude) {
    userContext = UserContext.withLocation(userContext, new double[]{latitude, longitude});
  }
}
