/*
 * Rewrites outgoing OkHttp requests so the server can check them. signRequest keeps the parameters
 * readable, adds timestamp, nonce and appId, and attaches a token computed over all of them.
 * signEncryptedRequest instead encrypts the parameters into a single dataStr value and sends a
 * sign header. Both add an androidSign header built from the timestamp and
 * AppGlobals.androidSignKey, and each call draws a fresh timestamp and nonce.
 */
package app.net.api;

import app.config.AppGlobals;
import app.share.AppLog;
import app.share.CipherUtil;
import app.share.CommonUtils;
import app.share.DigestUtil;
import app.share.HashUtil;
import app.share.MapUtil;
import app.share.SignUtil;
import app.share.TimeUtil;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.FormBody;
import okhttp3.HttpUrl;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class RequestSigner {
    /**
     * Added to every signed form body and GET query, and included in the signed parameter map.
     */
    public static final String APP_ID = "YOUR_APP_ID";           /*应用id*/
    public static final String APP_SECRET = "YOUR_APP_SECRET";         /*应用密钥*/

    /**
     * POST form bodies and GET queries are re-signed; other POST bodies only gain headers.
     */
    public static Request signRequest(Request origin) {
        String timeStamp = TimeUtil.currentTimestamp();
        // Ten random characters, new on every call.
        String nonce = CommonUtils.randomString(10);
        String androidSign = SignUtil.sign(timeStamp + AppGlobals.androidSignKey);
        AppLog.debug("timestamp", timeStamp);

        if ("POST".equals(origin.method())) {
            RequestBody body = origin.body();
            if (body instanceof FormBody) {
                // Collecting the fields into a HashMap keeps only the last value of a repeated
                // name. The rebuilt body lists fields in the map's iteration order, not the
                // original order.
                Map<String, String> paramMap = addCommonParams(timeStamp, nonce, (FormBody) body);
                // The token is computed over the map before it is added, so it never covers
                // itself.
                String sign = CommonUtils.getToken(CommonUtils.buildSignString(paramMap, origin));
                FormBody.Builder builder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }

                builder.add("token", sign);

                body = builder.build();
            }
            // A null body returns the original request without any of the extra headers.
            return body != null ? origin.newBuilder()
                    .addHeader("androidSign", androidSign)
                    .addHeader("timestamp", timeStamp)
                    .addHeader("device", "2")
                    .post(body)
                    .build() : origin;
        } else if ("GET".equals(origin.method())) {
            HttpUrl oldUrl = origin.url();

            // The original query parameters stay on the URL; the map only feeds the token.
            Iterator<String> params = oldUrl.queryParameterNames().iterator();
            Map<String, String> paramMap = new HashMap<>();
            HttpUrl.Builder newBuilder = oldUrl.newBuilder();
            while (params.hasNext()) {
                String key = params.next();
                AppLog.debug("get-parameter", key);
                // queryParameter returns the first value of a repeated name, so later values are
                // not signed.
                String value = oldUrl.queryParameter(key);
                paramMap.put(key, value);
            }

            paramMap = addSignParams(timeStamp, nonce, paramMap);

            String sign = CommonUtils.getToken(CommonUtils.buildSignString(paramMap, origin));
            // Example: a GET with ?page=1 ends as ?page=1&timestamp=T&appId=A&nonce=N&token=S,
            // where the token covers page, timestamp, nonce and appId.
            newBuilder.addQueryParameter("timestamp", timeStamp)
                    .addQueryParameter("appId", APP_ID)
                    .addQueryParameter("nonce", nonce)
                    .addQueryParameter("token", sign);
            HttpUrl newUrl = newBuilder.build();
            return origin.newBuilder()
                    .url(newUrl)
                    .addHeader("androidSign", androidSign)
                    .addHeader("timestamp", timeStamp)
                    .addHeader("device", "2")
                    .build();
        }
        // Methods other than POST and GET are sent unsigned.
        return origin;
    }

    /**
     * Parameter values travel only inside the encrypted dataStr, while their plain form feeds the
     * sign header. Key, IV and sign all derive from the nonce and timestamp sent as headers, so
     * the receiver needs both to rebuild the key.
     */
    public static Request signEncryptedRequest(Request origin) {
        String timestamp = TimeUtil.currentTimestamp();
        String androidSign = SignUtil.sign(timestamp + AppGlobals.androidSignKey);
        // A random UUID serves as the nonce here, unlike the ten-character string in signRequest.
        String nonce = UUID.randomUUID().toString();
        String BaseEncrypt = CommonUtils.md5("YOUR_SIGN_SECRET" + nonce + timestamp);
        // Key and IV are each 16 characters, taken from two different derivations of BaseEncrypt;
        // ResponseDecryptor repeats the same derivation for replies.
        String key = DigestUtil.digest(HashUtil.hash(BaseEncrypt).getBytes()).substring(0, 16);
        String iv = HashUtil.hash(BaseEncrypt).substring(0, 16);

        AppLog.debug("timestamp", timestamp);
        AppLog.debug("nonce", nonce);

        if ("POST".equals(origin.method())) {
            RequestBody body = origin.body();
            // Stays empty when the POST body is not a form, so such requests carry an empty sign
            // header and an unencrypted body.
            String sign = "";
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;

                // As in signRequest, a repeated field name keeps only its last value.
                Map<String, String> formMap = new HashMap<>();
                for (int i = 0; i < formBody.size(); i++) {
                    formMap.put(formBody.name(i), formBody.value(i));
                }

                AppLog.debug("formBody", formBody.toString());
                AppLog.debug("formMap", formMap.toString());

                // Gson turns the map into a JSON object of string fields, and that JSON is the
                // plaintext that gets encrypted.
                String json = new com.google.gson.Gson().toJson(formMap);
                AppLog.debug("json", json);
                String dataStr = CipherUtil.encrypt(iv, key, json);
                AppLog.debug("dataStr", dataStr);

                // The new body holds only dataStr; the original fields are not sent in plain form.
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("dataStr", dataStr);

                Map<String, String> signMap = MapUtil.toSignMap(formMap);
                AppLog.debug("signMap", signMap.toString());

                String splitStr = buildSplitString(signMap, timestamp, nonce);
                AppLog.debug("splitStr", splitStr);
                // sign is the upper-case MD5 of the HashUtil hash of the split string followed by
                // BaseEncrypt.
                sign = CommonUtils.md5(HashUtil.hash(splitStr + BaseEncrypt)).toUpperCase();
                AppLog.debug("sign", sign);

                body = builder.build();
            }

            // header replaces any existing value of that name, while addHeader appends another.
            // Only this POST branch sends the stored authorization as a bearer token.
            return body != null ? origin.newBuilder()
                    .header("Authorization", "Bearer " + AppGlobals.authorization)
                    .header("appId", "YOUR_GATEWAY_APP_ID")
                    .header("timestamp", timestamp)
                    .header("nonce", nonce)
                    .header("sign", sign)
                    .addHeader("androidSign", androidSign)
                    .addHeader("device", "2")
                    .post(body)
                    .build() : origin;

        } else if ("GET".equals(origin.method())) {
            HttpUrl oldUrl = origin.url();
            Iterator<String> params = oldUrl.queryParameterNames().iterator();
            Map<String, String> paramMap = new HashMap<>();
            // query(null) clears the original query, so only dataStr is left in the URL.
            HttpUrl.Builder newBuilder = oldUrl.newBuilder().query(null);
            while (params.hasNext()) {
                String param = params.next();
                AppLog.debug("get-parameter", param);
                String value = oldUrl.queryParameter(param);
                paramMap.put(param, value);
            }

            String json = new com.google.gson.Gson().toJson(paramMap);
            String dataStr = CipherUtil.encrypt(iv, key, json);
            newBuilder.addQueryParameter("dataStr", dataStr);
            HttpUrl newUrl = newBuilder.build();
            // The sign covers the plain parameter values, not dataStr.
            String sign = CommonUtils.md5(HashUtil.hash(buildSplitString(MapUtil.toSignMap(paramMap), timestamp, nonce) + BaseEncrypt)).toUpperCase();
            return origin.newBuilder()
                    .url(newUrl)
                    .header("appId", "YOUR_GATEWAY_APP_ID")
                    .header("nonce", nonce)
                    .header("sign", sign)
                    .addHeader("androidSign", androidSign)
                    .addHeader("timestamp", timestamp)
                    .addHeader("device", "2")
                    .build();
        }

        // Other methods pass through unsigned.
        return origin;
    }

    /**
     * Joins encoded key=value pairs with & in the map's key order, then appends timestamp and
     * nonce unencoded. Example: {a=1, b=x y} iterated as a then b, with T and N, gives
     * a=1&b=x+y&timestamp=T&nonce=N, because URLEncoder turns a space into a plus.
     */
    public static String buildSplitString(Map<String, String> paramMap, String timestamp, String nonce) {
        Iterator<String> iterator = paramMap.keySet().iterator();
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = paramMap.get(key);
            // The one-argument URLEncoder.encode uses the platform default charset.
            key = URLEncoder.encode(key);
            value = URLEncoder.encode(value);
            sb.append(key).append("=").append(value).append("&");
        }
        sb.append("timestamp").append("=").append(timestamp).append("&").append("nonce").append("=").append(nonce);
        return sb.toString();
    }

    /**
     * Copies the form fields into a new HashMap, so the request's body is left untouched, then
     * adds the sign fields.
     */
    public static Map<String, String> addCommonParams(String timeStamp, String nonce, FormBody formBody) {
        Map<String, String> paramMap = new HashMap<>();
        for (int i = 0; i < formBody.size(); i++) {
            paramMap.put(formBody.name(i), formBody.value(i));
        }
        return addSignParams(timeStamp, nonce, paramMap);
    }

    /**
     * Mutates and returns the same map; any caller value under timestamp, nonce or appId is
     * overwritten.
     */
    public static Map<String, String> addSignParams(String timeStamp, String nonce, Map<String, String> paramMap) {
        paramMap.put("timestamp", timeStamp);
        paramMap.put("nonce", nonce);
        paramMap.put("appId", APP_ID);
        return paramMap;
    }

}
