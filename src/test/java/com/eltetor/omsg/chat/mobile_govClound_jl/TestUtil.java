/*
 * Keeps Robolectric's main looper and the app's statics usable between steps and tests. waitFor
 * alternates real sleeping, which lets other threads work, with moving the looper's virtual clock,
 * which runs what those threads posted back. advance only moves the virtual clock. enableClicks
 * and startAnalytics reset statics that would otherwise carry over from an earlier test.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import analytics.upload.DeviceIdSender;
import analytics.upload.UserAccountUpdater;
import app.analytics.AppInfo;
import app.analytics.Services;
import sdk.core.Analytics;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Waits for work that runs on Schedulers.io() (or another thread) and comes back to the main
 * thread: runs the main looper, its clock moving on with the time waited, until the condition holds.
 */
public final class TestUtil {

    private TestUtil() {
    }

    /** Waits up to 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10_000);
    }

    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        // The deadline is wall-clock time. The looper's virtual clock also moves 10 ms each round,
        // so posts delayed within the wait fire as well.
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // Idles before the first check, so results already posted count on the first round.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that holds on the last round still
            // passes.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within " + timeoutMillis + " ms");
            }
            try {
                // The real sleep gives background threads time to run; the looper does not advance
                // during it.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * ButterKnife's click debounce (DebouncingOnClickListener) is one static flag, set again by a
     * post to the main looper: a test that ends before that post runs leaves every later @OnClick
     * dead. Call before clicking such views.
     */
    public static void enableClicks() {
        try {
            // Private static field read by reflection; if it is not found, this fails with
            // AssertionError.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The target is null because the field is static.
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper's clock run on, for posted delays and animations. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Starts the analytics SDK afresh (it keeps its parts in statics), as a new process would. */
    public static void startAnalytics() {
        // Every cached part and pending retry task is cleared, so init builds new ones and nothing
        // from an earlier test fires.
        Analytics.core = null;
        AppInfo.mInstance = null;
        Services.mEventStore = null;
        Services.mStatusStore = null;
        Services.mApi = null;
        Services.mUploader = null;
        DeviceIdSender.retryTask = null;
        UserAccountUpdater.retryTask = null;
        Analytics.init(RuntimeEnvironment.getApplication());
    }
}
