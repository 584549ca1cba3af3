/*
 * Posts a single correlation report that ties the app's uuid and mpId to a device id, a machine
 * code and extra device info. run reads mpId and uuid from AppInfo and maps the current SDK level
 * to an OS string through AndroidVersions. It logs the values at debug level, then calls
 * postCorrelation with the fixed sv string "2.0.6". Exceptions are logged as warnings and not
 * rethrown.
 */
package analytics.upload;

import android.os.Build;

import java.util.Map;

import app.analytics.ApiClient;
import app.analytics.AppInfo;
import app.analytics.Services;
import app.deviceutil.AndroidVersions;
import app.deviceutil.MiscUtil;
import app.deviceutil.TaLog;
import http.HttpResponse;

/**
 * Sends one report linking the app uuid with a device id and a machine code. There is no retry on
 * failure.
 */
public class DeviceIdReporter implements Runnable {
  public String deviceId;
  public String machineCode;
  /**
   * Passed through unchanged to postCorrelation as extra device fields.
   */
  public Map<String, String> extraDeviceInfo;

  public DeviceIdReporter(String deviceId, String machineCode, Map<String, String> extraDeviceInfo) {
    this.deviceId = deviceId;
    this.machineCode = machineCode;
    this.extraDeviceInfo = extraDeviceInfo;
  }

  private void logCorrelation(long mpId, String uuid, String deviceId, String machineCode, String os, String sv) {
    TaLog.logInfoIfDebug(MiscUtil.format("CorrelationsWithOthers:{mpId:%d, uuid:%s, deviceId:%s, mc:%s, ov:%s, sv:%s}",
      mpId, uuid, deviceId, machineCode, os, sv));
  }

  @Override
  public void run() {
    try {
      ApiClient api = Services.getApi();
      AppInfo info = AppInfo.getInstance();
      long mpId = info.getMpId();
      String os = AndroidVersions.getInstance().get(Build.VERSION.SDK_INT);
      String targetUuid = info.getUuid();
      logCorrelation(mpId, targetUuid, deviceId, machineCode, os, "2.0.6");
      HttpResponse httpResponse = api.postCorrelation(mpId, targetUuid, deviceId, machineCode, os, "2.0.6", extraDeviceInfo);
      // The response is only logged; unlike DeviceIdSender, an unsuccessful status code raises no
      // error here.
      logCorrelationResponse(httpResponse.toString());
    } catch (Exception e) {
      TaLog.logWarnWithException("catch exception when send device id.", e);
    }
  }

  private void logCorrelationResponse(String response) {
    TaLog.logInfoIfDebug(MiscUtil.format("CorrelationsWithOthers Response:%s", response));
  }
}
