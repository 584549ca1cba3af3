/*
 * Covers the screen that serves both registration and the real-name check, with the mode chosen by
 * the "flag" extra. Registration sends a code with a sixty-second resend countdown and validates
 * phone, code, password length and the agreement in that order before creating the backend user. A
 * number that is already registered opens a dialog instead of getting a code. The real-name mode
 * is reached through the login of an unverified user; it hides the registration fields, validates
 * name and ID number, and marks the user as verified. Both modes close with RESULT_OK after a
 * short delay.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.account;

import static com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil.*;
import static com.eltetor.omsg.chat.mobile_govClound_jl.account.AccountSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.*;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.RegisterDialogFragment;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import app.share.UserPreferences;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * Builds the screen with the mode in "flag" and an optional "login_no"; registration passes
     * null for the number.
     */
    private static RegisterActivity screen(String flag, String loginNo) {
        Intent intent = new Intent().putExtra("flag", flag).putExtra("login_no", loginNo);
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /**
     * Sets all four inputs and submits in one call, so each test call can make exactly one input
     * bad.
     */
    private static void fill(RegisterActivity a, String phone, String code, String pwd, boolean agree) {
        a.telNumberEdit.setText(phone);
        a.verifyCodeEdit.setText(code);
        a.pwdEdit.setText(pwd);
        a.agreeProtocol.setChecked(agree);
        a.register.performClick();
    }

    @Test
    public void aNewNumberGetsACodeWithA60SecondResendCountdownAndRegisters() {
        RegisterActivity a = screen("register", null);
        assertEquals("注册", text(a.findViewById(R.id.toolbar_title)));
        a.telNumberEdit.setText("13900000009");
        a.getVerifyCode.performClick();
        waitForMessage(a, "已发送验证码到该手机号 139****0009");
        // Once the code is sent, the progress is down and the button stays disabled while the
        // countdown runs.
        assertFalse(progressShown(a));
        assertFalse(a.getVerifyCode.isEnabled());
        advance(1000);
        // After one second the label must read 50 to 59 seconds. After sixty more seconds the
        // countdown has run out, the label resets and the button is enabled again.
        assertTrue(text(a.getVerifyCode).matches("5\\d秒后重发"));
        advance(60_000);
        assertEquals("重新获取", text(a.getVerifyCode));
        assertTrue(a.getVerifyCode.isEnabled());

        // The backend's code for this number lets the submission pass; the new user is then looked
        // up by the phone number.
        fill(a, "13900000009", BackendServer.smsCode("13900000009"), "abc12345", true);
        waitForMessage(a, "注册成功");
        assertNotNull(BackendServer.user("13900000009"));
        // As with the phone change, the screen closes after a delay and sets RESULT_OK.
        advance(1600);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void aRegisteredNumberShowsTheRegisterDialogAndOtherErrorsTakeTheProgressDown() {
        RegisterActivity a = screen("register", null);
        a.telNumberEdit.setText("13800000001");
        a.getVerifyCode.performClick();
        // For a number that already exists, the screen adds a RegisterDialogFragment tagged with
        // the activity's class name, and the backend sends no code.
        waitFor(() -> fragment(a, RegisterActivity.class.getName()) != null);
        RegisterDialogFragment dialog = fragment(a, RegisterActivity.class.getName());
        assertFalse(progressShown(a));
        assertNull(BackendServer.smsCode("13800000001"));
        assertEquals("确定", text(dialog.call));
        enableClicks();
        dialog.call.performClick();
        waitFor(() -> !dialog.isAdded());

        // With the backend stopped, the request fails with the general error message, and the
        // progress must still be taken down.
        BackendServer.stop();
        a.getVerifyCode.performClick();
        waitForMessage(a, "访问出错，请稍后重试。");
        assertFalse(progressShown(a));
    }

    @Test
    public void registerChecksPhoneCodePasswordLengthAgreementAndTheCode() {
        RegisterActivity a = screen("register", null);
        // Checks run in this order: phone, code, password, password length, agreement. Each fill
        // below breaks only the next step in that order.
        a.getVerifyCode.performClick();
        assertEquals("请输入手机号", message(a));
        fill(a, "", "123456", "abc12345", true);
        assertEquals("请输入手机号", message(a));
        fill(a, "13900000009", "", "abc12345", true);
        assertEquals("请输入验证码", message(a));
        fill(a, "13900000009", "123456", "", true);
        assertEquals("请输入密码", message(a));
        // The length must be 8 to 16. abc1234 has 7 characters and abcdefgh123456789 has 17, so
        // both are refused, while the 16-character abcdefgh12345678 passes on to the agreement
        // check.
        for (String pwd : new String[]{"abc1234", "abcdefgh123456789"}) {
            fill(a, "13900000009", "123456", pwd, true);
            assertEquals("密码长度为8-16位", message(a));
        }
        fill(a, "13900000009", "123456", "abcdefgh12345678", false);
        assertEquals("请阅读并同意用户协议和隐私政策", message(a));
        assertNull(a.progressDialog);
        // All fields are valid except the code, so the backend refuses it and no user is created.
        fill(a, "13900000009", "000000", "abcdefgh12345678", true);
        waitForMessage(a, "验证码错误");
        assertNull(BackendServer.user("13900000009"));
    }

    @Test
    public void theAgreementAndPrivacyLinksOpenTheirPagesWhichShowTheirTitles() {
        RegisterActivity a = screen("register", null);
        // The agreement link starts the policy page with type 1 and the privacy link with type 2,
        // each with the page address in "url".
        a.userProtocol.performClick();
        Intent agreement = started(a);
        assertEquals(PrivacyPolicyActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(1, agreement.getIntExtra("type", 0));
        a.privacy.performClick();
        Intent privacy = started(a);
        assertEquals(2, privacy.getIntExtra("type", 0));
        assertTrue(privacy.getStringExtra("url").endsWith("getPrivacyPolicy"));

        // The page built from that intent takes its title from the type, leaves JavaScript off and
        // loads exactly the url it was passed.
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, agreement).setup().get();
        assertEquals("用户协议", text(page.findViewById(R.id.toolbar_title)));
        assertFalse(page.webView.getSettings().getJavaScriptEnabled());
        assertEquals(agreement.getStringExtra("url"), shadowOf(page.webView).getLastLoadedUrl());
        page = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        assertEquals("隐私政策", text(page.findViewById(R.id.toolbar_title)));
    }

    @Test
    public void theRealNameCheckVerifiesTheLoggedInUserAndReturnsOk() {
        // The login of an unverified user opens this screen.
        LoginActivity login = open(LoginActivity.class);
        login.accountEdit.setText("13800000002");
        login.pwdEdit.setText("abc12345");
        login.login.performClick();
        // The login starts the check for a result only after the backend answers, so the test
        // polls for it before building the screen from that intent.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("实名认证", text(a.findViewById(R.id.toolbar_title)));
        assertEquals("实名认证", text(a.register));
        // In real-name mode the registration fields are gone and the ID fields are shown; the
        // submit button carries the mode's title.
        assertEquals(View.GONE, a.registerLayout.getVisibility());
        assertEquals(View.VISIBLE, a.idAuthLayout.getVisibility());

        // The spaces around the name are trimmed before submission, so the backend stores the name
        // without them.
        a.nameEdit.setText(" 李四 ");
        a.idCardNumberEdit.setText("220102199202021234");
        a.agreeProtocol.setChecked(true);
        a.register.performClick();
        waitForMessage(a, "实名认证成功");
        // Success sets isReal to 1 both in the stored preferences and in the backend user.
        assertEquals("1", UserPreferences.getDecrypted(a, "isReal"));
        assertEquals("1", BackendServer.user("13800000002").get("isReal"));
        assertEquals("李四", BackendServer.user("13800000002").get("certName"));
        advance(1600);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void theRealNameCheckChecksNameIdNumberLengthAndAgreement() {
        // Opened directly in id_auth mode for a given login number.
        RegisterActivity a = screen("id_auth", "13800000002");
        a.register.performClick();
        assertEquals("请输入真实姓名", message(a));
        a.nameEdit.setText("李四");
        a.register.performClick();
        assertEquals("请输入身份证号", message(a));
        // ID numbers of 14, 16 and 17 characters are refused. The 15-character one below passes on
        // to the agreement check, as the 18-character one above did.
        for (String id : new String[]{"22010219920202", "2201021992020212", "22010219920202123"}) {
            a.idCardNumberEdit.setText(id);
            a.register.performClick();
            assertEquals("请输入正确的身份证号", message(a));
        }
        a.idCardNumberEdit.setText("220102920202123");
        a.register.performClick();
        assertEquals("请阅读并同意用户协议和隐私政策", message(a));
        assertNull(a.progressDialog);
    }
}
