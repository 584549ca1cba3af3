package com.eltetor.omsg.chat.mobile_govClound_jl.news;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import androidx.fragment.app.Fragment;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.BaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.api.RetrofitManager;
import app.share.CommonUtils;
import app.share.TimeUtil;
import app.share.UserPreferences;
import backend.BackendServer;
import com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil;
import com.google.gson.Gson;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A bare screen that shows one fragment, the way MainActivity and MyCollectionActivity host theirs;
 * and what the news tests share: the backend stand-in, the logged-in user, the WebView callback
 * arguments they hand to the screens' WebViewClients.
 */
public class NewsHost extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.wait_dialog;
    }

    @Override
    public void initViews() {
    }

    public static <F extends Fragment> F show(F fragment) {
        NewsHost host = Robolectric.buildActivity(NewsHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    public static WebResourceError offline() {
        return new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_INTERNET_DISCONNECTED"; }
        };
    }

    /** A fresh backend stand-in (its state reloads from the seed after a stop). */
    public static void restartBackend() throws Exception {
        BackendServer.stop();
        BackendServer.start(BackendServer.PORT);
    }

    /** Logs the user in as LoginActivity leaves it (the encrypted "user_id"), or out with null. */
    public static void login(String userId) {
        UserPreferences.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        UserPreferences.prefs.edit().clear().commit();
        if (userId != null) {
            UserPreferences.saveEncrypted(null, "user_id", userId);
        }
    }

    /** The stand-in's live column list, to serve other columns than its seed's. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> servedColumns() throws Exception {
        Field seedField = BackendServer.class.getDeclaredField("seed");
        seedField.setAccessible(true);
        Object seed = seedField.get(null);
        Field columns = seed.getClass().getDeclaredField("columns");
        columns.setAccessible(true);
        return (List<Map<String, String>>) columns.get(seed);
    }

    /** Collects an article for a user through the app's own API client, signed as the screens sign. */
    public static void collect(String userId, String newsId, String source) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("newsId", newsId);
        map.put("newsTitle", "收藏" + newsId);
        map.put("newsUrl", BackendServer.baseUrl() + "pages/art/" + newsId + ".html?device=app");
        map.put("newsReleaseTime", "2024-04-02 10:00:00");
        map.put("collectSource", source);
        map.put("region", "220000");
        Map<String, String> params = CommonUtils.addSignParams(TimeUtil.currentTimestamp(), CommonUtils.randomString(10), map);
        params.put("token", CommonUtils.getToken(CommonUtils.buildSignString(params, null)));
        RetrofitManager.getInstance().getService()
                .addCollect(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params)))
                .blockingFirst();
    }

    /** Lays a view out at phone size, so lists bind their rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Lets a parse or request thread finish and runs what it posted. */
    public static void settle() throws InterruptedException {
        Thread.sleep(300);
        TestUtil.waitFor(() -> true);
    }
}
