// Stand-in for the OkGo HTTP library: GET and POST requests that hand on to okhttp3.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * OkGo keeps one shared client and hands every request to it.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient client = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /**
     * A plain OkHttpClient with okhttp3's default timeouts. OkGo builds its own client with
     * 60-second timeouts.
     */
    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Where callbacks run: the main looper. */
    public Handler getDelivery() {
        return new Handler(Looper.getMainLooper());
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
