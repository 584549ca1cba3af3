/*
 * Exercises MainActivity under Robolectric with BackendServer. It covers device registration and
 * push tagging at start, switching the bottom tabs, the service-tab dialog that either launches
 * another app or opens its store page, and exiting with two presses of Back. setUp resets shared
 * state, grants two runtime permissions and pins ANDROID_ID. start() then builds the activity and
 * drains the main looper so work posted during creation has run before any assertion. The service
 * tests act on the dialog that tapService finds by tag.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.start;

import static com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.MainActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.TipDialogFragment;
import com.eltetor.omsg.chat.mobile_govClound_jl.policy.PolicyTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.config.AppGlobals;
import app.share.UserPreferences;
import backend.BackendServer;
import util.KeyUtil;

/**
 * The main screen: tabs, the service tab's hand-off, the start-up requests, Back twice to exit.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        PolicyTestSupport.reset();
        // Both runtime permissions are granted up front, and ANDROID_ID gets a fixed value so
        // every run sees the same device settings.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs everything posted while the activity was created.
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    private void assertSelected(MainActivity main, TextView selected, ImageView icon, int iconRes) {
        // Passes only if the selected label has the normal text colour and the other three have
        // the setting-value colour. Of the icons, only the one passed in is checked, against its
        // resource id.
        int on = ContextCompat.getColor(app, R.color.text_normal_color);
        int off = ContextCompat.getColor(app, R.color.setting_value_color);
        for (TextView tab : new TextView[]{main.focusNewTxt, main.serviceTxt, main.policyTxt, main.userInfoTxt}) {
            assertEquals(tab == selected ? on : off, tab.getCurrentTextColor());
        }
        assertEquals(iconRes, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private TipDialogFragment tapService(MainActivity main) {
        // MainActivity shows the dialog with its own class name as the tag. If the dialog has not
        // been created yet, getView() is null and the message check throws.
        PolicyTestSupport.tap(main.service);
        TipDialogFragment dialog = (TipDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.class.getName());
        assertEquals("准备跳转到吉事办App", ((TextView) dialog.getView().findViewById(R.id.msg)).getText().toString());
        return dialog;
    }

    @Test
    public void startRegistersTheDeviceAndTagsTheSubscribedPolicies() {
        PolicyTestSupport.login("u1001");
        // The authorization is saved encrypted before start so the screen can load it into
        // AppGlobals. The device token is read beforehand and asserted non-empty, because the
        // server keys its device map by "token|user".
        UserPreferences.saveEncrypted(null, "authorization", "Bearer abc");
        String token = app.getSharedPreferences("device", Context.MODE_PRIVATE).getString("device_token", "");
        assertFalse(token.isEmpty());

        MainActivity main = start();
        assertEquals("Bearer abc", AppGlobals.authorization);
        // The wait covers both the registration under "token|u1001" and the tag of the user's one
        // subscribed policy. Exactly one tag results.
        waitFor(() -> BackendServer.devices().containsKey(token + "|u1001") && PolicyTestSupport.tags().contains("就业创业"));
        Map<String, String> device = BackendServer.devices().get(token + "|u1001");
        assertEquals("游客", device.get("userName"));
        assertEquals("2", device.get("device"));
        assertEquals(1, PolicyTestSupport.tags().size());
        assertFalse(main.isFinishing());
    }

    @Test
    public void tabsShowTheirFragmentAndColourTheirIcon() {
        MainActivity main = start();
        // At start the news fragment is shown. Each tab tap shows its own fragment, hides the
        // others and recolours the labels.
        assertFalse(main.focusNewsFragment.isHidden());
        assertTrue(main.policyFragment.isHidden());

        PolicyTestSupport.tap(main.policy);
        assertFalse(main.policyFragment.isHidden());
        assertTrue(main.focusNewsFragment.isHidden() && main.userInfoFragment.isHidden());
        assertSelected(main, main.policyTxt, main.policyImg, R.mipmap.zhengce_sel);

        PolicyTestSupport.tap(main.userInfo);
        assertFalse(main.userInfoFragment.isHidden());
        assertTrue(main.policyFragment.isHidden());
        assertSelected(main, main.userInfoTxt, main.userInfoImg, R.mipmap.tabicon_sel3);

        PolicyTestSupport.tap(main.focusNew);
        assertFalse(main.focusNewsFragment.isHidden());
        assertSelected(main, main.focusNewTxt, main.focusNewImg, R.mipmap.tabicon_sel1);
    }

    @Test
    public void aRecreatedScreenKeepsOneFragmentPerTab() {
        // Recreating the screen after choosing the policy tab must not add a second set of tab
        // fragments. Exactly three sit in content_layout, and after another tap only the policy
        // one is visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PolicyTestSupport.tap(controller.get().policy);
        MainActivity main = controller.recreate().get();
        shadowOf(main.getMainLooper()).idle();
        PolicyTestSupport.tap(main.policy);
        int tabs = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content_layout) {
                tabs++;
                assertEquals(f == main.policyFragment, !f.isHidden());
            }
        }
        assertEquals(3, tabs);
    }

    @Test
    public void serviceTabLaunchesTheInstalledAppWithTheEncryptedToken() throws Exception {
        // Installs a package under the other app's name so the service tab finds it present, and
        // gives this app's own package info a signature.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.jsb.gov.cn2";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        PolicyTestSupport.login("u1001");
        MainActivity main = start();

        // Confirming launches the other app's MainActivity. The data extra is Base64 text of a
        // Base64 DES/CBC ciphertext, so the test peels both layers, using the first eight
        // characters of KeyUtil.getKey as the key, before parsing the JSON.
        tapService(main).getView().findViewById(R.id.confirm).performClick();
        Intent launch = shadowOf(main).getNextStartedActivity();
        assertEquals("com.jsb.gov.cn2.ui.activity.MainActivity", launch.getComponent().getClassName());
        String encrypted = new String(Base64.decode(launch.getStringExtra("data"), Base64.DEFAULT), StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KeyUtil.getKey(app).substring(0, 8).getBytes(StandardCharsets.UTF_8), "DES"),
                new IvParameterSpec("xiangyun".getBytes(StandardCharsets.UTF_8)));
        JSONObject data = new JSONObject(new String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8));
        // The decrypted payload carries the logged-in user's token and the app id.
        assertEquals("token-u1001", data.getString("accessToken"));
        assertEquals("YOUR_APP_ID", data.getString("appId"));
    }

    @Test
    public void serviceTabWithoutTheAppOpensItsStorePageAndCancelDoesNothing() {
        MainActivity main = start();
        // Cancel starts nothing. Confirming while the package is absent opens an ACTION_VIEW store
        // page whose pkgname query names that package.
        tapService(main).getView().findViewById(R.id.cancel).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        tapService(main).getView().findViewById(R.id.confirm).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("a.app.qq.com", store.getData().getHost());
        assertEquals("com.jsb.gov.cn2", store.getData().getQueryParameter("pkgname"));
    }

    @Test
    public void backOnceWarnsAndBackTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back is consumed and only shows the press_exit toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(app.getString(R.string.press_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // the screen reads the wall clock
        Thread.sleep(2100);
        // Once the two-second window has passed, a press counts as a first press again, giving a
        // second toast and no finish. The next press inside the window finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
