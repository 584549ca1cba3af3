/*
 * Static helpers with no shared state: app version lookup and numeric version comparison,
 * connectivity and screen-size queries, regex checks on strings, an MD5 hex digest, sizing a view
 * from the display width and an aspect ratio, keyboard control, random strings, and assembly of
 * request-signing data. addSignParams and buildSignString work as a pair: the first adds
 * timestamp, nonce and appId to the caller's map, and the second joins the sorted values of that
 * map plus a key into one string, which getToken can then pass to TextCodec. sendEmail and
 * getDeviceId need a real Activity context, and sendEmail's failure path needs a BaseActivity.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.eltetor.omsg.chat.mobile_govClound_jl.activity.BaseActivity;

import okhttp3.Request;

import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Returns "" when the package lookup throws or the version name is null or empty; the
     * exception is only logged, never rethrown.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {// 获取软件版本号，对应AndroidManifest.xml下android:versionName
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            AppLog.error("VersionInfo", "Exception");
        }
        return versionName;
    }

    /**
     * 按数字逐段比较版本号，如 1.10 新于 1.9；每段只取其中的数字，缺少的段按 0 计
     */
    public static int compareVersion(String version1, String version2) {
        // The split is on a literal dot. Example: "1.10" against "1.9" gives [1,10] and [1,9];
        // segment 0 ties and segment 1 gives 10 > 9, so the result is positive. A negative result
        // means version1 is older, and a missing segment counts as 0, so "1" equals "1.0".
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // Non-digits are stripped and "0" is prefixed, so a segment with no digits parses as 0
            // ("beta" becomes 0) and "2rc1" becomes "021", which is 21. A digit run beyond long
            // range throws NumberFormatException.
            long part1 = i < parts1.length ? Long.parseLong("0" + parts1[i].replaceAll("\\D", "")) : 0;
            long part2 = i < parts2.length ? Long.parseLong("0" + parts2[i].replaceAll("\\D", "")) : 0;
            if (part1 != part2) {
                return Long.compare(part1, part2);
            }
        }
        return 0;
    }

    /**
     * 判断网络连接是否已开
     *
     * @return true 已打开 false 未打开
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network. A network that is still connecting
        // counts as connected.
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    public static boolean isDocumentFile(String resource) {
        // The match is case-sensitive and can occur anywhere in the string, so "report.PDF"
        // returns false while "a.pdf?x=1" or "x.doc.txt" return true.
        return resource.contains(".doc") || resource.contains(".docx")
                || resource.contains(".ppt") || resource.contains(".pptx")
                || resource.contains(".xlsx") || resource.contains(".xls")
                || resource.contains(".pdf");
    }

    public static boolean isValidPassword(String password) {
        // Needs 8 to 16 characters from letters, digits and underscore, and the two lookaheads
        // reject strings made only of digits or only of letters: "abcd1234" passes, while
        // "12345678" and "abcdefgh" fail.
        Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z_]{8,16}$");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    public static boolean isNumeric(String num) {
        // Accepts an optional leading minus, digits, and an optional fraction with at least one
        // digit, so "-3.5" passes while "1.", ".5", "+1" and "1e3" fail.
        Pattern p = Pattern.compile("^-?\\d+(\\.\\d+)?$");
        Matcher m = p.matcher(num);
        return m.matches();
    }

    /**
     * Only ASCII letters are accepted, and at least one is required, so the empty string returns
     * false.
     */
    public static boolean isAlphabetic(String s) {
        Pattern p = Pattern.compile("^[A-Za-z]+$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    public static String getToken(String signString) {
        return TextCodec.encode(signString);
    }

    public static String getCurrentYear() {
        // Uses the device's default locale and time zone.
        return new SimpleDateFormat("yyyy").format(new Date());
    }

    public static boolean isMainThread() {
        // True only on the thread that runs the main looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void sendEmail(Context context, String url) {
        Uri emailAddress = Uri.parse(url);

        // The url is parsed unchanged and used as the SENDTO data, so only apps that resolve that
        // URI are offered.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, emailAddress);

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(emailIntent, 0);
        List<String> packageNames = new ArrayList<>();
        List<Intent> targetIntents = new ArrayList<>();

        // Removes duplicate packages so an app with several matching activities appears once. Each
        // intent is pinned to its package with setPackage.
        for (ResolveInfo info : activities) {
            String packageName = info.activityInfo.packageName;
            if (!packageNames.contains(packageName)) {
                packageNames.add(packageName);
                Intent targetIntent = new Intent(Intent.ACTION_SENDTO, emailAddress).setPackage(packageName);
                targetIntents.add(targetIntent);
            }
        }

        // When no client is found, the context is cast to BaseActivity to show a dialog, so any
        // other context type throws ClassCastException on that path.
        if (!targetIntents.isEmpty()) {
            // The first intent becomes the chooser's main target and the rest go in through
            // EXTRA_INITIAL_INTENTS. Removing it first keeps it from being listed twice.
            Intent chooser = Intent.createChooser(targetIntents.remove(0), "选择邮箱");
            if (chooser != null) {
                // 添加其他可用的意图
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[]{}));
                context.startActivity(chooser);
            } else {
                // 没有可用的邮箱应用以响应意图
                ((BaseActivity) context).showMessageDialog("没有找到可用的邮件客户端");
            }
        } else {
            // 没有可用的邮箱应用以响应意图
            ((BaseActivity) context).showMessageDialog("没有找到可用的邮件客户端");
        }
    }

    public static void highlightText(TextView textView, String highlightText, @ColorInt int foregroundColor) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textView.getText());
        // Only the first exact, case-sensitive occurrence is colored. If the text is absent, the
        // view is left untouched. The builder keeps any spans already on the text.
        int startIndex = textView.getText().toString().indexOf(highlightText);
        if (startIndex < 0) {
            return;
        }
        int endIndex = startIndex + highlightText.length();
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range from taking the
        // color.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(foregroundColor), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
    }

    public static String md5(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. If MD5 is unavailable, the method
            // returns "".
            digest = md.digest(str.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {

            // Masking turns signed bytes into 0..255 so negative bytes don't print as ffffffxx,
            // and single hex digits are zero-padded: 0x0A gives "a" and then "0a". The output is
            // always 32 lowercase hex characters.
            int i = b & 0xFF;
            String s = Integer.toHexString(i);
            if (s.length() < 2) {
                sb.append(0);
            }
            sb.append(s);
        }

        return sb.toString();
    }

    /**
     * The view must already have layout params, and the context must be an Activity.
     */
    public static void setViewHeightByRatio(Context context, int padding, View view, int ratioW, int ratioH) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        Double ratio = Double.valueOf(ratioH) / Double.valueOf(ratioW);
        Activity activity = (Activity) context;
        // Height = (display width − padding converted from dp) × ratioH / ratioW. Example: width
        // 1080, 16dp at density 3 gives 48, ratio 16:9 gives (1080 − 48) × 0.5625 = 580.5, and
        // intValue truncates that to 580.
        Double height = (activity.getWindowManager().getDefaultDisplay().getWidth() - dpToPx(context, padding)) * ratio;
        layoutParams.height = height.intValue();
        view.setLayoutParams(layoutParams);
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.625 is 26.25, plus 0.5 gives 26.75, which casts to 26.
        return (int) ((dp * scale) + 0.5f);
    }

    // 按屏幕宽度和宽高比计算高度
    public static int getHeightByScreenWidth(Activity activity, int ratioW, int ratioH) {
        WindowManager windowManager = activity.getWindowManager();
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        // Integer math multiplies before dividing so precision isn't lost early, and the remainder
        // is truncated: 1080 × 9 / 16 = 607. A ratioW of 0 throws ArithmeticException.
        return point.x * ratioH / ratioW;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // Null or empty names return false without querying the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            // GET_UNINSTALLED_PACKAGES also finds apps that were uninstalled but kept their data,
            // and those count as installed here.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view normally needs input focus for the keyboard request to take effect.
        imm.showSoftInput(view, 0);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token comes from the view, so the view must be attached to a window for
            // the keyboard to be hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String randomString(int length) {
        String charType = "char";
        String numType = "num";
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // Math.round(Math.random()) yields 0 or 1, so each position is a letter or a digit
            // with roughly equal chance. A length of 0 or less returns "".
            String charOrNum = (Math.round(Math.random()) % 2 == 0) ? charType : numType;
            if (charType.equalsIgnoreCase(charOrNum)) { // 字符串
                // The base is 65 ('A') or 97 ('a'), plus round(random × 25) in 0..25, so letters
                // fall in A–Z or a–z, with the end letters half as likely as the inner ones.
                buf.append((char) (((Math.round(Math.random()) % 2 == 0) ? 65 : 97) + Math.round(Math.random() * 25)));
            } else if (numType.equalsIgnoreCase(charOrNum)) { // 数字
                // round(random × 9) gives 0..9, with 0 and 9 half as likely as the other digits.
                buf.append(String.valueOf(Math.round(Math.random() * 9)));
            }
        }
        return buf.toString();
    }

    /**
     * Mutates and returns the caller's map, and any existing timestamp, nonce or appId entries are
     * overwritten.
     */
    public static Map<String, String> addSignParams(String timestamp, String nonce, Map<String, String> map) {
        map.put("timestamp", timestamp);
        map.put("nonce", nonce);
        map.put("appId", "YOUR_APP_ID");
        return map;
    }

    // 取所有参数值（含签名密钥）排序后拼接，用于生成签名
    public static String buildSignString(Map<String, String> map, Request request) {
        // Copying keeps the added key out of the caller's map. Only values are collected, so
        // ordering depends on values, not keys.
        Map<String, String> signParams = new HashMap<>(map);
        signParams.put("key", "YOUR_SIGN_KEY");

        StringBuilder builder = new StringBuilder();

        List<String> params = new ArrayList<>();

        if (request == null) {
            for (Map.Entry<String, String> entry : signParams.entrySet()) {
                params.add(entry.getValue());
            }
        } else {
            URL url = request.url().url();
            for (Map.Entry<String, String> entry : signParams.entrySet()) {
                // For the performSubscription path, the labelInfo value is left out of the signed
                // string.
                if ("/api/v1/performSubscription".equals(url.getPath())) {
                    if (!"labelInfo".equals(entry.getKey())) {
                        params.add(entry.getValue());
                    }
                } else {
                    params.add(entry.getValue());
                }
            }
        }

        // Natural String order: values {"b2","a1","10"} join to "10a1b2". A null value makes the
        // sort throw NullPointerException.
        Collections.sort(params);

        for (String params_item : params) {
            builder.append(params_item);
        }
        return builder.toString();
    }

    public static String getDeviceId(Activity act) {
        TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
        // From API 28 this returns ANDROID_ID. Below that it uses the telephony identifiers, which
        // need phone-state permission and otherwise throw SecurityException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Settings.System.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return tm.getImei();
        } else {
            return tm.getDeviceId();
        }
    }
}
