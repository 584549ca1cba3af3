package http;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Locale;

import org.json.JSONObject;

import app.deviceutil.TaLog;

public class HttpResponse {
    public int code;
    public ResponseBody body;

    public HttpResponse(int code, InputStream inputStream) {
        this.code = code;
        this.body = new ResponseBody(inputStream);
    }

    public ResponseBody getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccessful() {
        // Only 200 counts as success; other 2xx codes such as 201 or 204 do not.
        return code == HttpURLConnection.HTTP_OK;
    }

    @Override
    public String toString() {
        // Reads and consumes the body stream. Later readString() calls return the cached text.
        return String.format(Locale.getDefault(), "{code: %d, body:%s}", code, body.readString());
    }

    public static class ResponseBody {
        public InputStream stream;
        public String cachedString;

        public ResponseBody(InputStream inputStream) {
            this.stream = inputStream;
        }

        /**
         * Reads the whole body as a string; the result is cached after the first successful read.
         * @return the body, or an empty string if there is no stream or reading fails
         */
        public String readString() {
            if (stream == null) return "";

            // An empty result is not treated as cached, so a later call reads the stream again.
            if (!TextUtils.isEmpty(cachedString))  {
                return cachedString;
            }

            try {
                StringBuffer sb = new StringBuffer();

                // Decodes with the platform default charset.
                BufferedReader in = new BufferedReader(new InputStreamReader(stream));
                String line;
                String separator = "";

                while ((line = in.readLine()) != null) {
                    // readLine() strips line terminators, so they are put back between the lines.
                    sb.append(separator).append(line);
                    separator = "\n";
                }

                stream.close();
                cachedString = sb.toString();
                return cachedString;
            } catch (Exception e) {
                TaLog.logWarnWithException("Body.string()", e);
            }

            return "";
        }

        /**
         * The "status" field of a JSON object body, or "" when the body is none.
         */
        public String getStatus() {
            try {
                return new JSONObject(readString()).optString("status");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
