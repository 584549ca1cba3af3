/*
 * Stores and reads string values in the private "user" preferences file, encrypting on write and
 * decrypting on read with CipherUtil. Both paths derive the same 16-character key and IV from one
 * fixed secret through md5, TextCodec and DigestUtil, so anything saveEncrypted writes can be read
 * back by getDecrypted.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class UserPreferences {
    /**
     * Cached on first use from whichever activity is passed, and later calls reuse it.
     */
    public static SharedPreferences prefs;

    /**
     * 将值加密后存储到 user 偏好中
     */
    public static void saveEncrypted(Activity activity, String key, String value) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        String md5Token = CommonUtils.md5("YOUR_STORAGE_SECRET");
        String KEY = TextCodec.encode(md5Token).substring(0, 16);
        String IV = DigestUtil.digest(TextCodec.encode(md5Token).getBytes()).substring(0, 16);
        //加密
        String encrypted = CipherUtil.encrypt(KEY, IV, value);
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putString(key, encrypted).apply();
    }

    /**
     * 获取解密后的值
     * @return 返回解密后的值
     */
    public static String getDecrypted(Activity activity, String key) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        String defValue = "";
        String str = prefs.getString(key, defValue);
        // A missing or empty stored value returns "" without trying to decrypt it.
        if (TextUtils.isEmpty(str)) {
            return defValue;
        }
        String md5Token = CommonUtils.md5("YOUR_STORAGE_SECRET");
        String KEY = TextCodec.encode(md5Token).substring(0, 16);
        String IV = DigestUtil.digest(TextCodec.encode(md5Token).getBytes()).substring(0, 16);
        //解密
        return CipherUtil.decrypt(KEY, IV, str);
    }

    /**
     * 清空 user 偏好中存储的全部数据
     */
    public static void clearPrefs(Activity activity) {
        if (prefs == null) {
            prefs = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        }
        // Removes every key in the "user" file, not only values written by saveEncrypted.
        prefs
                .edit()
                .clear()
                .apply();
    }
}
