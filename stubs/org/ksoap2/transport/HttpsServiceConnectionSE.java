// Stand-in for ksoap2's HttpsServiceConnectionSE: one HttpsURLConnection to the service.
package org.ksoap2.transport;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Opens one HTTPS connection with both timeouts set; unlike ksoap2's class, it implements no
 * ServiceConnection methods.
 */
public class HttpsServiceConnectionSE {
    final HttpsURLConnection connection;

    public HttpsServiceConnectionSE(String host, int port, String file, int timeout) throws IOException {
        connection = (HttpsURLConnection) new URL("https", host, port, file).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
    }

    public void setSSLSocketFactory(SSLSocketFactory factory) {
        connection.setSSLSocketFactory(factory);
    }
}
