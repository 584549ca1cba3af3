/*
 * Drives the user tab, the personal data screen and the phone number change through Robolectric
 * against the backend the tests run with. Each test asserts what a screen shows and which screen
 * each row starts. Logged out, the account rows start nothing and show a login question instead.
 * Logged in, the same rows open their screens, and the masked phone and ID numbers are stored and
 * shown. The phone change is followed from start to finish: the settings screen starts it for a
 * result, the code is read back from the backend, and the new number must reach the backend, the
 * preferences, the local user row and the settings label.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.account;

import static com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil.*;
import static com.eltetor.omsg.chat.mobile_govClound_jl.account.AccountSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.*;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.UserInfoFragment;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.share.UserPreferences;
import backend.BackendServer;

/**
 * The user tab before and after login, personal data and the change of phone number.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        // Called before every test; each test then logs in, or stays logged out, from there.
        reset();
    }

    /**
     * Clicks one row of the tab's view and returns the name of the screen that click started; the
     * tests read null as no screen having been started.
     */
    private static String opened(UserInfoFragment tab, int row) {
        tab.getView().findViewById(row).performClick();
        return startedName(tab.getActivity());
    }

    @Test
    public void loggedOutTheTabOffersTheLoginAndAsksForItBeforeTheUsersOwnScreens() {
        UserInfoFragment tab = userTab();
        assertEquals("登录/注册", text(tab.userName));
        assertEquals(LoginActivity.class.getName(), opened(tab, R.id.user_name));
        assertEquals(SettingActivity.class.getName(), opened(tab, R.id.setting_row));
        assertEquals(FeedbackActivity.class.getName(), opened(tab, R.id.feedback_row));
        // Each account row is refused while logged out: no screen starts, the latest dialog shows
        // the login question, and that dialog is dismissed before the next row is tried.
        for (int row : new int[]{R.id.my_collection_row, R.id.news_row, R.id.subscribe_row, R.id.personal_data_row}) {
            assertNull(opened(tab, row));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("您还没有登录，是否现在登录？",
                    text((TextView) dialog.findViewById(android.R.id.message)));
            dialog.dismiss();
        }
        // Logged out, no masked user info is stored, so the stored value reads as an empty string.
        assertEquals("", UserPreferences.getDecrypted(tab.getActivity(), "mask_user"));
    }

    @Test
    public void loggedInTheTabShowsTheNameStoresTheMaskedInfoAndOpensPersonalDataAndTheOtherScreens() {
        login("13800000001", "abc12345");
        UserInfoFragment tab = userTab();
        assertEquals("张三", text(tab.userName));
        // The masked info is written only after the tab shows, so the test polls until the stored
        // value is non-empty before parsing it with Gson.
        waitFor(() -> !UserPreferences.getDecrypted(tab.getActivity(), "mask_user").isEmpty());
        UserBean masked = new Gson().fromJson(UserPreferences.getDecrypted(tab.getActivity(), "mask_user"), UserBean.class);
        // Masking keeps the first three and the last four characters: 13800000001 becomes 138,
        // then four stars, then 0001.
        assertEquals("138****0001", masked.getMobileNo());
        assertEquals("220****1234", masked.getCertNo());
        // Logged in, the name row no longer starts the login screen.
        assertNull(opened(tab, R.id.user_name));
        assertEquals(MyCollectionActivity.class.getName(), opened(tab, R.id.my_collection_row));
        assertEquals(NewsListActivity.class.getName(), opened(tab, R.id.news_row));
        assertEquals(PolicyListActivity.class.getName(), opened(tab, R.id.subscribe_row));
        assertEquals(PersonalDataActivity.class.getName(), opened(tab, R.id.personal_data_row));
        // Opened directly, the personal data screen fills the real name from the stored user and
        // shows the ID number still masked.
        PersonalDataActivity data = open(PersonalDataActivity.class);
        assertEquals("个人资料", text(data.findViewById(R.id.toolbar_title)));
        assertEquals("张三", text(data.realName));
        assertEquals("220****1234", text(data.idCardNumber));

        // A logout elsewhere shows on the next return to the tab.
        UserPreferences.clearPrefs(tab.getActivity());
        // Pausing before resuming plays out a real return to the tab; the name label is only
        // correct below if it is read again on resume.
        tab.onPause();
        tab.onResume();
        assertEquals("登录/注册", text(tab.userName));
    }

    @Test
    public void personalDataWithoutTheStoredUserRowShowsTheIdNumberOnly() {
        loginWithMaskInfo("13800000001", "abc12345");
        // With every UserBean row deleted, only the masked info stored at login is left, so the
        // screen shows an empty name and still shows the masked ID number.
        SQLite.delete(UserBean.class).execute();
        PersonalDataActivity data = open(PersonalDataActivity.class);
        assertEquals("", text(data.realName));
        assertEquals("220****1234", text(data.idCardNumber));
    }

    @Test
    public void theSettingsChangeThePhoneNumberWithACodeSentToTheNewNumber() {
        loginWithMaskInfo("13800000001", "abc12345");
        SettingActivity setting = open(SettingActivity.class);
        assertEquals("138****0001", text(setting.phoneNumber));
        enableClicks();
        setting.modifyPhoneLayout.performClick();
        // The settings screen starts the change for a result with request code 2019; the same
        // intent is fed back to it later through receiveResult.
        ShadowActivity.IntentForResult forResult = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(2019, forResult.requestCode);
        assertEquals(ChangePhoneActivity.class.getName(), forResult.intent.getComponent().getClassName());

        // The change screen is built from the intent that was actually started, so it runs with
        // whatever extras the settings screen passed.
        ChangePhoneActivity a = Robolectric.buildActivity(ChangePhoneActivity.class, forResult.intent).setup().get();
        assertEquals("修改手机号", text(a.findViewById(R.id.toolbar_title)));
        a.telNumberEdit.setText("13900000007");
        a.getVerifyCode.performClick();
        waitForMessage(a, "已发送验证码到该手机号 139****0007");
        advance(1000);
        // One second into the resend countdown, the button label must show a value from 50 to 59
        // seconds.
        assertTrue(text(a.getVerifyCode).matches("5\\d秒后重发"));
        // The code the backend sent to the new number is read back, so the submission succeeds.
        a.verifyCodeEdit.setText(BackendServer.smsCode("13900000007"));
        a.submit.performClick();
        waitForMessage(a, "手机号修改成功");
        assertEquals("13900000007", BackendServer.user("u1001").get("mobileNo"));
        // A successful change must reach the stored login number as well as the backend user, and
        // then the single local UserBean row.
        assertEquals("13900000007", UserPreferences.getDecrypted(a, "login_no"));
        UserBean row = SQLite.select().from(UserBean.class).where().querySingle();
        assertEquals("13900000007", row.getMobileNo());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The screen closes only after a delay, so the clock is moved past that delay before
        // isFinishing is checked.
        advance(1600);
        assertTrue(a.isFinishing());

        // Feeding RESULT_OK back makes the settings screen show the new number, masked as 139,
        // four stars, 0007.
        shadowOf(setting).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent());
        assertEquals("139****0007", text(setting.phoneNumber));
    }

    @Test
    public void theChangeOfPhoneChecksItsFieldsAndShowsAWrongCode() {
        loginWithMaskInfo("13800000001", "abc12345");
        ChangePhoneActivity a = open(ChangePhoneActivity.class);
        a.getVerifyCode.performClick();
        // The phone is checked first, both by the code button and by submit, and only then the
        // code.
        assertEquals("请输入手机号", message(a));
        a.submit.performClick();
        assertEquals("请输入手机号", message(a));
        a.telNumberEdit.setText("13900000007");
        a.submit.performClick();
        assertEquals("请输入验证码", message(a));
        // Failed validation never creates the progress dialog.
        assertNull(a.progressDialog);
        a.verifyCodeEdit.setText("000000");
        a.submit.performClick();
        waitForMessage(a, "验证码错误");
        // A wrong code is refused by the backend, which keeps the old number, and the screen
        // leaves its result at RESULT_CANCELED.
        assertEquals("13800000001", BackendServer.user("u1001").get("mobileNo"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
