/*
 * Only while debug is enabled in the config does it listen to the accelerometer. It registers on
 * "bas_startup" or "bas_resume" events and unregisters on "bas_suspend" or when debug is turned
 * off. A quick run of strong shakes posts device model, name, mpId and uuid through
 * Services.getApi().postShakeData. A successful reply whose "body" has code 0 sets selfDebugSent,
 * which blocks further requests until the sensor is unregistered.
 */
package app.analytics;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import app.deviceutil.DeviceInfo;
import app.deviceutil.TaLog;
import http.HttpClient;
import http.HttpResponse;
import sdk.core.SdkConfig;
import sdk.model.AppEvent;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeDebugger implements SensorEventListener, AppEventConsumer, ConfigConsumer {

  private int shakeCount = 0;
  private long lastShakeTime = 0;

  private boolean enabled;
  private boolean selfDebugSent;

  public ShakeDebugger(SdkConfig config) {
    onConfig(config);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) { }

  @Override
  public void onSensorChanged(SensorEvent event) {
    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      float x = event.values[0];
      float y = event.values[1];
      float z = event.values[2];
      int baseGravity = 17;
      // A reading counts as a shake when any single axis exceeds 17 m/s² in absolute value.
      if (Math.abs(x) > baseGravity ||
        Math.abs(y) > baseGravity ||
        Math.abs(z) > baseGravity) {
        // 记录当前摇晃时间
        long now = System.currentTimeMillis();

        // 如果与上次摇晃时间间隔超过1秒则重新计数
        if (now - lastShakeTime > 1000) {
          // Example: after a quiet spell, strong readings at 0, 200, 400, 600 and 800 ms give
          // counts 0, 1, 2, 3 and 4. The fifth reading triggers the request.
          shakeCount = 0;
        } else {
          ++shakeCount;
        }
        lastShakeTime = now;
        if (shakeCount >= 4 && !selfDebugSent) {
          // The count is cleared before sending. Because selfDebugSent is set only when the
          // asynchronous reply arrives, another run of shakes can send again before then.
          shakeCount = 0;
          sendSelfDebugRequest();
        }
      }
    }
  }

  @Override
  public void onAppEvent(AppEvent record) {
    if (!enabled) {
      return;
    }
    String type = record.getEventKey();
    // Event keys other than these three leave the sensor unchanged.
    if (type.equals("bas_startup")
        || type.equals("bas_resume")) {
      registerSensor();
    } else if (type.equals("bas_suspend")) {
      unregisterSensor();
    }
  }

  @Override
  public void onConfig(SdkConfig config) {
    // A null config counts as disabled.
    enabled = config != null && config.isDebug();
    if (!enabled) {
      unregisterSensor();
    }
  }

  private void registerSensor() {
    SensorManager sm = (SensorManager) AppInfo
      .getInstance()
      .getContext()
      .getSystemService(Context.SENSOR_SERVICE);
    if (sm == null) {
      return;
    }
    Sensor accelerometer =
      sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    if (accelerometer != null) {
      //注册LsnsorEventListener以及意义范围
      sm.registerListener(
        this
        , accelerometer
        , SensorManager.SENSOR_DELAY_UI
      );
    }
  }

  private void unregisterSensor() {
    SensorManager sm = (SensorManager) AppInfo
      .getInstance()
      .getContext()
      .getSystemService(Context.SENSOR_SERVICE);

    if (sm != null) {
      Sensor accelerometer =
        sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      if (accelerometer != null) {
        sm.unregisterListener(this, accelerometer);
      }
    }
    // Clearing the flag lets a later registration send a new request.
    selfDebugSent = false;
  }

  private void sendSelfDebugRequest() {
    AppInfo appInfo = AppInfo.getInstance();
    String deviceModel = Build.MODEL;
    String deviceName =  DeviceInfo.getDeviceName(appInfo.getContext());
    TaLog.logInfo("send self debug request. model: " + deviceModel + " name: " + deviceName);
    Services.getApi().postShakeData(
      appInfo.getMpId()
      , appInfo.getUuid()
      , deviceModel
      , deviceName
      , new HttpClient.ResponseCallback() {
        @Override
        public void onResponse(HttpURLConnection connection, HttpResponse response)
          throws JSONException {
          TaLog.logInfo("response for request of self debug. = " + response.toString());
          if (response.isSuccessful()) {
            // Expects the response text to be a JSON object with a "body" object whose "code" is
            // 0. Any other reply leaves the flag false, and a JSONException is thrown to the
            // callback's caller.
            JSONObject jsonObject = new JSONObject(response.toString());
            JSONObject result = jsonObject.optJSONObject("body");
            if (result != null && result.optInt("code") == 0) {
              selfDebugSent = true;
            }
          }
        }

        @Override
        public void onFailure(Exception e) {
          TaLog.logWarnWithException("send self debug request error.", e);
        }
      }
    );
  }
}
