/*
 * Covers ForgetPwdActivity and ChangePwdActivity against a BackendServer that is reset before each
 * test. A reset uses the code the server generated, read with smsCode(), so getVerifyCode must run
 * before submit; a change needs a login first. Local checks show a dialog and never create
 * progressDialog. Server refusals show the server's message and leave the stored password as it
 * was. One test holds BackendServer's class lock to keep replies back and collects RxJava's
 * undeliverable errors.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.account;

import static com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil.advance;
import static com.eltetor.omsg.chat.mobile_govClound_jl.account.AccountSupport.*;
import static org.junit.Assert.*;


import com.eltetor.omsg.chat.mobile_govClound_jl.activity.*;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * The forgotten password (reset with an SMS code) and the change of a known password.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /**
     * All three fields are filled each time, so one rule at a time can be tested.
     */
    private static void submit(ForgetPwdActivity a, String account, String code, String pwd) {
        a.telNumberEdit.setText(account);
        a.verifyCodeEdit.setText(code);
        a.pwdEdit.setText(pwd);
        a.submit.performClick();
    }

    private static void change(ChangePwdActivity a, String current, String pwd, String confirm) {
        a.currentPwdEdit.setText(current);
        a.newPwdEdit.setText(pwd);
        a.confirmPwdEdit.setText(confirm);
        a.ok.performClick();
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSentToTheAccountsPhone() {
        ActivityController<ForgetPwdActivity> controller = Robolectric.buildActivity(ForgetPwdActivity.class).setup();
        ForgetPwdActivity a = controller.get();
        a.telNumberEdit.setText("13800000001");
        // The click checks the account and then asks for a code; the confirmation shows the masked
        // number.
        a.getVerifyCode.performClick();
        waitForMessage(a, "已发送验证码到该手机号 138****0001");
        // The button stays disabled while the countdown runs.
        assertFalse(a.getVerifyCode.isEnabled());
        advance(1000);
        // One second in, the label counts down in the fifties: a 5 followed by one digit.
        assertTrue(text(a.getVerifyCode).matches("5\\d秒后重发"));

        // Uses the code the server recorded for the click above, so this must come after it.
        submit(a, "13800000001", BackendServer.smsCode("13800000001"), "newpass123");
        waitForMessage(a, "密码重置成功");
        assertEquals("newpass123", BackendServer.user("13800000001").get("password"));
        advance(1600);
        assertTrue(a.isFinishing());
        // Destroying the screen must leave verifyCodeTimer null.
        controller.pause().stop().destroy();
        assertNull(a.verifyCodeTimer);
    }

    @Test
    public void leavingBeforeTheCodeRequestIsAnsweredEndsItQuietly() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver, such as a reply to a disposed subscriber, are collected
        // here instead of being thrown on their thread.
        RxJavaPlugins.setErrorHandler(crashes::add);
        ActivityController<ForgetPwdActivity> controller = Robolectric.buildActivity(ForgetPwdActivity.class).setup();
        controller.get().telNumberEdit.setText("13800000001");
        // the stand-in answers once the screen is gone
        synchronized (BackendServer.class) {
            controller.get().getVerifyCode.performClick();
            // Destroyed while the lock is held, so no reply has reached the screen yet.
            controller.pause().stop().destroy();
        }
        // time for both replies: the account check's, then the code's
        for (int i = 0; i < 2; i++) {
            // The real sleep lets the server thread answer; advance then runs what it posted to
            // the main thread.
            Thread.sleep(500);
            advance(100);
        }
        // Restores the default handler before asserting, so a failed assertion doesn't leave it
        // installed.
        RxJavaPlugins.reset();
        assertEquals("[]", crashes.toString());
        // No code was issued, because the dropped account check never led to the code request.
        assertNull(BackendServer.smsCode("13800000001"));
    }

    @Test
    public void theCodeRequestSaysWhenTheAccountIsMissingOrTheServerCannotBeReached() {
        ForgetPwdActivity a = open(ForgetPwdActivity.class);
        a.getVerifyCode.performClick();
        // An empty account is refused locally.
        assertEquals("请输入手机号或身份证号", message(a));
        a.telNumberEdit.setText("13900000000");
        a.getVerifyCode.performClick();
        // Unknown number: the account check fails, so no code is asked for and the button stays
        // enabled.
        waitForMessage(a, "账号不存在");
        assertNull(BackendServer.smsCode("13900000000"));
        assertTrue(a.getVerifyCode.isEnabled());
        // With the server down the request cannot connect; the generic message is shown and the
        // progress dialog removed.
        BackendServer.stop();
        a.getVerifyCode.performClick();
        waitForMessage(a, "访问出错，请稍后重试。");
        assertFalse(progressShown(a));
    }

    @Test
    public void theResetChecksAccountCodeAndPasswordLengthAndShowsAWrongCode() {
        ForgetPwdActivity a = open(ForgetPwdActivity.class);
        submit(a, "", "123456", "newpass123");
        assertEquals("请输入手机号或身份证号", message(a));
        submit(a, "13800000001", "", "newpass123");
        assertEquals("请输入验证码", message(a));
        submit(a, "13800000001", "123456", "");
        assertEquals("请输入新密码", message(a));
        // 7 and 17 characters, one each side of the 8 to 16 range.
        for (String pwd : new String[]{"abc1234", "abcdefgh123456789"}) {
            submit(a, "13800000001", "123456", pwd);
            assertEquals("密码长度为8-16位", message(a));
        }
        assertNull(a.progressDialog);
        // A code that was never issued passes the local checks, and the server refuses it.
        submit(a, "13800000001", "000000", "newpass123");
        waitForMessage(a, "验证码错误");
        assertEquals("abc12345", BackendServer.user("13800000001").get("password"));
    }

    @Test
    public void aLoggedInUserChangesThePassword() {
        login("13800000001", "abc12345");
        ChangePwdActivity a = open(ChangePwdActivity.class);
        change(a, "abc12345", "changed123", "changed123");
        waitForMessage(a, "密码修改成功");
        assertEquals("changed123", BackendServer.user("13800000001").get("password"));
        advance(1600);
        assertTrue(a.isFinishing());

        // without the stored user row the login account is used
        SQLite.delete(UserBean.class).execute();
        // A new screen, since the first one has finished.
        ChangePwdActivity b = open(ChangePwdActivity.class);
        // The current password is now the one changed above.
        change(b, "changed123", "again12345", "again12345");
        waitForMessage(b, "密码修改成功");
        assertEquals("again12345", BackendServer.user("13800000001").get("password"));
    }

    @Test
    public void theChangeChecksItsFieldsInOrderAndShowsAWrongCurrentPassword() {
        login("13800000001", "abc12345");
        ChangePwdActivity a = open(ChangePwdActivity.class);
        // Checked in order; each following call fills one more field, so the next rule's message
        // appears.
        change(a, "", "", "");
        assertEquals("请输入当前密码", message(a));
        change(a, "abc12345", "", "");
        assertEquals("请输入新密码", message(a));
        change(a, "abc12345", "changed123", "");
        assertEquals("请再次输入新密码", message(a));
        // Length is checked before the match: a short new password with a different confirmation
        // still reports the length.
        change(a, "abc12345", "short12", "other");
        assertEquals("新密码长度为8-16位", message(a));
        // 17 characters, one over the limit.
        change(a, "abc12345", "changed1234567890", "changed1234567890");
        assertEquals("新密码长度为8-16位", message(a));
        change(a, "abc12345", "changed123", "changed124");
        assertEquals("两次输入的新密码不一致", message(a));
        assertNull(a.progressDialog);
        // A wrong current password passes the local checks and is refused by the server.
        change(a, "wrong-pwd", "changed123", "changed123");
        waitForMessage(a, "原密码错误");
        assertFalse(progressShown(a));
        assertEquals("abc12345", BackendServer.user("13800000001").get("password"));
    }
}
