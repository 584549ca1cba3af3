/*
 * Drives MainActivity's policy tab under Robolectric against BackendServer, which setUp restarts
 * before every test. openPolicyTab builds the activity, taps the policy entry and keeps the
 * fragment. After that, web(), bridge() and started() read three things: the URL its WebView
 * loaded, the object it registered as "android", and the next activity it launched. Logged-in
 * tests wait for the background tree fetch, then check the database through storedIds(), the
 * bridge's answers and the broadcasts that push JavaScript into the page. The shadow WebView loads
 * nothing, so tests fire onPageFinished and load errors by hand to drive the error view.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.policy;

import static com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.MainActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.PolicyInfoActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SearchPolicyActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SubPolicyActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SubscribeGuideActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.PolicyBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.PolicyBean_Table;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.PolicyFragment;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The policy tab: the policy tree stored at start, the home page, its links, search and the "android" JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyHomeTest {
    /**
     * Set by openPolicyTab and null until a test calls it, so the helpers below only work after
     * that call.
     */
    private MainActivity main;
    private PolicyFragment policy;

    @Before
    public void setUp() throws Exception {
        // Restarts BackendServer from its seed and clears the user and push tags of the previous
        // test, so every test starts logged out.
        PolicyTestSupport.reset();
        // Both permissions are granted before any activity is built, so MainActivity's setup runs
        // with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        // A fixed ANDROID_ID gives any device id the app reads the same value on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
    }

    private void openPolicyTab() {
        // setup() runs create, start and resume, so the activity's views and fragments exist
        // before the tap.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tap idles the main looper after the click, so whatever the click posted has run before
        // the fragment field is read.
        PolicyTestSupport.tap(main.policy);
        policy = main.policyFragment;
    }

    private ShadowWebView web() {
        return shadowOf(policy.webView);
    }

    private Object bridge() {
        // Returns the object the fragment registered under the JavaScript name "android"; tests
        // cast it to PolicyJsBridge.
        return web().getJavascriptInterface("android");
    }

    private Intent started() {
        // Pops the next intent from the activity's started queue, so each call sees a newer one;
        // null once the queue is empty.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Lists every stored PolicyBean as "id:isSubscribe", ordered by id ascending. The ids are
     * strings, so the order is lexical: "101" sorts before "2".
     */
    private static List<String> storedIds() {
        List<String> ids = new ArrayList<>();
        for (PolicyBean p : SQLite.select().from(PolicyBean.class).where().orderBy(PolicyBean_Table.id, true).queryList()) {
            ids.add(p.getId() + ":" + p.getIsSubscribe());
        }
        return ids;
    }

    @Test
    public void loggedInTheTreeIsStoredAndTheBridgeAnswersFromIt() throws Exception {
        // A row saved before login; its absence from the expected list below shows that storing
        // the fetched tree drops rows not in it.
        PolicyBean stale = new PolicyBean();
        stale.setId("999");
        stale.setName("旧政策");
        stale.save();
        PolicyTestSupport.login("u1001");
        openPolicyTab();
        // When logged in, the home page loads only after the tree fetch (the failed-tree test
        // shows no load when it fails), so waiting for the URL also waits for the stored rows.
        waitFor(() -> policy.homeUrl.equals(web().getLastLoadedUrl()));
        // Only 101 carries subscription flag 1, which is why getSubPolicy below returns exactly
        // one entry.
        assertEquals("[1:0, 101:1, 102:0, 103:0, 2:0, 201:0, 202:0]", storedIds().toString());

        PolicyFragment.PolicyJsBridge js = (PolicyFragment.PolicyJsBridge) bridge();
        assertTrue(js.isLogin());
        JSONArray subscribed = new JSONArray(js.getSubPolicy());
        assertEquals(1, subscribed.length());
        assertEquals("就业创业", subscribed.getJSONObject(0).getString("name"));

        // subPolicy starts SubPolicyActivity for a result; what that result does is checked in the
        // broadcast test.
        js.subPolicy();
        assertEquals(SubPolicyActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void loggedOutTheHomePageLoadsAndTheBridgeAsksForLogin() {
        openPolicyTab();
        // Logged out, the home URL is already loaded when setup returns, so no wait is needed.
        assertEquals(policy.homeUrl, web().getLastLoadedUrl());
        PolicyFragment.PolicyJsBridge js = (PolicyFragment.PolicyJsBridge) bridge();
        assertFalse(js.isLogin());
        // isLogin() itself shows the login dialog when nobody is logged in; the helper dismisses
        // it, so the next check needs a new dialog.
        assertLoginDialog();
        js.subPolicy();
        assertLoginDialog();
        // Logged out, subPolicy only shows the dialog again and starts no activity.
        assertNull(started());
    }

    private void assertLoginDialog() {
        // getLatestDialog returns the last dialog shown, and the isShowing check fails on the one
        // dismissed earlier, so each call proves that a fresh dialog appeared.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.login_dialog_tip),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
    }

    @Test
    public void linksSearchAndGuideOpenTheirScreens() {
        openPolicyTab();
        WebViewClient client = web().getWebViewClient();
        String article = PolicyTestSupport.page("pages/art/2001.html");
        // true means the client took the link itself: an article link opens PolicyInfoActivity
        // with the URL in the "url" extra.
        assertTrue(client.shouldOverrideUrlLoading(policy.webView, article));
        Intent info = started();
        assertEquals(PolicyInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(article, info.getStringExtra("url"));
        // The home URL is not intercepted, so the WebView loads it in place.
        assertFalse(client.shouldOverrideUrlLoading(policy.webView, policy.homeUrl));

        PolicyTestSupport.tap(policy.textSearch);
        Intent search = started();
        assertEquals(SearchPolicyActivity.class.getName(), search.getComponent().getClassName());
        // Only the path is checked, since the base part depends on BackendServer's port.
        assertTrue(search.getStringExtra("url").endsWith("/app/zw/wyzzc/zcnrss/"));

        PolicyFragment.PolicyJsBridge js = (PolicyFragment.PolicyJsBridge) bridge();
        // A search URL coming from the page is passed through unchanged as the url extra.
        js.searchPolicy(PolicyTestSupport.page("app/zw/wyzzc/zcnrss/?searchword=就业"));
        assertEquals(PolicyTestSupport.page("app/zw/wyzzc/zcnrss/?searchword=就业"), started().getStringExtra("url"));
        js.subPolicyGuide();
        assertEquals(SubscribeGuideActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void callJsAndReloadBroadcastsAndTheSubscriptionResultRunTheJs() {
        PolicyTestSupport.login("u1001");
        openPolicyTab();
        // Waits for the page load that follows the tree fetch before any broadcast is sent.
        waitFor(() -> web().getLastLoadedUrl() != null);
        // Sent with the receiver permission; delivery is queued on the main looper, hence the
        // idle. The sub_policy extra is inserted verbatim as the second argument of the evaluated
        // script.
        main.sendBroadcast(new Intent("call_js").putExtra("sub_policy", "[{\"id\":\"102\"}]"), "com.self.permission.recv_gov_clound");
        shadowOf(main.getMainLooper()).idle();
        assertEquals("javascript:dyzt(1,[{\"id\":\"102\"}])", web().getLastEvaluatedJavascript());

        main.sendBroadcast(new Intent("reload"), "com.self.permission.recv_gov_clound");
        shadowOf(main.getMainLooper()).idle();
        // One reload broadcast makes exactly one WebView reload.
        assertEquals(1, web().getReloadInvocations());

        ((PolicyFragment.PolicyJsBridge) bridge()).subPolicy();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Feeding RESULT_OK with a sub_policy extra back to the activity runs the same script as
        // the call_js broadcast, this time with the new list.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("sub_policy", "[{\"id\":\"201\"}]"));
        shadowOf(main.getMainLooper()).idle();
        assertEquals("javascript:dyzt(1,[{\"id\":\"201\"}])", web().getLastEvaluatedJavascript());
    }

    @Test
    public void aFailedIconLeavesThePageShown() {
        openPolicyTab();
        WebViewClient client = web().getWebViewClient();
        // mainFrame false means only a subresource failed, so after onPageFinished the page stays
        // shown and the error view stays hidden.
        PolicyTestSupport.failPage(policy.webView, PolicyTestSupport.page("images/icon.png"), false);
        client.onPageFinished(policy.webView, policy.homeUrl);
        assertEquals(View.VISIBLE, policy.webView.getVisibility());
        assertEquals(View.GONE, policy.networkErrorLayout.getVisibility());
    }

    @Test
    public void aFailedTreeOrPageShowsTheErrorViewAndATapRetries() throws Exception {
        PolicyTestSupport.login("u1001");
        // Stopping BackendServer before the tab opens makes the logged-in tree fetch fail.
        BackendServer.stop();
        openPolicyTab();
        waitFor(() -> policy.networkErrorLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, policy.webView.getVisibility());
        // No URL was loaded, because the home page waits for a successful tree fetch.
        assertNull(web().getLastLoadedUrl());

        // Restarts on the same port so the URLs the fragment already built still reach it.
        BackendServer.start(Integer.getInteger("backend.port", BackendServer.PORT));
        // Tapping the error view retries the fetch, which now succeeds and loads the home URL.
        PolicyTestSupport.tap(policy.networkErrorLayout);
        waitFor(() -> policy.homeUrl.equals(web().getLastLoadedUrl()));
        // The shadow WebView fires no callbacks, so onPageFinished is called by hand to switch
        // back from the error view.
        web().getWebViewClient().onPageFinished(policy.webView, policy.homeUrl);
        assertEquals(View.VISIBLE, policy.webView.getVisibility());
        assertEquals(View.GONE, policy.networkErrorLayout.getVisibility());
    }
}
