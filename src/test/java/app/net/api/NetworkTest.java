/*
 * Exercises the app's two Retrofit services against BackendServer, which stays up on its fixed
 * port for the whole class. The plain service from RetrofitManager is read through BaseResultFunc,
 * and the identity service from IdAuthRetrofitManager through ResponseResultFunc. Each function
 * either yields the reply's data or throws the app's exception carrying the server's code and
 * message. Every call ends in blockingFirst(), so requests run one after another on the test
 * thread and errors surface as thrown exceptions. UserPreferences.prefs must be set before any
 * ResponseResultFunc call, and it is cleared after each test.
 */
package app.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import app.config.AppGlobals;
import app.share.UserPreferences;
import backend.BackendServer;

import com.eltetor.omsg.chat.mobile_govClound_jl.bean.PolicyBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.UserBean;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The two Retrofit managers against the backend stand-in: signed and encrypted requests arrive and
 * are read back, and the result functions turn the answers into data or the app's exceptions.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the class, so what one test writes (feedback, a registered user) stays
        // on the server for the tests that run after it.
        BackendServer.start(BackendServer.PORT);
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    @Before
    public void setUp() {
        // ResponseResultFunc keeps the Authorization header through UserPreferences; no activity here.
        UserPreferences.prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // Statics outlive a Robolectric test, so the preferences object is dropped here and the
        // next test starts without it.
        UserPreferences.prefs = null;
    }

    @Test
    public void signedRequestsReachTheBackend() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "u1001");
        // BaseResultFunc unwraps the reply body or throws. The first root's first child is the
        // node the two assertions read.
        List<PolicyBean> tree = RetrofitManager.getInstance().getService().getPolicyList(params)
                .map(new BaseResultFunc<List<PolicyBean>>(null)).blockingFirst();
        assertEquals("就业创业", tree.get(0).getChildren().get(0).getName());
        assertEquals(1, tree.get(0).getChildren().get(0).getIsSubscribe());

        HashMap<String, String> feedback = new HashMap<>();
        feedback.put("userId", "u1001");
        feedback.put("content", "很好用");
        // The reply carries no data worth reading; the check is that the server recorded the
        // content.
        RetrofitManager.getInstance().getService().submitFeedback(feedback).map(new BaseResultFunc<>(null)).blockingFirst();
        assertEquals("很好用", BackendServer.feedback().get(0).get("content"));

        // Reuses the same map, now with an id the server doesn't know, so the error path runs:
        // BaseResultFunc turns the failure into ApiException with code "404".
        params.put("id", "no-such-message");
        try {
            RetrofitManager.getInstance().getService().getMessageItem(params).map(new BaseResultFunc<>(null)).blockingFirst();
            fail();
        } catch (ApiException e) {
            assertEquals("404", e.getCode());
            assertEquals("消息不存在", e.getMessage());
        }
    }

    @Test
    public void encryptedRequestsAreReadBack() {
        UserApi api = IdAuthRetrofitManager.getInstance().getService();
        Map<String, Object> phone = new HashMap<>();
        phone.put("mobilePhone", "13900000009");
        // Succeeds only while the number is unregistered. The same call at the end of the test
        // must fail once register has run.
        api.checkMobile(phone).map(new ResponseResultFunc<>(null)).blockingFirst();

        Map<String, Object> sms = new HashMap<>();
        sms.put("loginName", "13900000009");
        // The reply masks the middle digits: 13900000009 comes back as 139****0009.
        Map<String, String> sent = api.sendSmsCode(sms).map(new ResponseResultFunc<>(null)).blockingFirst();
        assertEquals("139****0009", sent.get("mobileNo"));

        // Copied from phone, so register uses the same number that was checked and sent a code.
        Map<String, Object> register = new HashMap<>(phone);
        register.put("password", "abc12345");
        register.put("confirmPwd", "abc12345");
        // Reads the code the server generated for sendSmsCode, so this must come after that call.
        register.put("smsCode", BackendServer.smsCode("13900000009"));
        api.register(register).map(new ResponseResultFunc<>(null)).blockingFirst();
        // A newly registered user isn't name-verified and is stored with isReal "0".
        assertEquals("0", BackendServer.user("13900000009").get("isReal"));

        try {
            // The same request as the first, now refused because the number exists.
            api.checkMobile(phone).map(new ResponseResultFunc<>(null)).blockingFirst();
            fail();
        } catch (ApiAuthException e) {
            assertEquals("该手机号已注册", e.getMessage());
        }
    }

    @Test
    public void encryptedGetRequestsSendOnlyTheCipherTextAndAreReadBack() throws Exception {
        // signEncryptedRequest replaces the plain query with a single dataStr parameter carrying
        // the cipher text, so loginNo no longer appears in the URL.
        Request get = RequestSigner.signEncryptedRequest(new Request.Builder()
                .url(BackendServer.baseUrl() + "api/v1/natural/get-mask-info?loginNo=13800000001").build());
        assertEquals(Collections.singleton("dataStr"), get.url().queryParameterNames());
        // Sent with a bare OkHttpClient, so only the signed request itself is tested. The body
        // must hold the success code, which proves the server decrypted dataStr.
        try (okhttp3.Response response = new OkHttpClient().newCall(get).execute()) {
            assertTrue(response.body().string().contains("\"code\":\"000000\""));
        }
    }

    @Test
    public void loginKeepsTheAuthorizationAndRefusesWrongPasswords() {
        UserApi api = IdAuthRetrofitManager.getInstance().getService();
        Map<String, Object> params = new HashMap<>();
        params.put("userName", "13800000001");
        params.put("password", "wrong-password");
        try {
            // A wrong password makes ResponseResultFunc throw ApiException with the server's code
            // 100101.
            api.login(params).map(new ResponseResultFunc<>(null)).blockingFirst();
            fail();
        } catch (ApiException e) {
            assertEquals("100101", e.getCode());
        }

        // Cleared first, so the non-empty check below shows that this login set it.
        AppGlobals.authorization = "";
        params.put("password", "abc12345");
        UserBean user = api.login(params).map(new ResponseResultFunc<UserBean>(null)).blockingFirst();
        assertEquals("1", user.getIsReal());
        assertFalse(AppGlobals.authorization.isEmpty());
        // The token in the returned bean is the one the server stored for this account.
        assertTrue(BackendServer.user("13800000001").get("accessToken").equals(user.getAccessToken()));
    }
}
