/*
 * Reports a change from an old device id to a new one and keeps the task for a retry when it
 * fails. run clears the static retryTask, then posts mpId, uuid, the OS string, sv, the old id and
 * the new id. It treats a non-successful response as an exception. On any exception it stores
 * itself in retryTask, so DataUploader reruns it after its next upload pass.
 */
package analytics.upload;

import android.os.Build;

import app.analytics.ApiClient;
import app.analytics.AppInfo;
import app.analytics.Services;
import app.deviceutil.AndroidVersions;
import app.deviceutil.MiscUtil;
import app.deviceutil.TaLog;
import http.HttpResponse;

public class DeviceIdSender implements Runnable {
  /**
   * Most recent failed sender, or null; volatile so the uploading thread sees a value set by the
   * sending thread.
   */
  public volatile static DeviceIdSender retryTask;

  public String oldDeviceId;
  /**
   * Static, so the constructor's assignment sets one value shared by every instance;
   * WmDeviceIdUpdater also reads it.
   */
  public static String deviceId;

  public DeviceIdSender(String oldDeviceId, String deviceId) {
    this.oldDeviceId = oldDeviceId;
    this.deviceId = deviceId;
  }

  private void logSend(long mpId, String oldDeviceId, String deviceId, String uuid, String os, String sv) {
    TaLog.logInfoIfDebug(MiscUtil.format("SendDeviceId:{mpId: %d, oldDeviceId:%s, deviceId:%s, uuid:%s, os:%s, sv:%s}",
      mpId, oldDeviceId, deviceId, uuid, os, sv));
  }

  @Override
  public void run() {
    try {
      // Cleared first so that a successful run leaves no retry pending; the catch block sets it
      // again on failure.
      retryTask = null;
      ApiClient api = Services.getApi();
      AppInfo info = AppInfo.getInstance();
      long mpId = info.getMpId();
      String os = AndroidVersions.getInstance().get(Build.VERSION.SDK_INT);
      String uuid = info.getUuid();
      logSend(mpId, oldDeviceId, deviceId, uuid, os, "2.0.6");
      HttpResponse httpResponse = api.postDeviceId(mpId, uuid, os, "2.0.6", oldDeviceId, deviceId);
      logSendResponse(httpResponse.toString());
      if (!httpResponse.isSuccessful()) {
        throw new Exception("response code:" + httpResponse.getCode());
      }
    } catch (Exception e) {
      retryTask = this;
      TaLog.logWarnWithException("catch exception when send device id.", e);
    }
  }

  private void logSendResponse(String response) {
    TaLog.logInfoIfDebug(MiscUtil.format("SendDeviceId:%s", response));
  }
}
