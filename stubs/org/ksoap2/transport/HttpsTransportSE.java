// Stand-in for ksoap2's HttpsTransportSE: POSTs the envelope's SOAP 1.1 request over HTTPS and
// reads the answer back into the envelope. The connection can be fetched (and its socket
// factory set) before call(), which then uses it.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Posts the envelope over one HTTPS connection and parses the reply back into it.
 */
public class HttpsTransportSE {
    private final String host;
    private final int port;
    private final String file;
    private int timeout;
    private HttpsServiceConnectionSE serviceConnection;
    /**
     * Never read here; ksoap2 keeps request and response dumps when it is set.
     */
    public boolean debug;

    public HttpsTransportSE(String host, int port, String file, int timeout) {
        this.host = host;
        this.port = port;
        this.file = file;
        this.timeout = timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public HttpsServiceConnectionSE getServiceConnection() throws IOException {
        if (serviceConnection == null) {
            serviceConnection = new HttpsServiceConnectionSE(host, port, file, timeout);
        }
        return serviceConnection;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        HttpsServiceConnectionSE service = getServiceConnection();
        serviceConnection = null;
        service.connection.setConnectTimeout(timeout);
        service.connection.setReadTimeout(timeout);
        service.connection.setDoOutput(true);
        service.connection.setRequestMethod("POST");
        // Always SOAP 1.1, whatever the envelope version, unlike ksoap2.
        service.connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        service.connection.setRequestProperty("SOAPAction", soapAction);
        try (OutputStream out = service.connection.getOutputStream()) {
            envelope.write(out);
        }
        InputStream in = service.connection.getResponseCode() < 400 ? service.connection.getInputStream()
                : service.connection.getErrorStream();
        try (InputStream body = in) {
            envelope.parse(body);
        }
    }
}
