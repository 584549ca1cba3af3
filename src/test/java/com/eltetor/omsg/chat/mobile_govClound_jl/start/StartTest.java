/*
 * Walks the launch chain under Robolectric. UmengSplashActivity opens WelcomeActivity and
 * finishes. WelcomeActivity loads its image from BackendServer, counts down and opens MainActivity
 * when the count ends, when the count is tapped, or at once when the image request fails.
 * started() pops one started intent per call, so a later null proves MainActivity was not opened
 * twice. TestUtil.advance drives the countdown and waitFor waits for the image.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.start;

import static com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil.advance;
import static com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltetor.omsg.chat.mobile_govClound_jl.activity.MainActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.UmengSplashActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.WelcomeActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.policy.PolicyTestSupport;
import com.umeng.message.inapp.InAppMessageManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/**
 * The start chain: splash, welcome image with its countdown, main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        PolicyTestSupport.reset();
    }

    private static String started(Activity activity) {
        // Each call consumes the next started intent; null means nothing more was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static WelcomeActivity welcomeWithImage() {
        // Waits until the image request has set a drawable, the state the countdown tests begin
        // from.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> welcome.img.getDrawable() != null);
        return welcome;
    }

    @Test
    public void splashOpensWelcomeWhichShowsTheImageCountsDownAndOpensMain() {
        Activity splash = Robolectric.buildActivity(UmengSplashActivity.class).setup().get();
        // The splash turns on in-app message debug mode before handing over to the welcome screen.
        assertTrue(InAppMessageManager.getInstance(splash).isInAppMsgDebugMode());
        assertEquals(WelcomeActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        WelcomeActivity welcome = welcomeWithImage();
        // Each advance(1000) lowers the label by one: at one second it reads 3, at two seconds 2,
        // and at three seconds MainActivity opens and the screen finishes.
        advance(1000);
        assertEquals("3秒后跳过", welcome.time.getText().toString());
        advance(1000);
        assertEquals("2秒后跳过", welcome.time.getText().toString());
        assertNull(started(welcome));
        advance(1000);
        assertEquals(MainActivity.class.getName(), started(welcome));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void tappingTheCountSkipsToMainOnce() {
        WelcomeActivity welcome = welcomeWithImage();
        advance(1000);
        // The tap skips at once and clears the timer, so advancing a further 3000 starts nothing
        // more.
        welcome.time.performClick();
        assertEquals(MainActivity.class.getName(), started(welcome));
        assertTrue(welcome.isFinishing());
        assertNull(WelcomeActivity.getCountDownTimer(welcome));
        advance(3000);
        assertNull(started(welcome));
    }

    @Test
    public void skippingBeforeTheImageArrivesOpensMainOnce() throws Exception {
        ActivityController<WelcomeActivity> controller;
        // the stand-in answers once the screen is gone
        synchronized (BackendServer.class) {
            controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
            controller.get().time.performClick();
            controller.pause().stop().destroy();
        }
        // The skip opened MainActivity once. After the delayed answer has had a second to arrive,
        // nothing further is started.
        assertEquals(MainActivity.class.getName(), started(controller.get()));
        Thread.sleep(1000);
        advance(100);
        assertNull(started(controller.get()));

        // a failure answered after the skip, while the finishing screen is not yet destroyed
        BackendServer.stop();
        // Routes RxJava's io scheduler to a TestScheduler, so the failed request's result is
        // delivered only at triggerActions, after the skip. reset in the finally block restores
        // the default scheduler.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            welcome.time.performClick();
            assertEquals(MainActivity.class.getName(), started(welcome));
            io.triggerActions();
            advance(100);
            assertNull(started(welcome));
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aWelcomeImageErrorOpensMainAtOnce() {
        // With the server down no image arrives. The screen finishes on its own and opens
        // MainActivity without a drawable.
        BackendServer.stop();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(welcome::isFinishing);
        assertEquals(MainActivity.class.getName(), started(welcome));
        assertNull(welcome.img.getDrawable());
    }
}
