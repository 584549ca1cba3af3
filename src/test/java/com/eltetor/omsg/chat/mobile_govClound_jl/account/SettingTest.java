/*
 * Exercises the settings screen: the account rows shown logged out and logged in, the version
 * label and new-version tip, the cache size and its clearing, the about, privacy and agreement
 * pages, and logout. The new-version tip depends on a background request, so the tests either poll
 * for it or wait and then run the clock before asserting that it is absent. Logout is confirmed
 * through an AlertDialog. Only the positive button forgets the user, clears the authorization,
 * sends one "reload" broadcast with an empty policy list and empties the local policy and user
 * tables.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.account;

import static com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil.*;
import static com.eltetor.omsg.chat.mobile_govClound_jl.account.AccountSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.*;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.*;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.ClearCacheDialogFragment;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.config.AppGlobals;
import app.share.UserPreferences;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Before
    public void setUp() throws Exception {
        reset();
        enableClicks();
    }

    @Test
    public void loggedOutTheAccountRowsAreHiddenAndLoggedInThePhoneNumberIsShown() {
        SettingActivity a = open(SettingActivity.class);
        assertEquals("设置", text(a.findViewById(R.id.toolbar_title)));
        // Logged out, the phone change, password change and logout rows are all hidden.
        for (View row : new View[]{a.modifyPhoneLayout, a.modifyPwdLayout, a.logout}) {
            assertEquals(View.GONE, row.getVisibility());
        }
        loginWithMaskInfo("13800000001", "abc12345");
        a = open(SettingActivity.class);
        for (View row : new View[]{a.modifyPhoneLayout, a.modifyPwdLayout, a.logout}) {
            assertEquals(View.VISIBLE, row.getVisibility());
        }
        assertEquals("138****0001", text(a.phoneNumber));
        a.modifyPwdLayout.performClick();
        assertEquals(ChangePwdActivity.class.getName(), startedName(a));
    }

    @Test
    public void theVersionIsShownWithATipWhenTheServerHasANewerOne() throws Exception {
        SettingActivity a = open(SettingActivity.class);
        // The label shows the installed version with a V prefix. The server's default version is
        // newer, so the tip appears once the check returns.
        assertEquals("V1.0", text(a.version));
        waitFor(() -> a.newVersionTip.getVisibility() == View.VISIBLE);

        // With the server at the same version the tip must stay hidden. There is nothing to poll
        // for, so the test sleeps while the request runs and then moves the clock on so its result
        // is applied.
        BackendServer.version().put("versionNum", "1.0");
        SettingActivity same = open(SettingActivity.class);
        Thread.sleep(500);
        advance(10);
        assertEquals(View.GONE, same.newVersionTip.getVisibility());

        // each part compares as a number: 1.10 is newer than 1.9
        Context app = RuntimeEnvironment.getApplication();
        // As a decimal or a string, 1.9 would rank above 1.10, so this case only passes if the
        // parts 9 and 10 are compared as numbers.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9";
        BackendServer.version().put("versionNum", "1.10");
        SettingActivity newer = open(SettingActivity.class);
        waitFor(() -> newer.newVersionTip.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theCacheSizeIsShownAndClearedAfterConfirmation() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // A 300 KB file in the cache directory makes the shown size non-zero.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.cache"))) {
            out.write(new byte[300 * 1024]);
        }
        SettingActivity a = open(SettingActivity.class);
        assertNotEquals("0.0K", text(a.clearCacheSize));
        a.clearCacheLayout.performClick();
        // Clearing asks first through a ClearCacheDialogFragment tagged with the activity's class
        // name; cancelling dismisses it and keeps the file.
        waitFor(() -> fragment(a, SettingActivity.class.getName()) != null);
        ClearCacheDialogFragment dialog = fragment(a, SettingActivity.class.getName());
        enableClicks();
        dialog.cancel.performClick();
        waitFor(() -> !dialog.isAdded());
        assertTrue(new File(app.getCacheDir(), "page.cache").exists());

        enableClicks();
        // The first dialog was removed, so a second click brings up a fresh one for the
        // confirmation.
        a.clearCacheLayout.performClick();
        waitFor(() -> fragment(a, SettingActivity.class.getName()) != null);
        ClearCacheDialogFragment again = fragment(a, SettingActivity.class.getName());
        enableClicks();
        again.ok.performClick();
        waitForMessage(a, "缓存清除完成");
        // Confirming deletes the file, shows the done message and sets the size label back to
        // 0.0K.
        assertFalse(new File(app.getCacheDir(), "page.cache").exists());
        assertEquals("0.0K", text(a.clearCacheSize));
    }

    @Test
    public void aboutPrivacyAndAgreementOpenTheirPages() {
        SettingActivity a = open(SettingActivity.class);
        // About us opens with the app name and the same V-prefixed version the settings show.
        a.aboutUsLayout.performClick();
        Intent about = started(a);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity page = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals("关于我们", text(page.findViewById(R.id.toolbar_title)));
        assertEquals("吉林省政府", text(page.findViewById(R.id.app_name)));
        assertEquals("V1.0", text(page.findViewById(R.id.version)));

        enableClicks();
        // Privacy is type 2 with a url ending in getPrivacyPolicy, and the agreement is type 1
        // with getUserAgreement, as on the registration screen.
        a.privacyPolicyLayout.performClick();
        Intent privacy = started(a);
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(2, privacy.getIntExtra("type", 0));
        assertTrue(privacy.getStringExtra("url").endsWith("getPrivacyPolicy"));
        enableClicks();
        a.userProtocolLayout.performClick();
        Intent agreement = started(a);
        assertEquals(1, agreement.getIntExtra("type", 0));
        assertTrue(agreement.getStringExtra("url").endsWith("getUserAgreement"));
    }

    @Test
    public void logoutAfterConfirmationForgetsTheUserTellsThePagesAndEmptiesTheTables() {
        // The saved PolicyBean and the logged-in user give logout tables to empty. The receiver
        // collects every "reload" broadcast so that their number can be checked.
        login("13800000001", "abc12345");
        PolicyBean policy = new PolicyBean();
        policy.setId("101");
        policy.setName("就业创业");
        assertTrue(policy.save());
        List<Intent> reloads = new ArrayList<>();
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloads.add(intent);
            }
        }, new IntentFilter("reload"));

        SettingActivity a = open(SettingActivity.class);
        a.logout.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the screen open and the stored user id unchanged.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(a.isFinishing());
        assertEquals("u1001", UserPreferences.getDecrypted(a, "user_id"));

        enableClicks();
        a.logout.performClick();
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clock is moved on a little before the effects of the confirmed logout are checked.
        advance(10);
        assertTrue(a.isFinishing());
        assertEquals("", UserPreferences.getDecrypted(a, "user_id"));
        assertEquals("", UserPreferences.getDecrypted(a, "name"));
        assertEquals("", AppGlobals.authorization);
        // Exactly one reload is sent, and it carries an empty JSON array as the subscribed
        // policies.
        assertEquals(1, reloads.size());
        assertEquals("[]", reloads.get(0).getStringExtra("sub_policy"));
        assertTrue(SQLite.select().from(PolicyBean.class).where().queryList().isEmpty());
        assertTrue(SQLite.select().from(UserBean.class).where().queryList().isEmpty());
    }
}
