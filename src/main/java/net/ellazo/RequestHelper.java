package net.ellazo;

import android.app.Activity;

import app.share.AppLog;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import soap.SoapNode;
import soap.SoapValue;
import soap.TextCodec;

import transport.HttpsConnection;
import transport.HttpsTransport;

public class RequestHelper {

    public static void sendRequest(Activity activity, String methodName, String param, RequestCallback callback) {
        AppLog.log(methodName, "parameter--" + param);
        new Thread(() -> {
            try {
                activity.runOnUiThread(() -> callback.onBefore());
                HttpsTransport client = new HttpsTransport(ApiConfig.HOST, ApiConfig.PORT, ApiConfig.BASE_PATH, 15000);

                KeyStore trustStore = KeyStore.getInstance("PKCS12", "BC");
                trustStore.load(activity.getAssets().open(ApiConfig.KEYSTORE_FILE), ApiConfig.KEYSTORE_PASSWORD.toCharArray());
                SSLSocketFactory sslSocketFactory = SslHelper.createSocketFactory(trustStore, ApiConfig.KEYSTORE_KEY_PASSWORD.toCharArray());
                HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> true);
                ((HttpsConnection) client.getServiceConnection()).setSSLSocketFactory(sslSocketFactory);

                SoapNode inputParam = new SoapNode(ApiConfig.NAMESPACE_URL, methodName);
                inputParam.addProperty("json", (Object) param);

                TextCodec soap = new TextCodec(110);
                soap.setOutputObject((Object) inputParam);
                soap.dotNet = false;

                client.debug = true;
                client.setTimeout(60000);
                client.call(ApiConfig.NAMESPACE_URL + methodName, soap);

                String result = soap.getResponse() != null ? resultToString((SoapNode) soap.bodyIn) : "";
                activity.runOnUiThread(() -> {
                    AppLog.log(methodName + "=>result", result);
                    callback.onSuccess(result);
                });
            } catch (Exception e) {
                e.printStackTrace();
                Exception ex = new Exception("服务器异常");
                activity.runOnUiThread(() -> callback.onError(ex));
            } finally {
                activity.runOnUiThread(() -> callback.onFinish());
            }
        }).start();
    }

    public static String resultToString(SoapNode result) {
        SoapValue resultItem = (SoapValue) result.getProperty(0);
        return resultItem.toString();
    }

    public static class SslHelper {
        public static SSLSocketFactory createSocketFactory(KeyStore trustStore, char[] password) {
            try {
                KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyFactory.init(trustStore, password);
                KeyManager[] keyManagers = keyFactory.getKeyManagers();

                SSLContext sc = SSLContext.getInstance("TLS");
                TrustManager[] trustManagers = createTrustAllManagers();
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
