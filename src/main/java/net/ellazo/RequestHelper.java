/*
 * Sends one SOAP call per request on a new background thread and reports back through
 * RequestCallback on the activity's UI thread. Each call loads the bundled PKCS12 asset and turns
 * it into an SSL socket factory with SslHelper, which uses the store both for the client key and
 * for checking the server. The request wraps the caller's string in one property, and the reply's
 * first body property comes back as a string. Callbacks are queued in a fixed order: onBefore,
 * then onSuccess or onError, then onFinish.
 */
package net.ellazo;

import android.app.Activity;

import app.share.AppLog;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import org.ksoap2.transport.HttpsServiceConnectionSE;
import org.ksoap2.transport.HttpsTransportSE;

public class RequestHelper {

    public static void sendRequest(Activity activity, String methodName, String param, RequestCallback callback) {
        AppLog.log(methodName, "parameter--" + param);
        // The method returns at once; every result arrives later through callback, and each call
        // gets its own thread and its own transport.
        new Thread(() -> {
            try {
                activity.runOnUiThread(() -> callback.onBefore());
                HttpsTransportSE client = new HttpsTransportSE(ApiConfig.HOST, ApiConfig.PORT, ApiConfig.BASE_PATH, 15000);

                // A missing "BC" provider or a missing asset throws here, lands in the catch
                // below, and the caller sees only onError.
                KeyStore trustStore = KeyStore.getInstance("PKCS12", "BC");
                try (InputStream keyStream = activity.getAssets().open(ApiConfig.KEYSTORE_FILE)) {
                    trustStore.load(keyStream, ApiConfig.KEYSTORE_PASSWORD.toCharArray());
                }
                // The key password is separate from the store password and unlocks the private key
                // entry inside the store.
                SSLSocketFactory sslSocketFactory = SslHelper.createSocketFactory(trustStore, ApiConfig.KEYSTORE_KEY_PASSWORD.toCharArray());
                ((HttpsServiceConnectionSE) client.getServiceConnection()).setSSLSocketFactory(sslSocketFactory);

                // The whole payload travels as one string property named json inside an element
                // named after the operation.
                SoapObject inputParam = new SoapObject(ApiConfig.NAMESPACE_URL, methodName);
                inputParam.addProperty("json", param);

                SoapSerializationEnvelope soap = new SoapSerializationEnvelope(110);
                soap.setOutputObject(inputParam);
                soap.dotNet = false;

                client.debug = true;
                client.setTimeout(60000);
                // With methodName "login", the SOAPAction is NAMESPACE_URL followed by "login".
                client.call(ApiConfig.NAMESPACE_URL + methodName, soap);

                // A null response yields an empty string rather than an error, so onSuccess can
                // receive ""; otherwise the first property of the body is read.
                String result = soap.getResponse() != null ? resultToString((SoapObject) soap.bodyIn) : "";
                activity.runOnUiThread(() -> {
                    AppLog.log(methodName + "=>result", result);
                    callback.onSuccess(result);
                });
            } catch (Exception e) {
                e.printStackTrace();
                // Every failure, whether in TLS setup, on the network or in reading the reply,
                // reaches the caller as a new exception with this fixed message; the original is
                // only printed.
                Exception ex = new Exception("服务器异常");
                activity.runOnUiThread(() -> callback.onError(ex));
            } finally {
                // The finally block queues this after onSuccess or onError on both paths, so
                // onFinish is always the last callback to run.
                activity.runOnUiThread(() -> callback.onFinish());
            }
        }).start();
    }

    /**
     * Expects the body's first child to be a primitive; a complex child makes the cast throw
     * ClassCastException, which sendRequest reports through onError.
     */
    public static String resultToString(SoapObject result) {
        SoapPrimitive resultItem = (SoapPrimitive) result.getProperty(0);
        return resultItem.toString();
    }

    public static class SslHelper {
        /**
         * Checked JCA exceptions are wrapped in RuntimeException so no throws clause is needed;
         * sendRequest still catches them as Exception.
         */
        public static SSLSocketFactory createSocketFactory(KeyStore trustStore, char[] password) {
            try {
                KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                // The password unlocks the private key entries the key managers will present to
                // the server.
                keyFactory.init(trustStore, password);
                KeyManager[] keyManagers = keyFactory.getKeyManagers();

                SSLContext sc = SSLContext.getInstance("TLS");
                // The server is trusted through the certificates of the bundled store, for this connection only.
                TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustFactory.init(trustStore);
                TrustManager[] trustManagers = trustFactory.getTrustManagers();
                sc.init(keyManagers, trustManagers, new SecureRandom());
                return sc.getSocketFactory();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public static TrustManager[] createTrustAllManagers() {
            return new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }};
        }
    }
}
