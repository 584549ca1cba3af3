/*
 * Builds screens with Robolectric and reads their state through the fragment manager and the
 * shadow's started-intent queue. Login goes through LoginActivity's real fields and button.
 * reset() should run first in each test so that login() begins from a logged-out app. message()
 * runs pending main-looper work and then reads the newest CustomDialogFragment's msg argument.
 * started() and startedName() consume the next started Intent, so a second call returns the
 * following one or null.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.account;

import static com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.*;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.*;

import org.robolectric.Robolectric;

import java.util.List;

import app.config.AppGlobals;
import app.share.UserPreferences;
import backend.BackendServer;

/**
 * What the account tests share: a fresh backend stand-in, a login through LoginActivity, the
 * message the screen shows last, the screen it started.
 */
@SuppressWarnings("unchecked")
final class AccountSupport {

    private AccountSupport() {
    }

    /** A screen without content of its own, to host a fragment. */
    public static class Host extends BaseActivity {
        @Override
        public int getLayoutId() {
            // The layout only gives the screen something to inflate; fragments go into
            // android.R.id.content.
            return R.layout.wait_dialog;
        }

        @Override
        public void initViews() {
        }
    }

    /**
     * setup() runs create, start, resume and visible, so the screen comes back already shown.
     */
    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, String tag) {
        // Unchecked cast to the caller's type; null when no fragment has that tag.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Restarts the stand-in from its seed and forgets the previous test's user. */
    static void reset() throws Exception {
        // Stopped before starting again, so the port is free and the data begins anew.
        BackendServer.stop();
        BackendServer.start(BackendServer.PORT);
        // Statics survive between Robolectric tests, so the stored preferences and the
        // Authorization are cleared here.
        UserPreferences.prefs = null;
        AppGlobals.authorization = "";
    }

    /** Logs in through LoginActivity, as a user would, until it opens MainActivity. */
    static void login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.accountEdit.setText(account);
        login.pwdEdit.setText(password);
        login.login.performClick();
        // startedName consumes a queued Intent on every poll, so earlier starts are dropped until
        // MainActivity's appears.
        waitFor(() -> MainActivity.class.getName().equals(startedName(login)));
    }

    /** Opens the user tab (UserInfoFragment) in a bare screen, as MainActivity shows it. */
    static UserInfoFragment userTab() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        UserInfoFragment tab = UserInfoFragment.newInstance();
        // commitNow runs the fragment's lifecycle at once, so the tab's requests have started when
        // this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** Logs in and visits the user tab until it has stored the masked user info. */
    static void loginWithMaskInfo(String account, String password) {
        login(account, password);
        UserInfoFragment tab = userTab();
        // Non-empty once the tab's request has stored the masked user info.
        waitFor(() -> !UserPreferences.getDecrypted(tab.getActivity(), "mask_user").isEmpty());
    }

    /** The text of the message dialog shown last (CustomDialogFragment), or null. */
    static String message(FragmentActivity activity) {
        // Runs posted work first, so a dialog shown by a button clicked just before is already
        // added.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Walks from the end, so the newest dialog wins while older ones are still listed.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof CustomDialogFragment) {
                return fragments.get(i).getArguments().getString("msg");
            }
        }
        return null;
    }

    /** Waits until the screen shows this message. */
    static void waitForMessage(FragmentActivity activity, String msg) {
        waitFor(() -> msg.equals(message(activity)));
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String startedName(Activity activity) {
        Intent intent = started(activity);
        // Null when nothing has been started since the last read.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static boolean progressShown(BaseActivity activity) {
        // progressDialog is null before the first request, and isAdded is false once a request has
        // ended, so both cases give false.
        return activity.progressDialog != null && activity.progressDialog.isAdded();
    }
}
