/*
 * Sends POST requests through HttpURLConnection, either blocking in post or on a new thread in
 * postAsync, which reports to a ResponseCallback. Both use openConnection, which sets five-second
 * connect and read timeouts, applies the headers and writes the body as UTF-8. getResponseCode
 * then waits for the status, and the response wraps the connection's input stream.
 */
package http;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

import app.deviceutil.TaLog;

public class HttpClient {
    public void postAsync(final String url, final Map<String, String> headers, final Body body, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception here, including one thrown by onResponse itself, goes to
                    // onFailure and is logged; nothing reaches the calling thread.
                    HttpURLConnection connection = openConnection(url, headers, body);
                    int code = connection.getResponseCode();
                    if (callback != null) {
                        // For statuses of 400 and above getInputStream throws, so such responses
                        // end in onFailure rather than onResponse.
                        HttpResponse response = new HttpResponse(code, connection.getInputStream());
                        callback.onResponse(connection, response);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }

                    TaLog.logWarnWithException("post()", e);
                }
            }
        }).start();

    }

    public HttpResponse post(String url, Map<String, String> headers, Body body) throws IOException {
        HttpURLConnection connection = openConnection(url, headers, body);
        int code = connection.getResponseCode();
        // The caller receives the still-open input stream; an error status makes getInputStream
        // throw an IOException out of post.
        return new HttpResponse(code, connection.getInputStream());
    }

    private HttpURLConnection openConnection(String url, Map<String, String> headers, Body body) throws IOException {
        URL requestUrl = new URL(url);
        HttpURLConnection httpURLConnection;
        // Each branch opens the connection the same way; the https branch also fails with a
        // ClassCastException unless the connection is an HttpsURLConnection.
        if (requestUrl.getProtocol().equals("http")) {
            httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
        } else if (requestUrl.getProtocol().equals("https")) {
            httpURLConnection = (HttpsURLConnection) requestUrl.openConnection();
        } else {
            httpURLConnection = (HttpURLConnection) requestUrl.openConnection();
        }
        httpURLConnection.setConnectTimeout(5 * 1000);
        httpURLConnection.setReadTimeout(5 * 1000);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setDoInput(true);

        if (headers != null) {
            for (Map.Entry<String, String> entry: headers.entrySet()) {
                httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        if (body != null) {
            // Set after the caller's headers, so it replaces any Content-Type given in headers.
            httpURLConnection.setRequestProperty("Content-Type", body.getContentType());
            // Output must be enabled before getOutputStream, otherwise that call throws.
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            try (BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"))) {
                bufferedWriter.write(body.getBody());
                bufferedWriter.flush();
            } catch (IOException e) {
                // Closing the writer has closed the output stream; the connection is let go too.
                httpURLConnection.disconnect();
                throw e;
            }
        }

        return httpURLConnection;
    }

    public interface ResponseCallback {

        void onResponse(HttpURLConnection connection, HttpResponse response) throws JSONException;

        void onFailure(Exception e);
    }
}
