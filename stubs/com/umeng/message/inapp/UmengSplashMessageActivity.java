// Stand-in for the Umeng push SDK's splash activity. It shows no in-app message: in onCreate it
// asks onCustomPretreatment() and, when that returns false, starts the app's next screen and
// finishes. The real SDK is told its next screen by the app; this stand-in uses one fixed name,
// the app's WelcomeActivity (the screen that follows the splash).
package com.umeng.message.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengSplashMessageActivity extends Activity {
    public static final String NEXT_ACTIVITY =
            "com.eltetor.omsg.chat.mobile_govClound_jl.activity.WelcomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!onCustomPretreatment()) {
            startActivity(new Intent().setClassName(this, NEXT_ACTIVITY));
            finish();
        }
    }

    /** Returns true when the subclass handles the start itself. */
    public boolean onCustomPretreatment() {
        return false;
    }
}
