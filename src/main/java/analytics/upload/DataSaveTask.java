/*
 * Builds one event payload on a background thread, enriches it and stores it as a pending event.
 * Subclasses supply only buildPayload. run then adds the user context and the common parameters,
 * rewrites se_su, and inserts the map into the event store. It passes the insert result to the
 * status store, together with whether the event is a startup or suspend event. A null payload
 * stores nothing, and any exception is logged rather than thrown.
 */
package analytics.upload;

import java.util.Map;

import app.analytics.AppInfo;
import app.analytics.EventStore;
import app.analytics.Services;
import app.analytics.UserContext;
import app.deviceutil.MiscUtil;
import app.deviceutil.TaLog;

public abstract class DataSaveTask implements Runnable {
  public UserContext userContext;

  public DataSaveTask(UserContext userContext) {
    this.userContext = userContext;
  }

  /**
   * Returns the map to store, which run then modifies in place; returning null makes run skip the
   * save entirely.
   */
  public abstract Map<String, Object> buildPayload(UserContext userContext);

  /**
   * True only when e_key equals one of the two session markers exactly; a missing e_key or a null
   * payload gives false.
   */
  private boolean isStartupOrSuspend(Map<String, Object> payload) {
    if (payload == null) {
      return false;
    }
    String eKey = MiscUtil.getMapString(payload, "e_key");
    return "bas_startup".equals(eKey) || "bas_suspend".equals(eKey);
  }

  // Stores a boolean se_su as 0 for true and 1 for false.
  private void normalizeSuccess(Map<String, Object> payload) {
    if (payload == null) {
      return;
    }
    Object se_su = payload.get("se_su");
    if (se_su != null && se_su instanceof Boolean) {
      // Values that are already numbers or strings are left alone, so running this on an already
      // normalized map does not flip them back.
      payload.put("se_su", !((Boolean) se_su) ? 1 : 0);
    }
  }

  @Override
  public void run() {
    try {
      Map<String, Object> payload = buildPayload(userContext);
      if (payload == null) {
        return;
      }

      UserContext.addTo(userContext, payload);
      AppInfo.fillCommonParams(payload);
      normalizeSuccess(payload);

      EventStore eventStore = Services.getEventStore();
      // The startup/suspend check runs after enrichment, so it reads e_key from the final stored
      // payload.
      Services.getStatusStore().setStatus(eventStore.insertEvent(payload), isStartupOrSuspend(payload));
    } catch (Exception e) {
      TaLog.logErrorWithException("ta data save error.", e);
    }
  }
}
