/*
 * Drives the launch by taking the Intent each screen started and building the next activity from
 * it, so the chain follows the app's own navigation and extras. Time passes only through
 * TestUtil.advance and waitFor, which move the main looper's clock; results from other threads are
 * waited for by polling. show() prints the visible texts depth-first. If the root has been laid
 * out, show() also draws it into an ARGB bitmap and writes it as a PNG. The backend is stopped in
 * finally even when a step throws.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.eltetor.omsg.chat.mobile_govClound_jl.activity.MainActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.UmengSplashActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The start (README), not part of the test run: does the host's part. Starts the backend
 * stand-in, lets Robolectric create App and the launcher activity, goes through splash and
 * welcome to the main screen as a user who allows its permissions, on a device with an ANDROID_ID
 * where Settings.System reads find it, and prints each screen's visible texts and saves a PNG of it
 * under target/; then prints the device the stand-in holds and shows the update dialog the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        BackendServer.start(BackendServer.PORT);
        try {
            Activity splash = Robolectric.buildActivity(UmengSplashActivity.class).setup().get();
            show(splash);
            // The splash screen asked for its next screen during setup; that Intent is reused as
            // is.
            Intent next = shadowOf(splash).getNextStartedActivity();
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
            // The welcome image arrives asynchronously; waiting for its drawable keeps the
            // screenshot from being empty.
            TestUtil.waitFor(() -> welcome.img.getDrawable() != null);
            show(welcome);
            // Runs the welcome screen's delayed step, after which it has started the next
            // activity.
            TestUtil.advance(3000);
            next = shadowOf(welcome).getNextStartedActivity();
            Application app = RuntimeEnvironment.getApplication();
            // Granted before MainActivity is built, because setup() runs its whole start inside
            // the next call.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            TestUtil.advance(1000);
            show(main);
            // Waits for two things: the device record to reach the backend, and the dialog
            // MainActivity adds with its own class name as the tag.
            TestUtil.waitFor(() -> !BackendServer.devices().isEmpty()
                    && main.getSupportFragmentManager().findFragmentByTag(MainActivity.class.getName()) != null);
            System.out.println("== backend devices: " + BackendServer.devices());
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.class.getName());
            // A dialog draws in its own window, so that window's decor view is captured rather
            // than the activity's.
            show(dialog.getClass().getSimpleName(), dialog.getDialog().getWindow().getDecorView());
        } finally {
            BackendServer.stop();
        }
    }

    private static void show(Activity activity) throws Exception {
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("== " + name);
        printTexts(root);
        // A view that has not been laid out has zero size, and Bitmap.createBitmap throws on a
        // zero dimension, so such a view is only printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory; if target/ is missing,
            // FileOutputStream throws.
            File png = new File("target", name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + png);
        }
    }

    private static void printTexts(View view) {
        // Hidden subtrees are skipped whole, so only what a user would see is printed.
        if (!view.isShown()) {
            return;
        }
        // EditTexts and Buttons are TextViews too; any of them with empty text is left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
