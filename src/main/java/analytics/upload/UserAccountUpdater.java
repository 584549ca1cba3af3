/*
 * Sends the signed-in user's account details and keeps the task for a retry when it fails. run
 * reads uid, name and extras from the EventSender and turns non-empty extras into a JSON string.
 * It posts these with mpId and uuid. A non-successful response is raised as an exception, and any
 * exception stores this task in the static retryTask, which DataUploader reruns after its upload
 * pass.
 */
package analytics.upload;

import java.util.Map;

import org.json.JSONObject;

import app.analytics.AppInfo;
import app.analytics.Services;
import app.deviceutil.MiscUtil;
import app.deviceutil.TaLog;
import http.HttpResponse;
import events.EventSender;

public class UserAccountUpdater implements Runnable {
  /**
   * Latest failed update, or null; run clears it at the start, so only a failing run leaves it
   * set.
   */
  public volatile static UserAccountUpdater retryTask;

  public EventSender accountSource;

  public UserAccountUpdater(EventSender accountSource) {
    this.accountSource = accountSource;
  }

  private void logAccountChanged(long mpId, String uid, String name, String extras) {
    TaLog.logInfoIfDebug(MiscUtil.format("UserAccountChanged:{mpId:%d, uid:%s, name:%s, extras:%s}",
      mpId, uid, name, extras));
  }

  @Override
  public void run() {
    // With no source there is nothing to send, and retryTask is left as it was.
    if (accountSource == null) {
      return;
    }
    try {
      retryTask = null;
      AppInfo info = AppInfo.getInstance();
      String uuid = info.getUuid();
      long mpId = info.getMpId();
      String uid = accountSource.getUid();
      String name = accountSource.getName();
      Map<String, Object> extras = accountSource.getExtras();
      // Null or empty extras stay null, so the request carries no extras string; an empty map
      // sends null rather than the text {}.
      String extrasString = null;
      if (extras != null && !extras.isEmpty()) {
        extrasString = new JSONObject(extras).toString();
      }
      logAccountChanged(mpId, uid, name, extrasString);
      HttpResponse httpResponse = Services.getApi().postLoginUserInfo(mpId, uuid, uid, name, extrasString);
      logAccountChangedResponse(httpResponse.toString());
      if (!httpResponse.isSuccessful()) {
        throw new Exception("response code:" + httpResponse.getCode());
      }
    } catch (Exception e) {
      retryTask = this;
      TaLog.logWarnWithException("catch exception when sent user account.", e);
    }
  }

  private void logAccountChangedResponse(String response) {
    TaLog.logInfoIfDebug(MiscUtil.format("UserAccountChanged:%s", response));
  }
}
