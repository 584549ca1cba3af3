/*
 * Saves an app event by wrapping it in a new EventParams map on each buildPayload call;
 * DataSaveTask then enriches and stores that map.
 */
package analytics.upload;

import java.util.Map;

import app.analytics.EventParams;
import app.analytics.UserContext;
import sdk.model.AppEvent;

public class PayloadSaveTask extends DataSaveTask {
  public AppEvent source;

  public PayloadSaveTask(UserContext userContext, AppEvent source) {
    super(userContext);
    this.source = source;
  }

  @Override
  public Map<String, Object> buildPayload(UserContext userContext) {
    return new EventParams(source);
  }
}
