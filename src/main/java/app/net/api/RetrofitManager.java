/*
 * Lazily creates one shared ApiService over a client that rewrites every request with
 * RequestSigner.signRequest. It also provides build, which IdAuthRetrofitManager uses too, so both
 * services share the converter, the call adapter and the base address read from the manifest.
 */
package app.net.api;

import android.content.pm.PackageManager;

import com.eltetor.omsg.chat.mobile_govClound_jl.App;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The policy and news API (ApiService); every request is signed by RequestSigner.signRequest.
 */
public class RetrofitManager {
    private static RetrofitManager instance;
    private final ApiService service;

    private RetrofitManager() {
        service = build(new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(RequestSigner.signRequest(chain.request())))
                .build()).create(ApiService.class);
    }

    /**
     * Synchronized lazy creation; the first call reads the manifest through baseUrl.
     */
    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }

    /**
     * The server address, as the manifest's API_BASE_URL meta-data names it.
     */
    public static String baseUrl() {
        // Reads the application's meta-data on every call. A NameNotFoundException is rethrown
        // unchecked as IllegalStateException.
        try {
            App app = App.getInstance();
            return app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("API_BASE_URL");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Retrofit with Gson and RxJava 2 over the given client, on the server address.
     */
    static Retrofit build(OkHttpClient client) {
        // Gson parses the responses and calls become RxJava 2 types, which the map and subscribe
        // chains of the screens build on.
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
