package com.eltetor.omsg.chat.mobile_govClound_jl.policy;

import android.app.Activity;
import android.content.Context;

import com.umeng.message.PushAgent;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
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
        BackendServer.start(Integer.getInteger("backend.port", BackendServer.PORT));
        UserPreferences.prefs = null;
        tags().clear();
    }

    /** Stores the user id (and an access token) the way LoginActivity does. */
    public static void login(String userId) {
        UserPreferences.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        UserPreferences.saveEncrypted((Activity) null, "user_id", userId);
        UserPreferences.saveEncrypted((Activity) null, "accessToken", "token-" + userId);
    }

    public static Set<String> tags() {
        return PushAgent.getInstance(RuntimeEnvironment.getApplication()).getTagManager().getTags();
    }

    /** A page of the stand-in, e.g. "pages/art/2001.html". */
    public static String page(String path) {
        return BackendServer.baseUrl() + path;
    }
}
