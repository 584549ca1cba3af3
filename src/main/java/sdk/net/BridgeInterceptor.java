package sdk.net;

import sdk.http.HttpClient;
import sdk.http.HttpRequest;
import sdk.http.HttpResponse;
import sdk.http.Interceptor;
import sdk.http.RealInterceptorChain;

import java.io.IOException;

public final class BridgeInterceptor implements Interceptor {

    public final HttpClient client;

    public BridgeInterceptor(HttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        HttpRequest request = realChain.request();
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
