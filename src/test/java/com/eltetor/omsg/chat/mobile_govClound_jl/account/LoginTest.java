/*
 * Drives LoginActivity through its fields and buttons against a freshly reset BackendServer. The
 * outcome is read from three places: the message dialog, the Intents the screen starts, and what
 * it stores (encrypted preferences and the DBFlow UserBean table). Accounts of 11, 15 or 18
 * characters are sent, and other lengths are refused before any request. A user with isReal 1 goes
 * to MainActivity. An unverified user is sent to RegisterActivity for a result and logs in again
 * when that result is RESULT_OK.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.account;

import static com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil.*;
import static com.eltetor.omsg.chat.mobile_govClound_jl.account.AccountSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;

import com.eltetor.omsg.chat.mobile_govClound_jl.activity.*;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import app.share.UserPreferences;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        reset();
        login = open(LoginActivity.class);
    }

    /**
     * Both fields are set before each click, so every call replaces the previous attempt's input.
     */
    private void enter(String account, String password) {
        login.accountEdit.setText(account);
        login.pwdEdit.setText(password);
        login.login.performClick();
    }

    @Test
    public void aVerifiedUserIsSavedAndTheAppStartsAgainAtMain() {
        enter("13800000001", "abc12345");
        waitFor(() -> MainActivity.class.getName().equals(startedName(login)));
        assertTrue(login.isFinishing());
        assertEquals("u1001", UserPreferences.getDecrypted(login, "user_id"));
        assertEquals("张三", UserPreferences.getDecrypted(login, "name"));
        assertEquals("13800000001", UserPreferences.getDecrypted(login, "login_no"));
        assertEquals("1", UserPreferences.getDecrypted(login, "isReal"));
        // Exactly one row after one login.
        List<UserBean> rows = SQLite.select().from(UserBean.class).where().queryList();
        assertEquals(1, rows.size());
        assertEquals("u1001", rows.get(0).getUserId());
        assertEquals("13800000001", rows.get(0).getMobileNo());
    }

    @Test
    public void anUnverifiedUserIsSentToTheRealNameCheckAndLogsInAgainWhenItSucceeds() {
        enter("13800000002", "abc12345");
        // peek leaves the request queued, so the next line can still take it.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult forResult = shadowOf(login).getNextStartedActivityForResult();
        // Drains the same start from the plain started-activity queue, so the cancel check below
        // sees null.
        started(login);
        assertEquals(2020, forResult.requestCode);
        assertEquals(RegisterActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals("id_auth", forResult.intent.getStringExtra("flag"));
        assertEquals("13800000002", forResult.intent.getStringExtra("login_no"));
        // Even an unverified login stores isReal "0" and a token before leaving.
        assertEquals("0", UserPreferences.getDecrypted(login, "isReal"));
        assertFalse(UserPreferences.getDecrypted(login, "accessToken").isEmpty());

        // Cancelled: the user stays here.
        shadowOf(login).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
        assertNull(started(login));

        // The server now reports the user as verified, so the repeated login takes the
        // MainActivity path.
        BackendServer.user("13800000002").put("isReal", "1");
        BackendServer.user("13800000002").put("certName", "李四");
        shadowOf(login).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        waitFor(() -> MainActivity.class.getName().equals(startedName(login)));
        // These values come from the second login and include the new name.
        assertEquals("u1002", UserPreferences.getDecrypted(login, "user_id"));
        assertEquals("李四", UserPreferences.getDecrypted(login, "name"));
    }

    @Test
    public void emptyFieldsAndAccountLengthsOtherThan11Or15Or18AreRefusedWithoutARequest() {
        // Each refusal is shown at once without a request, so message() is read without waiting.
        enter("", "abc12345");
        assertEquals("请输入手机号或身份证号", message(login));
        enter("13800000001", "");
        assertEquals("请输入密码", message(login));
        // Lengths 10, 12, 16 and 17, each next to one of the accepted lengths 11, 15 and 18.
        for (String account : new String[]{"1380000000", "138000000011", "2201021990010112", "22010219900101123"}) {
            enter(account, "abc12345");
            assertEquals("请输入正确的手机号或身份证号", message(login));
        }
        // No progress dialog was ever created, so none of these attempts reached the network.
        assertNull(login.progressDialog);
    }

    @Test
    public void accountsOfLength11Or15Or18AreSentAndAWrongPasswordShowsTheServerMessage() {
        // One account each of length 11, 15 and 18; all pass the local check and are refused by
        // the server.
        for (String account : new String[]{"13800000001", "220102900101123", "220102199001011234"}) {
            enter(account, "wrong-pwd");
            waitForMessage(login, "用户名或密码错误");
            // The dialog closes itself after a delay. Waiting it out makes the next round's
            // waitForMessage see a new dialog, not this one.
            advance(1600);
            assertNull(message(login));
        }
        assertFalse(progressShown(login));
        assertNull(started(login));
    }

    @Test
    public void theToggleShowsAndHidesThePasswordAndTheLinksOpenRegisterAndForgottenPassword() {
        login.pwdEdit.setText("abc12345");
        login.togglePwd.performClick();
        // Shown as plain text after one click, masked again after the second.
        assertFalse(login.pwdEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.togglePwd.performClick();
        assertTrue(login.pwdEdit.getTransformationMethod() instanceof PasswordTransformationMethod);

        login.register.performClick();
        Intent register = started(login);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // RegisterActivity is opened for signing up with flag "register", and for verification
        // with "id_auth".
        assertEquals("register", register.getStringExtra("flag"));
        login.forgetPwd.performClick();
        assertEquals(ForgetPwdActivity.class.getName(), startedName(login));
    }
}
