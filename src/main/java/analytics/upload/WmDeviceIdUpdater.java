/*
 * Sends a new device id of another kind to the server and calls back only after a successful
 * response. run posts mpId, uuid, the OS string, sv, the shared DeviceIdSender.deviceId, the new
 * id and a fixed extra string. A non-successful response is raised as an exception, and any
 * failure stores this task in the static retryTask. DataUploader's retry step reruns only
 * DeviceIdSender and UserAccountUpdater, not this field.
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
import sdk.core.Analytics;

public class WmDeviceIdUpdater implements Runnable {
  public String newWmDeviceId;
  public Analytics.Callback callback;

  public volatile static WmDeviceIdUpdater retryTask;

  public WmDeviceIdUpdater(String newWmDeviceId, Analytics.Callback callback) {
    this.newWmDeviceId = newWmDeviceId;
    this.callback = callback;
  }

  private void logUpdate(long mpId, String newWmDeviceId, String uuid, String os, String sv) {
    TaLog.logInfoIfDebug(MiscUtil.format("updateWMDeviceId:{mpId: %d, newWMDeviceID:%s, wmDeviceId:%s, uuid:%s, os:%s, sv:%s}",
      mpId, newWmDeviceId, uuid, uuid, os, sv));
  }

  @Override
  public void run() {
    try {
      retryTask = null;
      ApiClient api = Services.getApi();
      AppInfo info = AppInfo.getInstance();
      long mpId = info.getMpId();
      String os = AndroidVersions.getInstance().get(Build.VERSION.SDK_INT);
      String uuid = info.getUuid();
      logUpdate(mpId, newWmDeviceId, uuid, os, "2.0.6");
      // Reads the static DeviceIdSender.deviceId, so the value comes from the DeviceIdSender
      // constructed last, or is null if none was.
      HttpResponse httpResponse = api.postWmDeviceId(mpId, uuid, os, "2.0.6", DeviceIdSender.deviceId, newWmDeviceId, "imei---imei");
      logUpdateResponse(httpResponse.toString());
      if (!httpResponse.isSuccessful()) {
        throw new Exception("response code:" + httpResponse.getCode());
      }
      // A null callback is allowed; the update is still sent.
      if (callback != null) {
        callback.call();
      }
    } catch (Exception e) {
      retryTask = this;
      TaLog.logWarnWithException("catch exception when send device id.", e);
    }
  }

  private void logUpdateResponse(String response) {
    TaLog.logInfoIfDebug(MiscUtil.format("SendDeviceId:%s", response));
  }
}
