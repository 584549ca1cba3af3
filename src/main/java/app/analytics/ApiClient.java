/*
 * Declares the remote endpoints the analytics code calls. One method uploads a batch of events
 * already serialized to JSON. The others send login, device-id, correlation and shake data, each
 * keyed by the numeric mpId and usually a wmDeviceId.
 */
package app.analytics;

import http.HttpClient;
import http.HttpResponse;

import java.io.IOException;
import java.util.Map;

/**
 * Remote calls for events. The blocking methods throw IOException, while postShakeData reports
 * its outcome through the callback instead.
 */
public interface ApiClient {
    /**
     * The caller passes the whole batch as one JSON string, and the raw HttpResponse comes back
     * for the caller to check.
     */
    HttpResponse uploadEvents(String json) throws IOException;

    HttpResponse postLoginUserInfo(long mpId, String wmDeviceId, String uidstr, String userName, String extraInfo) throws IOException;
    HttpResponse postDeviceId(long mpId, String wmDeviceId, String osVersion, String sdkVersion, String oldDeviceId, String deviceId) throws IOException;
    HttpResponse postCorrelation(long mpId, String wmDeviceId, String deviceId, String machineCode, String osVersion, String sdkVersion, Map<String, String> params) throws IOException;
    HttpResponse postWmDeviceId(long mpId, String oldWmDeviceId, String osVersion, String sdkVersion, String deviceId, String wmDeviceId, String machineCode) throws IOException;
    /**
     * Returns nothing, so a caller learns the outcome only inside the callback.
     */
    void postShakeData(long mpId, String wmDeviceId, String deviceModel, String deviceName, HttpClient.ResponseCallback callback);
}
