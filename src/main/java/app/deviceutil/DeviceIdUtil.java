/*
 * Builds a hashed device identifier, caches it in default shared preferences under
 * "com.tasdk.UUID", and checks the cached value again in the background. getDeviceId returns the
 * cached value when one exists and starts a DeviceIdUploader thread that regenerates the ID; on a
 * mismatch it reports the new ID through Analytics.runAsync and replaces the cache in the
 * callback. The static uploading flag keeps a second check from starting while one is in progress.
 * Toasts appear only in test mode and run on a lazily started background Looper thread.
 */
package app.deviceutil;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import sdk.core.Analytics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 生成、缓存并校验设备ID
 */
public class DeviceIdUtil {
    public static final String TEST_DEVICE_ID_KEY = "test_create_device_id";

    /**
     * Compared after lower-casing, so these entries must stay lower case for the match in
     * isValidAndroidId to work.
     */
    public static final List<String> KNOWN_FAKE_IDS = new ArrayList<String>() {
        {
            add("9774d56d682e549c");
            add("0123456789abcdef");
        }
    };

    public static void showToast(final Context context, final String info) {
        showToastOnLooper(context, info);
    }

    /**
     * 生成设备ID：由Build字段长度、ANDROID_ID（无效时用随机UUID）以及测试模式下的随机UUID拼接，
     * 再通过MD5生成32位大写十六进制字符串
     */
    public static String generateDeviceId(final Context context) {
        try {
            // Always 15 characters: "35" followed by 13 single digits, each a field length mod 10.
            // For example a BOARD of "msm8996" (length 7) contributes "7", and a 12-character
            // field contributes "2".
            String dev_id = "35" +
                    (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + //主板号和品牌名
                    (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + //CPU abi 和 内部设备名
                    (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + //显示屏参数和 描述build主机号
                    (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + //build ID和设备制造商
                    (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + //型号和产品名
                    (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + //build标签和版本类型
                    (Build.USER.length() % 10); // 描述build的 USER

            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String androidIdForCacl = androidId;

            if (!isValidAndroidId(androidId)) {
                // With an invalid ANDROID_ID the input becomes random on every call. A later
                // regeneration in DeviceIdUploader then never matches the cached value, so that ID
                // is replaced on each check.
                androidIdForCacl = UUID.randomUUID().toString().replaceAll("-", "");
            }

            // Test mode appends a second random UUID, so every generated ID differs and the
            // mismatch path can be exercised.
            String fullDevId = dev_id + androidIdForCacl + "" + (isTestDeviceId(context) ? UUID.randomUUID().toString().replaceAll("-", "") : "");

            //MD5加密 fullDevId ，来生成devId
            String str = "";

            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");

                // compute md5
                md5.update(fullDevId.getBytes(), 0, fullDevId.length());

                // get md5 bytes
                byte p_md5Data[] = md5.digest();

                // create a hex string
                String m_szUniqueID = new String();

                // The 16 digest bytes become 32 hex characters. Masking with 0xFF turns a negative
                // byte such as -1 into 255 ("ff"), and a value like 0x0A is padded to "0a" so each
                // byte always uses exactly two characters.
                for (int i = 0; i < p_md5Data.length; i++) {
                    int b = (0xFF & p_md5Data[i]);
                    // if it is a single digit, make sure it have 0 in front (proper padding)
                    if (b <= 0xF) {
                        m_szUniqueID += "0";
                    }
                    // add number to string
                    m_szUniqueID += Integer.toHexString(b);
                }   // hex string to uppercase
                str = m_szUniqueID.toUpperCase();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            // Stays empty only if MD5 is unavailable. Any other failure returns the fixed fallback
            // string below.
            return str;
        } catch (Exception ex) {
            return "abcdefghijklmnopqrst";
        }
    }

    /**
     * 获取设备ID
     * 已缓存在"com.tasdk.UUID"中则直接返回，并在后台线程检查重新生成的ID是否一致；
     * 否则重新生成并保存
     */
    public static final String getDeviceId(Context context) {
        try {
            // Reads the same key that generateDeviceId's result is stored under and that the
            // uploader later overwrites.
            String uuid = PrefsUtil.getString(context, "com.tasdk.UUID");
            // has cached?

            if (!TextUtils.isEmpty(uuid)) {
                // Check and set are two separate steps; the flag only keeps repeated calls from
                // starting a new check while one is running.
                if (!uploading) {
                    uploading = true;
                    new Thread(new DeviceIdUploader(context, uuid)).start();
                }

                return uuid;
            }

            // generate new one.
            uuid = generateDeviceId(context);

            // store new one.
            PrefsUtil.putString(context, "com.tasdk.UUID", uuid);
            // On first use no background check starts; the check begins only on a later call that
            // finds this cached value.
            return uuid;
        } catch (Exception ex) {
            return "abcdefghijklmnopqrst";
        }
    }

    /**
     * 测试时打开 show
     */
    public static boolean isTestDeviceId(Context context) {
        return PrefsUtil.getBoolean(context, TEST_DEVICE_ID_KEY, false);
    }

    public static String createDeviceId(Context context) {
        return generateDeviceId(context);
    }

    public static class DeviceIdUploader implements Runnable {
        public Context context;
        public String deviceId;

        public DeviceIdUploader(Context context, String deviceId) {
            this.context = context;
            this.deviceId = deviceId;
        }

        @Override
        public void run() {
            showToast(context, "检查设备ID是否一致");
            // Re-reads the cache rather than using the deviceId field, so it compares against
            // whatever is stored when the thread runs.
            final String uuid = PrefsUtil.getString(context, "com.tasdk.UUID");
            final String dId = createDeviceId(context);

            //当前内存里面拿到的 设备ID是否一致
            //不一致则通知后台更新,一致则不管
            if (uuid != null && !uuid.equals(dId)) {
                showToast(context, "ID不一致，准备上传服务器");
                // The cache and the analytics AppInfo UUID change only inside the callback, so the
                // stored ID is replaced only after that call reports back.
                Analytics.runAsync(dId, new Analytics.Callback() {
                    @Override
                    public void call() {
                        showToast(context, "后台更新设备ID成功");
                        PrefsUtil.putString(context, "com.tasdk.UUID", dId);
                        app.analytics.AppInfo.getInstance().setUuid(dId);
                    }
                });

                // Cleared as soon as the async call is handed off, before its callback runs.
                uploading = false;
            } else {
                showToast(context, "ID一致");
                uploading = false;
            }
        }
    }

    public static void setTestDeviceMode(Context context, boolean enable) {
        PrefsUtil.putBoolean(context, TEST_DEVICE_ID_KEY, enable);
    }

    /**
     * Null or empty IDs and the listed placeholder values count as invalid; the check ignores
     * case.
     */
    public static boolean isValidAndroidId(String androidId) {
        if (TextUtils.isEmpty(androidId)) {
            return false;
        }

        return !KNOWN_FAKE_IDS.contains(androidId.toLowerCase());
    }

    public static volatile boolean uploading = false;
    public static volatile Looper looper = null;
    public static Handler handler = null;

    /**
     * Does nothing unless test mode is on. The first call starts a thread that prepares a Looper,
     * shows the toast and then loops forever. Later calls post to that thread's handler.
     */
    public static void showToastOnLooper(final Context context, final String info) {
        if (!isTestDeviceId(context)) {
            return;
        }

        if (looper == null) {
            new Thread(null, new Runnable() {
                @Override
                public void run() {
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }

                    // The handler is set before looper, so a caller that sees looper can post.
                    handler = new Handler(Looper.myLooper());
                    looper = Looper.myLooper();
                    Toast.makeText(context, info, Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }).start();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, info, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
