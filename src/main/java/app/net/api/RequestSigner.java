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

import g5.c0_2;
import g5.d0_2;
import g5.s_2;
import g5.v_2;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class RequestSigner {
    public static final String APP_ID = "YOUR_APP_ID";           /*应用id*/
    public static final String APP_SECRET = "YOUR_APP_SECRET";         /*应用密钥*/

    public static c0_2 signRequest(c0_2 origin) {
        String timeStamp = TimeUtil.currentTimestamp();
        String nonce = CommonUtils.randomString(10);
        String androidSign = SignUtil.sign(timeStamp + AppGlobals.androidSignKey);
        AppLog.debug("timestamp", timeStamp);

        if ("POST".equals(origin.e())) {
            d0_2 body = origin.a();
            if (body instanceof s_2) {
                Map<String, String> paramMap = addCommonParams(timeStamp, nonce, (s_2) body);
                String sign = CommonUtils.getToken(CommonUtils.buildSignString(paramMap, origin));
                s_2.a_2 builder = new s_2.a_2();
                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    builder.a(entry.getKey(), entry.getValue());
                }

                builder.a("token", sign);

                body = builder.a();
            }
            return body != null ? origin.f()
                    .a("androidSign", androidSign)
                    .a("timestamp", timeStamp)
                    .a("device", "2")
                    .c(body)
                    .a() : origin;
        } else if ("GET".equals(origin.e())) {
            v_2 oldUrl = origin.h();

            Iterator<String> params = oldUrl.p().iterator();
            Map<String, String> paramMap = new HashMap<>();
            v_2.a_2 newBuilder = oldUrl.j();
            while (params.hasNext()) {
                String key = params.next();
                AppLog.debug("get-parameter", key);
                String value = oldUrl.b(key);
                paramMap.put(key, value);
            }

            paramMap = addSignParams(timeStamp, nonce, paramMap);

            String sign = CommonUtils.getToken(CommonUtils.buildSignString(paramMap, origin));
            newBuilder.b("timestamp", timeStamp)
                    .b("appId", APP_ID)
                    .b("nonce", nonce)
                    .b("token", sign);
            v_2 newUrl = newBuilder.a();
            return origin.f()
                    .a(newUrl)
                    .a("androidSign", androidSign)
                    .a("timestamp", timeStamp)
                    .a("device", "2")
                    .a();
        }
        return origin;
    }

    public static c0_2 signEncryptedRequest(c0_2 origin) {
        String timestamp = TimeUtil.currentTimestamp();
        String androidSign = SignUtil.sign(timestamp + AppGlobals.androidSignKey);
        String nonce = UUID.randomUUID().toString();
        String BaseEncrypt = CommonUtils.md5("YOUR_SIGN_SECRET" + nonce + timestamp);
        String key = DigestUtil.digest(HashUtil.hash(BaseEncrypt).getBytes()).substring(0, 16);
        String iv = HashUtil.hash(BaseEncrypt).substring(0, 16);

        AppLog.debug("timestamp", timestamp);
        AppLog.debug("nonce", nonce);

        if ("POST".equals(origin.e())) {
            d0_2 body = origin.a();
            String sign = "";
            if (body instanceof s_2) {
                s_2 formBody = (s_2) body;

                Map<String, String> formMap = new HashMap<>();
                for (int i = 0; i < formBody.a(); i++) {
                    formMap.put(formBody.c(i), formBody.d(i));
                }

                AppLog.debug("formBody", formBody.toString());
                AppLog.debug("formMap", formMap.toString());

                String json = new n1.f_2().toJson(formMap);
                AppLog.debug("json", json);
                String dataStr = CipherUtil.encrypt(iv, key, json);
                AppLog.debug("dataStr", dataStr);

                s_2.a_2 builder = new s_2.a_2();
                builder.a("dataStr", dataStr);

                Map<String, String> signMap = MapUtil.toSignMap(formMap);
                AppLog.debug("signMap", signMap.toString());

                String splitStr = buildSplitString(signMap, timestamp, nonce);
                AppLog.debug("splitStr", splitStr);
                sign = CommonUtils.md5(HashUtil.hash(splitStr + BaseEncrypt)).toUpperCase();
                AppLog.debug("sign", sign);

                body = builder.a();
            }

            return body != null ? origin.f()
                    .b("Authorization", "Bearer " + AppGlobals.authorization)
                    .b("appId", "YOUR_GATEWAY_APP_ID")
                    .b("timestamp", timestamp)
                    .b("nonce", nonce)
                    .b("sign", sign)
                    .a("androidSign", androidSign)
                    .a("device", "2")
                    .c(body)
                    .a() : origin;

        } else if ("GET".equals(origin.e())) {
            v_2 oldUrl = origin.h();
            Iterator<String> params = oldUrl.p().iterator();
            Map<String, String> paramMap = new HashMap<>();
            v_2.a_2 newBuilder = oldUrl.j();
            while (params.hasNext()) {
                String param = params.next();
                AppLog.debug("get-parameter", param);
                String value = oldUrl.b(param);
                paramMap.put(param, value);
            }

            String json = new n1.f_2().toJson(paramMap);
            String dataStr = CipherUtil.encrypt(iv, key, json);
            newBuilder.b("dataStr", dataStr);
            v_2 newUrl = newBuilder.a();
            return origin.f()
                    .a(newUrl)
                    .a("androidSign", androidSign)
                    .a("timestamp", timestamp)
                    .a("device", "2")
                    .a();
        }

        return origin;
    }

    public static String buildSplitString(Map<String, String> paramMap, String timestamp, String nonce) {
        Iterator<String> iterator = paramMap.keySet().iterator();
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            key = URLEncoder.encode(key);
            String value = paramMap.get(key);
            value = URLEncoder.encode(value);
            sb.append(key).append("=").append(value).append("&");
        }
        sb.append("timestamp").append("=").append(timestamp).append("&").append("nonce").append("=").append(nonce);
        return sb.toString();
    }

    public static Map<String, String> addCommonParams(String timeStamp, String nonce, s_2 formBody) {
        Map<String, String> paramMap = new HashMap<>();
        for (int i = 0; i < formBody.a(); i++) {
            paramMap.put(formBody.c(i), formBody.d(i));
        }
        return addSignParams(timeStamp, nonce, paramMap);
    }

    public static Map<String, String> addSignParams(String timeStamp, String nonce, Map<String, String> paramMap) {
        paramMap.put("timestamp", timeStamp);
        paramMap.put("nonce", nonce);
        paramMap.put("appId", APP_ID);
        return paramMap;
    }

}
