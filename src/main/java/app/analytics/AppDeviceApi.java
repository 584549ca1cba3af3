/*
 * Builds HTTP requests against one base URL and sends them through Services.getUploader(). Three
 * methods post form bodies to "openapi/appDeviceId" with different field sets: device id, wm
 * device id and correlation. postLoginUserInfo posts to its own endpoint. uploadEvents posts raw
 * JSON, and postShakeData posts asynchronously with a callback instead of returning a response.
 * The synchronous methods return the uploader's HttpResponse and pass IOException to the caller.
 */
package app.analytics;

import http.Body;
import http.HttpClient;
import http.HttpResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppDeviceApi implements ApiClient {
  private String baseUrl;

  public AppDeviceApi(String url) {
    // Ensures exactly one trailing slash so paths can be appended. For example, "api" becomes
    // "api/" and "api/" is unchanged. An empty string stays empty, because lastIndexOf gives -1,
    // which equals length minus one. A null url throws.
    baseUrl = url + (url.lastIndexOf("/") == url.length() - 1 ? "" : "/");
  }

  @Override
  public HttpResponse postDeviceId(long mpId, String wmDeviceId, String osVersion, String sdkVersion
    , String oldDeviceId, String deviceId) throws IOException {
    String finalUrl = baseUrl + "openapi/appDeviceId";
    // mpId is turned into decimal text by string concatenation, for example 42 becomes "42".
    Body body = new Body.FormBuilder()
      .addField("mpId", "" + mpId)
      .addField("wmDeviceId", wmDeviceId)
      .addField("deviceId", deviceId)
      .addField("oldDeviceId", oldDeviceId)
      .addField("osVersion", osVersion)
      .addField("sdkVersion", sdkVersion)
      .build();
    Map<String, String> headers = new HashMap<>(1);
    // Every post except uploadEvents and the shake request sends the current epoch millis as
    // decimal text in this header.
    headers.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));
    return Services.getUploader().post(finalUrl, headers, body);
  }

  @Override
  public HttpResponse postWmDeviceId(long mpId, String oldWmDeviceId, String osVersion, String sdkVersion
    , String deviceId, String wmDeviceId, String machineCode) throws IOException {
    // Shares the endpoint with postDeviceId, but sends oldWmDeviceId and machineCode. oldDeviceId
    // is always an empty string and deviceIdJSON is the literal "{}".
    String finalUrl = baseUrl + "openapi/appDeviceId";
    Body body = new Body.FormBuilder()
      .addField("mpId", "" + mpId)
      .addField("oldWmDeviceId", oldWmDeviceId)
      .addField("deviceId", deviceId)
      .addField("oldDeviceId", "")
      .addField("osVersion", osVersion)
      .addField("sdkVersion", sdkVersion)
      .addField("wmDeviceId", wmDeviceId)
      .addField("machineCode", machineCode)
      .addField("deviceIdJSON", "{}")
      .build();
    Map<String, String> headers = new HashMap<>(1);
    headers.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));
    return Services.getUploader().post(finalUrl, headers, body);
  }

  @Override
  public HttpResponse uploadEvents(String json) throws IOException {
    Map<String, String> headers = new HashMap<>(1);
    // uploadEvents sends the app key header instead of the timestamp, and posts raw JSON as
    // "text/json" to "ta".
    headers.put("TAAPPKEY", AppInfo.getInstance().getAppKey());
    return Services.getUploader().post(baseUrl + "ta", headers, Body.create("text/json", json));
  }

  @Override
  public HttpResponse postCorrelation(long mpId, String wmDeviceId, String deviceId, String machineCode
    , String osVersion, String sdkVersion, Map<String, String> params) throws IOException {
    String finalUrl = baseUrl + "openapi/appDeviceId";

    // A null or empty map sends "{}". Otherwise the map is serialized as a JSON object, for
    // example {"k":"v"}, and sent in the deviceIdJSON field.
    String extraInfoJson = "{}";
    if (params != null && !params.isEmpty()) {
      JSONObject jsonObject = new JSONObject(params);
      extraInfoJson = jsonObject.toString();
    }

    Body body = new Body.FormBuilder()
      .addField("mpId", "" + mpId)
      .addField("wmDeviceId", wmDeviceId)
      .addField("deviceId", deviceId)
      .addField("osVersion", osVersion)
      .addField("sdkVersion", sdkVersion)
      .addField("machineCode", machineCode)
      .addField("deviceIdJSON", extraInfoJson)
      .build();
    Map<String, String> headers = new HashMap<>(1);
    headers.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));
    return Services.getUploader().post(finalUrl, headers, body);
  }

  @Override
  public void postShakeData(long mpId, String wmDeviceId, String deviceModel
    , String deviceName, HttpClient.ResponseCallback callback) {
    String finalUrl = baseUrl + "tadebug/appShakeData";
    Body body = new Body.FormBuilder()
      .addField("mpId", "" + mpId)
      .addField("wmDeviceId", wmDeviceId)
      .addField("deviceModel", deviceModel)
      .addField("deviceName", deviceName)
      .build();
    // Headers are null here, so this request carries neither the ticket header nor the app key.
    // The outcome arrives only through the callback.
    Services.getUploader().postAsync(finalUrl, null, body, callback);
  }

  @Override
  public HttpResponse postLoginUserInfo(long mpId, String wmDeviceId, String uidstr, String userName
    , String extraInfo) throws IOException {
    // extraInfo is sent as the caller gives it, with no JSON wrapping.
    String finalUrl = baseUrl + "openapi/appLoginUserInfo";
    Body body = new Body.FormBuilder()
      .addField("mpId", "" + mpId)
      .addField("wmDeviceId", wmDeviceId)
      .addField("uidstr", uidstr)
      .addField("userName", userName)
      .addField("extraInfo", extraInfo)
      .build();
    Map<String, String> headers = new HashMap<>(1);
    headers.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));
    return Services.getUploader().post(finalUrl, headers, body);
  }
}
