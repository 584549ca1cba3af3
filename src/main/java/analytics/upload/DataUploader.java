/*
 * Drains the event store to the server in batches, then runs pending retries and the
 * legacy-database upload. Each pass loads up to 20 stored events and parses each one's data as a
 * JSON object. It posts them as one array string and deletes those ids only when the response is
 * successful and its body status is "ok". The loop stops when the store is empty, after three
 * exceptions, or after 20 passes in all. Afterwards it reruns any failed DeviceIdSender or
 * UserAccountUpdater held in their static retryTask fields, then a LegacyDataUploader on the same
 * thread.
 */
package analytics.upload;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.EventStore;
import app.analytics.Services;
import app.deviceutil.MiscUtil;
import app.deviceutil.TaLog;
import http.HttpResponse;

public class DataUploader implements Runnable {

  public static final int BATCH_SIZE = 20;

  private void logConstructMessage(int count, String data) {
    TaLog.logInfoIfDebug(MiscUtil.format("ConstructMessage: {count:%d, data:%s}", count, data));
  }

  private void logConstructMessageText(String responseString) {
    TaLog.logInfoIfDebug(MiscUtil.format("ConstructMessage: %s", responseString));
  }

  @Override
  public void run() {
    TaLog.logInfo("ACME data start upload.");

    EventStore eventStore = Services.getEventStore();
    int currentTryTimes = 0;
    int sentMessageCount = 0;
    // sentMessageCount counts passes, not events, so one run sends at most 20 batches of 20, or
    // 400 events; currentTryTimes grows only when a pass throws.
    while (currentTryTimes < 3 && sentMessageCount < BATCH_SIZE) {
      sentMessageCount++;
      try {
        EventStore.StoredEvent[] events = eventStore.loadEvents(BATCH_SIZE);
        if (events == null || events.length == 0) {
          break;
        }
        JSONArray jArr = new JSONArray();
        long[] idsToDelete = new long[events.length];

        for (int index = 0; index < events.length; index++) {
          jArr.put(new JSONObject(events[index].getData()));
          // Ids are collected at the same index as their JSON objects, so the delete covers
          // exactly the events that were sent.
          idsToDelete[index] = events[index].getId();
        }

        String sendString = jArr.toString();
        logConstructMessage(events.length, sendString);
        HttpResponse response = Services.getApi().uploadEvents(sendString);
        // When the server rejects a batch its events are not deleted and stay in the store for a
        // later pass or run.
        if (response.isSuccessful() && "ok".equals(response.getBody().getStatus())) {
          eventStore.deleteEvents(idsToDelete);
        }
        logConstructMessageText(response.toString());
      } catch (Exception e) {
        currentTryTimes++;
        TaLog.logWarnWithException("ACME data upload error.", e);
      }
    }
    TaLog.logInfo("ACME data upload finished.");
    // Retry reports that failed earlier.
    if (DeviceIdSender.retryTask != null) {
      DeviceIdSender.retryTask.run();
    }
    if (UserAccountUpdater.retryTask != null) {
      UserAccountUpdater.retryTask.run();
    }
    // Exceptions from the legacy upload are caught here so they never escape run.
    try {
      new LegacyDataUploader().run();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
