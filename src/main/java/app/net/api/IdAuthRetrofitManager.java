/*
 * Lazily creates one shared UserApi. Its client passes every outgoing request through
 * RequestSigner.signEncryptedRequest before sending it. The Retrofit setup comes from
 * RetrofitManager.build.
 */
package app.net.api;

import okhttp3.OkHttpClient;

/**
 * The id-auth gateway (UserApi); every request is encrypted and signed by
 * RequestSigner.signEncryptedRequest. Its answers are plain JSON, read by ResponseResultFunc.
 */
public class IdAuthRetrofitManager {
    private static IdAuthRetrofitManager instance;
    private final UserApi service;

    private IdAuthRetrofitManager() {
        service = RetrofitManager.build(new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(RequestSigner.signEncryptedRequest(chain.request())))
                .build()).create(UserApi.class);
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance and one client.
     */
    public static synchronized IdAuthRetrofitManager getInstance() {
        if (instance == null) {
            instance = new IdAuthRetrofitManager();
        }
        return instance;
    }

    public UserApi getService() {
        return service;
    }
}
