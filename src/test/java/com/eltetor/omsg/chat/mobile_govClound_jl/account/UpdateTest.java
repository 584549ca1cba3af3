/*
 * Checks the version dialog opened from the new-version row of the settings: its text, the
 * download that ends in an installer intent, the browser used for an address that is not an APK,
 * the mandatory mode and the part-by-part version comparison. The helper check() opens a settings
 * screen into the field a, clicks the row and returns the dialog fragment under the given tag.
 * Each test calls it before it uses a.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.account;

import static com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil.*;
import static com.eltetor.omsg.chat.mobile_govClound_jl.account.AccountSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SettingActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;

/**
 * The version check from the settings: the new version dialog, the download and the hand-off to
 * the installer or the browser, the mandatory update, and the "newest" answer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private SettingActivity a;

    @Before
    public void setUp() throws Exception {
        reset();
        // Storage permission is granted up front, so the download runs without asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T check(String tag) {
        a = open(SettingActivity.class);
        enableClicks();
        a.newVersionLayout.performClick();
        waitFor(() -> fragment(a, tag) != null);
        enableClicks();
        return fragment(a, tag);
    }

    @Test
    public void aNewerVersionIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        NewVersionDialogFragment dialog = check(SettingActivity.class.getName());
        assertEquals(BackendServer.version().get("info"), text(dialog.updateContent));
        assertTrue(dialog.isCancelable());
        // Starting the download makes the dialog uncancelable and swaps the buttons for the
        // progress layout.
        dialog.ok.performClick();
        assertFalse(dialog.isCancelable());
        assertEquals(View.VISIBLE, dialog.downLoadLayout.getVisibility());
        assertEquals(View.GONE, dialog.buttonLayout.getVisibility());
        // The installer intent starts only when the download has finished, so the test polls for
        // it. By then the bar stands at 100 of 100.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = started(a);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("stand-in apk 1.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertEquals(100, dialog.npb.getProgress());
        assertEquals(100, dialog.npb.getMax());
    }

    @Test
    public void anAddressOtherThanAnApkOpensTheBrowser() {
        NewVersionDialogFragment dialog = check(SettingActivity.class.getName());
        // Pointing the update data's file url at a page address makes the same button open a
        // browser, dismiss the dialog and leave the settings open.
        dialog.updateManager.fillUpdateAppData().setApkFileUrl("https://portal.example/app.html");
        dialog.ok.performClick();
        Intent browser = started(a);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://portal.example/app.html", browser.getDataString());
        waitFor(() -> !dialog.isAdded());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aMandatoryUpdateCannotBeCancelledAndClosingItEndsTheApp() {
        // A mandatoryUpdate of "1" makes the dialog uncancelable from the start, and its cancel
        // button finishes the activity.
        BackendServer.version().put("mandatoryUpdate", "1");
        NewVersionDialogFragment dialog = check(SettingActivity.class.getName());
        assertFalse(dialog.isCancelable());
        dialog.cancel.performClick();
        waitFor(() -> a.isFinishing());
    }

    @Test
    public void versionsAreComparedPartByPart() {
        // The installed 1.9.0 is set against the server's 1.10.0. Compared part by part the server
        // is newer, so the update dialog appears with the server's info.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9.0";
        BackendServer.version().put("versionNum", "1.10.0");
        NewVersionDialogFragment dialog = check(SettingActivity.class.getName());
        assertEquals(BackendServer.version().get("info"), text(dialog.updateContent));
    }

    @Test
    public void noNewerVersionShowsTheNewestDialog() {
        // At the same version, a NewestDialogFragment appears under the tag "tag" and no update
        // dialog is added.
        BackendServer.version().put("versionNum", "1.0");
        NewestDialogFragment dialog = check("tag");
        assertNull(fragment(a, SettingActivity.class.getName()));
        dialog.ok.performClick();
        waitFor(() -> !dialog.isAdded());
    }
}
