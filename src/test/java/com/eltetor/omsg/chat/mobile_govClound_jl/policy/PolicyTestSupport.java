/*
 * Static helpers the policy tests call from @Before and from their bodies. reset() comes first in
 * each test: it restarts BackendServer on the configured port and drops the stored preferences and
 * push tags, after which login() can store a user. tap() and message() idle the main looper so
 * posted work has run before anything is read. failPage() and page() build the inputs that the
 * WebView tests hand to the clients.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.policy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.umeng.message.PushAgent;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.share.UserPreferences;
import backend.BackendServer;

/**
 * What the start and policy tests share: a fresh backend stand-in, a logged-in user, the push tags.
 */
public final class PolicyTestSupport {

    private PolicyTestSupport() {
    }

    /** Restarts the stand-in from its seed and forgets the previous test's user and push tags. */
    public static void reset() throws IOException {
        BackendServer.stop();
        // The port comes from the backend.port system property, else BackendServer.PORT, so every
        // restart reuses the address that page() builds on.
        BackendServer.start(Integer.getInteger("backend.port", BackendServer.PORT));
        // Dropping the prefs reference forgets the previous login until login() sets it again.
        UserPreferences.prefs = null;
        // Clears the set tags() returns, so no tag from the last test remains.
        tags().clear();
    }

    /** Stores the user id (and an access token) the way LoginActivity does. */
    public static void login(String userId) {
        // Points the prefs at the "user" file first; the saves below then store the id and a token
        // built as "token-" plus the id, e.g. token-u1001.
        UserPreferences.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        UserPreferences.saveEncrypted(null, "user_id", userId);
        UserPreferences.saveEncrypted(null, "accessToken", "token-" + userId);
    }

    public static Set<String> tags() {
        return PushAgent.getInstance(RuntimeEnvironment.getApplication()).getTagManager().getTags();
    }

    /**
     * Clicks and lets the main looper run: ButterKnife's click debouncer re-enables clicks through a
     * posted task, which a test must not leave behind.
     */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the message dialog a BaseActivity shows last. */
    public static String message(FragmentActivity activity) {
        // Idling first lets a pending dialog transaction commit before the lookup. Returns null
        // when no fragment tagged "message" exists.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("message");
        return dialog == null ? null : dialog.getArguments().getString("msg");
    }

    /** The WebView's client is told that its page failed to load. */
    public static void failPage(WebView view, String url) {
        failPage(view, url, true);
    }

    /** As above; with mainFrame false only a part of the page (an image, a script) failed. */
    public static void failPage(WebView view, String url, boolean mainFrame) {
        // A GET with no headers, redirect or gesture; isForMainFrame carries the flag the clients
        // use to tell a page failure from a subresource failure.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
        WebResourceError error = new WebResourceError() {
            // Reported as a refused connection with ERROR_CONNECT.
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        };
        // Delivered straight to the client the shadow WebView holds, since no real load takes
        // place.
        shadowOf(view).getWebViewClient().onReceivedError(view, request, error);
    }

    /** A page of the stand-in, e.g. "pages/art/2001.html". */
    public static String page(String path) {
        // Plain concatenation, so the path is passed without a leading slash, as in the examples.
        return BackendServer.baseUrl() + path;
    }
}
