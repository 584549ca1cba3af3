package app.analytics;

import http.HttpClient;
import http.HttpResponse;

import java.io.IOException;
import java.util.Map;

/**
 * Remote calls for events. The blocking methods throw IOException, while postEventAsync reports
 * its outcome through the callback instead.
 */
public interface ApiClient {
    HttpResponse fetch(String sUrl) throws IOException;

    HttpResponse postEvent(long mpId, String appKey, String channel, String uuid, String event) throws IOException;
    HttpResponse postEventWithValue(long mpId, String appKey, String channel, String uuid, String event, String value) throws IOException;
    HttpResponse postEventWithMap(long mpId, String appKey, String channel, String uuid, String event, String value, Map<String, String> map) throws IOException;
    HttpResponse postEventWithValues(long mpId, String appKey, String channel, String uuid, String event, String value, String values) throws IOException;
    void postEventAsync(long mpId, String appKey, String channel, String uuid, HttpClient.ResponseCallback callback);
}
