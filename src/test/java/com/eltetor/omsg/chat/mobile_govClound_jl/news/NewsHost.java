/*
 * Provides a bare host activity for showing single fragments, and the static helpers that the news
 * tests share. reset restarts BackendServer from its seed, clears the user preferences, optionally
 * logs a user in and enables clicks; every test's setUp calls it first. The other helpers fake a
 * failed WebView load, expose the server's live column list, add collections through the app's own
 * Retrofit client, lay views out at phone size and read tracked analytics events. Most of them
 * wait through TestUtil.waitFor, because the screens post their work from background threads.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.news;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.BaseActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.policy.PolicyTestSupport;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.api.RetrofitManager;
import app.share.CommonUtils;
import app.share.TimeUtil;
import app.share.UserPreferences;
import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A bare screen showing one fragment, as MainActivity and MyCollectionActivity host theirs; and
 * what the news tests share: the backend stand-in, the logged-in user, analytics, WebView errors.
 */
public class NewsHost extends BaseActivity {

    @Override
    public int getLayoutId() {
        // This layout only gives BaseActivity a content view; show() adds its fragment to
        // android.R.id.content instead.
        return R.layout.wait_dialog;
    }

    @Override
    public void initViews() {
    }

    public static <F extends Fragment> F show(F fragment) {
        // Each call builds a new host activity, so two calls give two separate fragments.
        NewsHost host = Robolectric.buildActivity(NewsHost.class).setup().get();
        // commitNow creates the fragment's views before show returns, so callers can read its
        // fields at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static String url(String path) {
        // The path is appended as it stands, so callers pass it without a leading slash.
        return BackendServer.baseUrl() + path;
    }

    /** A fresh stand-in (its state reloads from the seed after a stop), no user, clicks enabled. */
    public static void reset(String userId) throws Exception {
        // Stopping before starting makes the server reload its seed, discarding anything a
        // previous test added or removed.
        BackendServer.stop();
        BackendServer.start(BackendServer.PORT);
        // Pointing UserPreferences at the "user" file and clearing it synchronously with commit
        // keeps a previous test's user from leaking in.
        UserPreferences.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        UserPreferences.prefs.edit().clear().commit();
        login(userId);
        TestUtil.enableClicks();
    }

    /** Logs in as LoginActivity leaves it: the encrypted "user_id". */
    public static void login(String userId) {
        // A null id saves nothing, so the session stays logged out.
        if (userId != null) {
            UserPreferences.saveEncrypted(null, "user_id", userId);
        }
    }

    /** The main frame failed to load, then the WebView reports the page finished all the same. */
    public static void failLoad(WebViewClient client, WebView view, String url) {
        failLoad(client, view, url, true);
    }

    /** As above; with mainFrame false only a part of the page (an image, a script) failed. */
    public static void failLoad(WebViewClient client, WebView view, String url, boolean mainFrame) {
        // The failure is reported before onPageFinished because the screens decide at finish
        // whether to show their error layout.
        PolicyTestSupport.failPage(view, url, mainFrame);
        client.onPageFinished(view, url);
    }

    /** The stand-in's live column list, to serve other columns than its seed's. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> servedColumns() throws Exception {
        // The seed object and its columns field are private, so both are read by reflection; the
        // list returned is live, and edits change what the server serves until a stop reloads the
        // seed.
        Field seedField = BackendServer.class.getDeclaredField("seed");
        seedField.setAccessible(true);
        Object seed = seedField.get(null);
        Field columns = seed.getClass().getDeclaredField("columns");
        columns.setAccessible(true);
        return (List<Map<String, String>>) columns.get(seed);
    }

    /** Collects article newsId for a user through the app's own API client, signed as the screens sign. */
    public static void collect(String userId, String newsId, String source) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("newsId", newsId);
        // The title "收藏" + newsId is what the collections tests read back, for example "收藏3025".
        map.put("newsTitle", "收藏" + newsId);
        map.put("newsUrl", url("pages/art/" + newsId + ".html?device=app"));
        map.put("newsReleaseTime", "2024-04-02 10:00:00");
        map.put("collectSource", source);
        // The parameters are signed with the current timestamp and a 10-character random string,
        // then a token over the sign string is added, as the screens build their requests.
        Map<String, String> params = CommonUtils.addSignParams(TimeUtil.currentTimestamp(), CommonUtils.randomString(10), map);
        params.put("token", CommonUtils.getToken(CommonUtils.buildSignString(params, null)));
        // blockingFirst waits for the server's reply, so the collection exists before the test
        // opens a screen; a failed call throws into the test.
        RetrofitManager.getInstance().getService()
                .addCollect(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params)))
                .blockingFirst();
    }

    /** Lays a view out at phone size, so lists bind their rows. */
    public static void layout(View view) {
        // Exact 1080 by 1920 specs make the RecyclerView bind as many rows as fit on that screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Lets a parse or request thread finish and runs what it posted. */
    public static void settle() throws InterruptedException {
        // The sleep gives background threads time to post; waitFor(() -> true) then runs what they
        // posted on the main looper.
        Thread.sleep(300);
        TestUtil.waitFor(() -> true);
    }

    /** The event with this code as the stand-in's collector received it. */
    public static JSONObject trackedEvent(String code) {
        // A one-element array lets the lambda hand its result out, since a captured local can't be
        // assigned.
        JSONObject[] found = new JSONObject[1];
        TestUtil.waitFor(() -> {
            // Reading under the BackendServer class lock keeps the received bodies consistent
            // while they are scanned.
            synchronized (BackendServer.class) {
                try {
                    // Each body is a JSON array of events; the scan goes through every batch, so
                    // the last event with the code wins.
                    for (String body : BackendServer.received("ta")) {
                        JSONArray batch = new JSONArray(body);
                        for (int i = 0; i < batch.length(); i++) {
                            if (code.equals(batch.getJSONObject(i).optString("e_key"))) {
                                found[0] = batch.getJSONObject(i);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON array fails the test instead of being skipped.
                    throw new AssertionError(e);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
