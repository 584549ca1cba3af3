/*
 * Fills one event's field map. setParams copies in the caller's fields, and each setter writes one
 * value under its EventKeys key.
 */
package app.analytics;

import java.util.Map;

import app.deviceutil.MiscUtil;

/**
 * The field map of one event sent through the callback (onTrack, onPageEnd): the caller's
 * fields plus code, time, session, sequence, page and referrer under the short keys of EventKeys.
 */
public class EventAttributes extends ParamMap {

  public void setParams(Map<String, Object> params) {
    // A null map adds nothing instead of failing.
    if (params != null) {
      putAll(params);
    }
  }

  public void setEventCode(String eventCode) {
    put(EventKeys.EVENT_KEY, eventCode);
  }

  // In base 36, as EventParams writes it.
  public void setTime(long time) {
    // The time is stored as base-36 text, not as a number.
    put(EventKeys.VIEW_TIME, MiscUtil.toBase36(time));
  }

  public void setSessionId(String sessionId) {
    put(EventKeys.PAGE_VIEW, sessionId);
  }

  public void setSequence(int sequence) {
    put(EventKeys.SE_NO, sequence);
  }

  public void setPageName(String pageName) {
    put(EventKeys.SE_PAGE_TYPE, pageName);
  }

  public void setReferrer(String referrer) {
    put(EventKeys.REFERRER, referrer);
  }
}
