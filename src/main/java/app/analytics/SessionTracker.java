/*
 * Follows the app between foreground and background through activity lifecycle callbacks, counting
 * started activities in activeCount. At the first start after launch, after an exit, or after more
 * than 30 s in the background, it sends a "bas_startup" AppEvent. Other returns from the
 * background send "bas_resume", and dropping to zero activities sends "bas_suspend". Each event
 * passes through the optional interceptor and then to eventSink. openCount and sumVisitCount
 * persist in preferences, while visitCount and the sequence counter live only in memory. The
 * session id combines startup time, the three counts and the AppInfo uuid. When exitCheckEnabled
 * is set, destroying the task root with no new activity created within 300 ms counts as an app
 * exit.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.deviceutil.MiscUtil;
import app.deviceutil.PrefsUtil;
import app.deviceutil.TaLog;
import sdk.core.ActivityInterceptor;
import sdk.model.AppEvent;
import sdk.model.LaunchMode;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public class SessionTracker implements Application.ActivityLifecycleCallbacks {
  private volatile Handler handler;
  private boolean exitCheckEnabled;

  private AppEventConsumer eventSink;
  private ActivityInterceptor eventListener;
  private Context appContext;

  private final String openCountKey = "openCount";
  private final String sumVisitCountKey = "sumVisitCount";

  private int openCount;
  private int visitCount;
  private int sumVisitCount;

  private AtomicInteger sequence;

  private volatile long lastStartTime;
  private volatile long lastStopTime;
  private volatile boolean firstStart = true;

  /**
   * Set when the task root is destroyed and cleared by any activity creation. The delayed exit
   * check reads it after 300 ms.
   */
  private volatile boolean taskFinished = false;
  private volatile int activeCount;

  private LaunchMode launchMode;
  private long startupTime;

  /**
   * lastStartTime and lastStopTime both start at construction time, so the first background check
   * sees a 0 gap. The first start is still a startup because firstStart is true.
   */
  public SessionTracker(Context context, boolean exitCheckEnabled, AppEventConsumer eventSink) {
    handler = new Handler();
    appContext = context.getApplicationContext();
    this.exitCheckEnabled = exitCheckEnabled;
    registerCallbacks(context);
    openCount = PrefsUtil.getInt(appContext, openCountKey, 0);
    visitCount = 0;

    sumVisitCount = PrefsUtil.getInt(appContext, sumVisitCountKey, 0);

    startupTime = System.currentTimeMillis();
    lastStartTime = startupTime;
    lastStopTime = startupTime;

    sequence = new AtomicInteger(0);
    this.eventSink = eventSink;
  }

  private void incrementOpenCount() {
    ++openCount;
    PrefsUtil.putInt(appContext, openCountKey, openCount);
  }

  private void incrementVisitCount() {
    ++visitCount;
    ++sumVisitCount;
    PrefsUtil.putInt(appContext, sumVisitCountKey, sumVisitCount);
  }

  /**
   * After an exit, the next start is treated as a startup and visitCount starts over. openCount
   * and sumVisitCount keep their values.
   */
  private void markAppExited() {
    TaLog.logInfo("there is no living activity, app has exited.");
    firstStart = true;
    visitCount = 0;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    taskFinished = false;
  }

  @Override
  public void onActivityStarted(Activity activity) {
    try {
      // Every activity start counts as a visit and resets the sequence, including moves between
      // activities while in the foreground.
      incrementVisitCount();
      sequence.set(0);
      lastStartTime = System.currentTimeMillis();
      if (activeCount == 0) {
        TaLog.logInfo("app went to foreground");
        // Example: a stop at 100,000 ms and a start at 131,000 ms give 31,000 > 30,000, so this is
        // a startup from the background. A start at 120,000 ms would instead be a resume.
        boolean isBackgroundTaskFinished = isBackgroundTimeout(lastStartTime, lastStopTime);
        String activityName = getActivityClassName(activity);
        if (firstStart || isBackgroundTaskFinished) {
          TaLog.logInfo("app launched or run more than 30s in background, should record startup event.");
          incrementOpenCount();
          startupTime = lastStartTime;
          // An intent extra keyed by LaunchMode's simple name, when present, overrides the mode
          // derived from the timeout.
          launchMode = (isBackgroundTaskFinished
            ? LaunchMode.FROM_BACKGROUND : LaunchMode.DEFAULT);
          LaunchMode mode = parseLaunchMode(activity);
          launchMode = mode != null ? mode : launchMode;

          // getSessionId runs after openCount and startupTime have been updated, so the startup
          // event already carries the new session id.
          recordEvent(
            activity,
            new AppEvent(
              "bas_startup",
              launchMode,
              getSessionId(),
              lastStartTime,
              activityName,
              0
            )
          );
        } else {
          TaLog.logInfo("app resume from background, should record resume event.");
          // A resume keeps the previous launchMode and startupTime. Its session id differs from
          // the earlier one only in the visit counts.
          recordEvent(
            activity,
            new AppEvent(
              "bas_resume",
              launchMode,
              getSessionId(),
              lastStartTime,
              activityName,
              0
            )
          );
        }
      }
    } catch (Exception e) {
      TaLog.logWarnWithException("onActivityStarted error.", e);
    } finally {
      // Runs even if recording fails, so later starts are never treated as first and activeCount
      // stays balanced with stops.
      firstStart = false;
      ++activeCount;
    }
  }

  @Override
  public void onActivityResumed(Activity activity) { }

  @Override
  public void onActivityPaused(Activity activity) { }

  @Override
  public void onActivityStopped(Activity activity) {
    try {
      --activeCount;
      if (activeCount == 0) {
        TaLog.logInfo("app went to background");
        lastStopTime = System.currentTimeMillis();
        // lastStartTime changes on every activity start, so this duration runs from the most
        // recent activity start, not from the moment the app came to the foreground.
        long duration = lastStopTime - lastStartTime;
        String activityName = getActivityClassName(activity);
        recordEvent(
          activity,
          new AppEvent(
            "bas_suspend",
            launchMode,
            getSessionId(),
            lastStopTime,
            activityName,
            duration
          )
        );
      }
    } catch (Exception e) {
      TaLog.logWarnWithException("onActivityStopped() error.", e);
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

  @Override
  public void onActivityDestroyed(Activity activity) {
    try {
      if (activity.isTaskRoot()) {
        taskFinished = true;
        // taskFinished is still set when the check is disabled, but markAppExited never runs, so
        // firstStart stays false.
        if (!exitCheckEnabled) return;

        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (taskFinished) {
              markAppExited();
            }
          }
        }, 300);
      }
    } catch (Exception e) {
      TaLog.logWarnWithException("onActivityDestroyed() error.", e);
    }
  }

  private void registerCallbacks(Context context) {
    if (context == null) {
      return;
    }

    Application application = (Application) context.getApplicationContext();
    application.registerActivityLifecycleCallbacks(this);
  }

  private LaunchMode parseLaunchMode(Activity activity) {
    if (activity == null) {
      return null;
    }
    try {
      Intent intent = activity.getIntent();
      if (intent == null) {
        return null;
      }
      // Returns null when there is no activity, no intent, no matching extra, an extra of another
      // type, or an exception.
      Serializable mode = intent.getSerializableExtra(LaunchMode.class.getSimpleName());
      if (mode instanceof LaunchMode) {
        return (LaunchMode) mode;
      }
      return null;
    } catch (Exception e) {
      TaLog.logWarnWithException("getLaunchModeFromActivity()", e);
      return null;
    }
  }

  public void setEventListener(ActivityInterceptor listener) {
    eventListener = listener;
  }

  /**
   * If the interceptor throws, the original event is delivered. The finally block ensures the sink
   * receives an event whenever it is non-null.
   */
  private void recordEvent(Activity activity, AppEvent eventRecord) {
    TaLog.logInfo(
      "record event---type:" + eventRecord.getEventKey()
        + " launchMode: " + eventRecord.getLaunchMode()
        + " session:" + eventRecord.getSession()
    );
    AppEvent record = eventRecord;
    try {
      if (eventListener != null) {
        AppEvent newRecord = eventListener.interceptActivity(
          activity, eventRecord);
        // a null result keeps the original event
        if (newRecord == null) {
          newRecord = eventRecord;
        }
        record = newRecord;
      }
    } catch (Exception e) {
      TaLog.logWarnWithException(
        "catch exception when call ApplicationEventListener#onEvent().", e);
    } finally {
      if (eventSink != null) {
        eventSink.onAppEvent(record);
      }
    }
  }

  /**
   * Format is the base-36 startup time, openCount, visitCount, sumVisitCount and uuid, joined by
   * '_'. For example, counts 3, 2 and 17 give "<time>_3_2_17_<uuid>".
   */
  public synchronized String getSessionId() {
    StringBuilder sb = new StringBuilder();
    sb.append(MiscUtil.toBase36(startupTime)).append('_')
      .append(openCount).append('_')
      .append(visitCount).append('_')
      .append(sumVisitCount).append('_')
      .append(AppInfo.getInstance().getUuid());
    return sb.toString();
  }

  private String getActivityClassName(Activity activity) {
    try {
      return activity.getComponentName().getShortClassName();
    } catch (Exception e) {
      TaLog.logWarnWithException("getActivityComponentName()", e);
      // On failure, events carry an empty activity name instead of throwing.
      return "";
    }
  }

  public int nextSequence() {
    // Returns 0, 1, 2 and onward after each activity start resets the counter.
    return sequence.getAndIncrement();
  }

  private boolean isBackgroundTimeout(long lastStartTime, long lastStopTime) {
    // The gap must be strictly over 30,000 ms, so exactly 30 s still counts as a resume.
    return lastStartTime - lastStopTime > 30 * 1000L;
  }
}
