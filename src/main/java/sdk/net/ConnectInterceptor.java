/*
 * Interceptor that opens the connection for a request and hands it to the rest of the chain.
 */
package sdk.net;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;

public final class ConnectInterceptor implements Interceptor {

    /**
     * The client passed to newStream when the stream is opened.
     */
    public final OkHttpClient client;

    public ConnectInterceptor(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Casts to OkHttp's own chain class; any other Chain implementation throws
        // ClassCastException here.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request();
        // The stream allocation carried by the chain, which opens the stream and supplies the
        // connection.
        StreamAllocation streamAllocation = realChain.streamAllocation();

        // Only non-GET requests ask the stream allocation for extensive health checks.
        boolean doExtensiveHealthChecks = !request.method().equals("GET");

        // Arguments are evaluated left to right, so newStream runs before connection() reads the
        // connection it set up.
        return realChain.proceed(request, streamAllocation,
                streamAllocation.newStream(client, chain, doExtensiveHealthChecks),
                streamAllocation.connection());
    }
}
