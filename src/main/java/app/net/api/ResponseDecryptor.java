/*
 * Decrypts an encrypted response body. It first saves any Authorization header the reply carries,
 * then derives the key and IV from the reply's own timestamp and nonce headers, the same way
 * signEncryptedRequest does for requests.
 */
package app.net.api;

import android.app.Activity;
import android.text.TextUtils;

import app.config.AppGlobals;
import app.share.AppLog;
import app.share.CipherUtil;
import app.share.CommonUtils;
import app.share.DigestUtil;
import app.share.HashUtil;
import app.share.UserPreferences;

import okhttp3.Headers;

import retrofit2.Response;

public class ResponseDecryptor {

    public static String decryptResponse(Activity context, Response<String> response) {

        String respStr = response.body();

        Headers headers = response.headers();

        String authorization = headers.get("Authorization");
        if (!TextUtils.isEmpty(authorization)) {
            UserPreferences.saveEncrypted(context, "authorization", authorization);
            AppGlobals.authorization = authorization;
        }

        String timestamp = headers.get("timestamp");
        String nonce = headers.get("nonce");

        // key and iv are derived from the shared secret and the response's nonce and timestamp
        String BaseEncrypt = CommonUtils.md5("YOUR_SIGN_SECRET" + nonce + timestamp);
        // The key is the first 16 characters of the DigestUtil digest of the HashUtil hash, and
        // the IV is the first 16 characters of the hash itself. Both must match the sender's
        // derivation for the same nonce and timestamp, or decryption fails.
        String key = DigestUtil.digest(HashUtil.hash(BaseEncrypt).getBytes()).substring(0, 16);
        String iv = HashUtil.hash(BaseEncrypt).substring(0, 16);

        String result = CipherUtil.decrypt(iv, key, respStr);

        AppLog.debug("result", result);

        return result;

    }
}
