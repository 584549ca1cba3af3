/*
 * Turns tracking callbacks (custom events, page start and end, app lifecycle events, config and
 * location updates) into records and hands them to an EventTracker held in `sender`. The
 * constructor calls Services.init, then builds the sender, a SessionTracker, a ShakeDebugger and a
 * PageTimer. The SessionTracker registers for activity callbacks and feeds its startup, resume and
 * suspend events back through onAppEvent. It also supplies the session id and per-session sequence
 * number stamped on records. The PageTimer pairs onPageStart with onPageEnd to get page durations.
 * Most methods catch and log their own exceptions, while sendEvent and the static validateConfig
 * let them propagate.
 */
package app.analytics;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import app.deviceutil.MiscUtil;
import app.deviceutil.TaLog;
import sdk.core.ActivityInterceptor;
import sdk.core.AnalyticsCallback;
import sdk.core.SdkConfig;
import sdk.core.Analytics;
import sdk.event.TrackEvent;
import sdk.model.AppEvent;
import events.EventBatch;
import events.EventSender;

import java.util.Map;

public class AnalyticsService implements
  AnalyticsCallback, AppEventConsumer, ConfigConsumer, CoordinateConsumer {
  // COMPONENTS
  private EventTracker sender;
  private SessionTracker sessionTracker;
  private PageTimer pageTimer;
  private ShakeDebugger shakeDebugger;
  private SdkConfig config;

  /**
   * Services.init runs before any component is built. The config reaches the sender twice, through
   * its constructor and through setConfig. Any exception from these steps escapes to the caller.
   */
  public AnalyticsService(Context context, SdkConfig config) throws Exception {
    Services.init(context, config);
    this.config = config;
    sender = new DefaultEventSender(context, config);
    // config.isEnabled() becomes the tracker's exit-check flag, and passing this as the sink
    // routes its lifecycle events into onAppEvent.
    sessionTracker = new SessionTracker(context, config.isEnabled(), this);
    shakeDebugger = new ShakeDebugger(config);
    pageTimer = new PageTimer();
    sender.setConfig(config);
  }

  @Override
  public void onTrack(String eventCode, Map<String, Object> attributes) {
    try {
      if (TextUtils.isEmpty(eventCode)) {
        throw new Exception("event code is empty.");
      }

      EventAttributes record = new EventAttributes();
      record.setParams(attributes);
      record.setTime(System.currentTimeMillis());
      record.setEventCode(eventCode);
      record.setSessionId(sessionTracker.getSessionId());
      // The sequence restarts at 0 on every activity start, so records are numbered 0, 1, 2 within
      // one activity stretch.
      record.setSequence(sessionTracker.nextSequence());

      // For "A0010", the page name comes from the "se_pt" attribute. The referrer is the last page
      // ended in the PageTimer, and the duration is read as "se_dur" from the record. All other
      // codes go out without a duration.
      if ("A0010".equals(eventCode)) {
        record.setPageName(MiscUtil.getMapString(attributes, "se_pt"));
        record.setReferrer(pageTimer.getCurrentPage());
        sender.trackObjectWithDuration(
          record, record.getLong("se_dur"));
      } else {
        sender.trackObject(record);
      }
    } catch (Exception e) {
      TaLog.logErrorIfDebug("MJ record event error.", e);
    }
  }

  @Override
  public void onPageStart(String pageName) {
    try {
      TaLog.logInfo("on page start: " + pageName);
      pageTimer.startPage(pageName);
    } catch (Exception e) {
      TaLog.logErrorIfDebug("record page start error.", e);
    }
  }

  @Override
  public void onPageEnd(String pageName, Map<String, Object> attributes) {
    try {
      TaLog.logInfo("on page end: " + pageName);
      PageTimer.PageStart pageInfo = pageTimer.endPage(pageName);
      if (pageInfo == null) {
        TaLog.logWarn("onPageEnd get a null pageInfo,  probably not call onPageStart() method.");
        return;
      }
      if (pageInfo.startTime <= 0) {
        TaLog.logWarn("start timestamp is 0.");
        return;
      }
      long duration = System.currentTimeMillis() - pageInfo.startTime;

      // pageEnd event
      EventAttributes pageEndRecord = new EventAttributes();
      pageEndRecord.setReferrer(pageInfo.referrer);
      pageEndRecord.setPageName(pageName);
      pageEndRecord.setParams(attributes);
      pageEndRecord.setEventCode("A0010");
      pageEndRecord.setSessionId(sessionTracker.getSessionId());
      pageEndRecord.setTime(pageInfo.startTime);
      sender.trackObjectWithDuration(pageEndRecord, duration);
    } catch (Exception e) {
      TaLog.logErrorIfDebug("record page end error.", e);
    }
  }

  @Override
  public void onAppEvent(AppEvent record) {
    try {
      sender.trackAppEvent(record);
      // Runs after the sender; if trackAppEvent throws, the shake debugger misses the event and
      // its sensor state does not follow.
      shakeDebugger.onAppEvent(record);
    } catch (Exception e) {
      TaLog.logWarnWithException("TAService#onEvent(TRSAppEvent).", e);
    }
  }

  @Override
  public void onSend(EventBatch batch, EventSender eventSender) {
    try {
      sender.setUser(batch, eventSender);
    } catch (Exception e) {
      TaLog.logWarnWithException("onEvent(TRSAccountEventType, TRSUserAccount)", e);
    }
  }

  @Override
  public void onConfig(SdkConfig config) {
    try {
      this.config = config;
      sender.onConfig(config);
      shakeDebugger.onConfig(config);
    } catch (Exception e) {
      TaLog.logWarnWithException("TAService#onConfigureChanged()", e);
    }
  }

  @Override
  public void onCoordinates(double latitude, double longitude) {
    try {
      sender.onCoordinates(latitude, longitude);
    } catch (Exception e) {
      TaLog.logWarnWithException("TAService#onLatLngChanged()", e);
    }
  }

  public SdkConfig getConfig() {
    return config;
  }

  /**
   * The listener lets the session tracker replace or keep each lifecycle event before it reaches
   * onAppEvent. Nothing happens if the tracker is null.
   */
  public void setEventListener(ActivityInterceptor listener) {
    if (sessionTracker != null) {
      sessionTracker.setEventListener(listener);
    }
  }

  public void setSelfDeviceId(String oldDeviceId, String deviceId) {
    try {
      sender.sendDeviceId(oldDeviceId, deviceId);
    } catch (Exception e) {
      TaLog.logWarnWithException("setSelfDeviceId(String, String)", e);
    }
  }

  public void setSelfDeviceIdListener(String newWmDeviceId, Analytics.Callback listener) {
    try {
      sender.updateWmDeviceId(newWmDeviceId, listener);
    } catch (Exception e) {
      TaLog.logWarnWithException("setSelfDeviceId(String, String)", e);
    }
  }

  public void setCorrelationWithOthers(String correKey, String correVal, Map<String, String> extInfo) {
    try {
      sender.sendCorrelation(correKey, correVal, extInfo);
    } catch (Exception e) {
      TaLog.logWarnWithException("setCorrelationWithOthers()", e);
    }
  }

  /**
   * Sends a named event with the event's own timestamp, as it is.
   */
  public void sendEvent(String eventCode, TrackEvent event) {
    // No try/catch here, so a null event or a failing sender throws to the caller. No params or
    // sequence are set.
    EventAttributes record = new EventAttributes();
    record.setEventCode(eventCode);
    record.setTime(event.getTimestamp());
    record.setSessionId(sessionTracker.getSessionId());
    sender.trackObject(record);
  }

  /**
   * Checks run in order and the first failure throws its message. Initialization must happen on
   * the main thread of the main process, with a non-empty app key and an mpId above zero.
   */
  public static void validateConfig(Context context, SdkConfig config) throws Exception {
    if (context == null) {
      throw new Exception("context == null");
    }
    if (!MiscUtil.isMainProcess(context)) {
      throw new Exception("you must init SDK in main process.");
    }
    if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
      throw new Exception("you must init SDK in main thread.");
    }
    if (config == null) {
      throw new Exception("TAConfigure == null.");
    }
    if (TextUtils.isEmpty(config.getAppKey())) {
      throw new Exception("TA appkey is empty.");
    }
    if (config.getMpid() <= 0) {
      throw new Exception("TA mpId is not available.");
    }
  }
}
