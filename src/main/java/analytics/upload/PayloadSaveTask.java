package analytics.upload;

import java.util.Map;

import app.analytics.EventParams;
import app.analytics.UserContext;
import sdk.model.EventRecord;

public class PayloadSaveTask extends DataSaveTask {
  public EventRecord source;

  public PayloadSaveTask(UserContext sdk, EventRecord source) {
    super(sdk);
    this.source = source;
  }

  /**
   * Builds a new EventParams from the source record on every run.
   */
  @Override
  public Map<String, Object> buildPayload(UserContext sdk) {
    return new EventParams(source);
  }
}
