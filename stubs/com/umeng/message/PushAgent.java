// Stand-in for the Umeng push SDK's PushAgent: registration hands back a device token made
// locally (a UUID kept in this stand-in's own preferences) and tags are kept in memory.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.tag.TagManager;

import java.util.UUID;

public class PushAgent {
    /** One tag set for the process, whichever context asks. */
    private static final TagManager TAG_MANAGER = new TagManager();

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    /** Hands the device token to the callback; the token is made once and kept. */
    public void register(IUmengRegisterCallback callback) {
        // The callback is answered at once on the calling thread, unlike the Umeng SDK, which
        // registers with its server and answers later.
        callback.onSuccess(getRegistrationId());
    }

    public String getRegistrationId() {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push_stub", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("device_token", token).apply();
        }
        return token;
    }

    public TagManager getTagManager() {
        return TAG_MANAGER;
    }
}
