/*
 * Lazily creates and hands out four process-wide singletons: the event store, status store, HTTP
 * uploader and API client. Each getter reads its volatile field once. Only when that read finds
 * null does it lock and check again, so concurrent first calls still build a single instance. init
 * must come before getEventStore and getApi, because they read the context and URL from AppInfo.
 */
package app.analytics;

import android.content.Context;

import http.HttpClient;
import sdk.core.SdkConfig;

public class Services {
    public static EventStore getEventStore() {
        // The local copy saves a second volatile read on the common path where the store already
        // exists.
        EventStore store = mEventStore;
        if (store != null) return store;
        synchronized(EventStore.class) {
            if (mEventStore == null) {
                // Depends on AppInfo.init having run; before that, getInstance returns null and
                // this line fails.
                mEventStore = new SqliteEventStore(AppInfo.getInstance().getContext());
            }
        }
        return mEventStore;
    }

    public static StatusStore getStatusStore() {
        StatusStore store = mStatusStore;
        if (store != null) return store;
        synchronized(StatusStore.class) {
            if (mStatusStore == null) {
                mStatusStore = new SqliteStatusStore();
            }
        }
        return mStatusStore;
    }

    public static HttpClient getUploader() {
        HttpClient client = mUploader;
        if (client != null) return client;
        synchronized(HttpClient.class) {
            if (mUploader == null) {
                mUploader = new HttpClient();
            }
        }
        return mUploader;
    }

    /**
     * This also relies on AppInfo.init. The URL passed in is the one AppInfo took from the config.
     */
    public static ApiClient getApi() {
        ApiClient client = mApi;
        if (client != null) return client;
        synchronized(ApiClient.class) {
            if (mApi == null) {
                mApi = new AppDeviceApi(AppInfo.getInstance().getUrl());
            }
        }
        return mApi;
    }

    /**
     * Only sets up AppInfo; the singletons are still built on first access.
     */
    public static void init(Context context, SdkConfig config) {
        AppInfo.init(context, config);
    }

    public static volatile EventStore mEventStore;
    public static volatile StatusStore mStatusStore;
    public static volatile HttpClient mUploader;
    public static volatile ApiClient mApi;
}
