/*
 * Checks the analytics pipeline from the listener calls the screens make, through the SQLite event
 * store, to the routes BackendServer records. Storing and uploading run off the main thread.
 * Assertions therefore go through await, which polls a condition while idling the main looper, and
 * awaitEvent, which searches every batch recorded on the "ta" route. uploadRuns counts finished
 * uploads from the SDK's log, so a failed attempt can be waited for.
 */
package sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import analytics.AnalyticsEventBuilder;
import app.analytics.EventStore;
import app.analytics.PageVisitTracker;
import app.analytics.Services;
import app.deviceutil.PrefsUtil;
import backend.BackendServer;
import events.EventBatch;
import events.EventSender;

/**
 * The analytics SDK end to end: Analytics.init reads the manifest's TA_* settings, events go
 * through the callback the screens use into SQLite and on to the collector of the backend
 * stand-in, which answers {"status":"ok"}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {

    @Before
    public void setUp() throws Exception {
        // Stopping before starting gives each test a server freshly started on the same port.
        BackendServer.stop();
        BackendServer.start(BackendServer.PORT);
        TestUtil.startAnalytics();
        assertNotNull("init from the manifest meta-data", Analytics.core);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void screenEventsReachTheCollector() throws Exception {
        Map<String, Object> fields = new AnalyticsEventBuilder().setContentId("42").setTitle("标题")
                .setColumnName("要闻").build();
        // A track event is followed by a page start and end for the same page name, so a page-end
        // event with a duration is also produced.
        Analytics.getListener().onTrack("C0040", fields);
        Analytics.getListener().onPageStart("FocusNewsInfoActivity");
        Analytics.getListener().onPageEnd("FocusNewsInfoActivity", fields);

        JSONObject event = awaitEvent("C0040");
        // the builder's long names are stored under the SDK's short keys
        assertEquals("42", event.getString("se_oid"));
        assertEquals("标题", event.getString("se_osn"));
        assertEquals("要闻", event.getString("se_csn"));
        assertEquals("ta_local_appkey", event.getString("ak"));
        assertEquals(1001, event.getInt("mpId"));
        assertFalse(event.getString("pv").isEmpty());
        JSONObject pageEnd = awaitEvent("A0010");
        assertEquals("FocusNewsInfoActivity", pageEnd.getString("se_pt"));
        // The page-end event arrives under A0010 with the page name in se_pt and a non-negative
        // duration.
        assertTrue(pageEnd.getLong("dur") >= 0);

        // deleted from the store once the collector answered ok
        await(() -> !Services.getEventStore().hasPending());
    }

    @Test
    public void failedUploadKeepsEventsForTheNextTry() throws Exception {
        BackendServer.stop();
        // With the server down the upload fails. Waiting for one more finished run than before
        // proves the attempt happened, and C0032 is still the only stored event.
        int runs = uploadRuns();
        Analytics.getListener().onTrack("C0032", new AnalyticsEventBuilder().setKeyword("社保").build());
        await(() -> uploadRuns() > runs);
        EventStore.StoredEvent[] kept = Services.getEventStore().loadEvents(20);
        assertEquals(1, kept.length);
        assertEquals("C0032", new JSONObject(kept[0].getData()).getString("e_key"));

        // After the restart, both the kept C0032 and the new C0046 reach the collector, and the
        // store then empties.
        BackendServer.start(BackendServer.PORT);
        Analytics.getListener().onTrack("C0046", null);
        assertEquals("社保", awaitEvent("C0032").getString("se_sw"));
        awaitEvent("C0046");
        await(() -> !Services.getEventStore().hasPending());
    }

    @Test
    public void sessionEventsOnStartBackgroundAndResume() throws Exception {
        // Taking a plain Activity through start, background and foreground must yield startup,
        // suspend and resume, and the order check shows nothing else was sent on "ta".
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        JSONObject startup = awaitEvent("bas_startup");
        controller.pause().stop();
        JSONObject suspend = awaitEvent("bas_suspend");
        controller.start().resume();
        JSONObject resume = awaitEvent("bas_resume");

        assertEquals("bas_sdk_event", startup.getString("e_type"));
        assertEquals(0, startup.getInt("se_ost")); // LaunchMode.DEFAULT
        assertTrue(suspend.getLong("e_dur") >= 0);
        assertEquals(0, resume.getInt("se_ost"));
        List<String> order = new ArrayList<>();
        for (JSONObject e : received()) {
            order.add(e.getString("e_key"));
        }
        assertEquals(List.of("bas_startup", "bas_suspend", "bas_resume"), order);
    }

    @Test
    public void goingOnToAnotherScreenIsNoNewVisit() {
        Application app = RuntimeEnvironment.getApplication();
        // The second screen is marked as not the task root, and its start must leave the openCount
        // preference unchanged.
        new PageVisitTracker(app, null);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        int opens = PrefsUtil.getInt(app, "openCount", 0);
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create();
        shadowOf(second.get()).setIsTaskRoot(false);
        second.start().resume();
        assertEquals(opens, PrefsUtil.getInt(app, "openCount", 0));
    }

    @Test
    public void deviceIdAndLoginUserReports() throws Exception {
        // A device-id change and a send that carries a user must produce form bodies on
        // appDeviceId and appLoginUserInfo containing those values.
        Analytics.setSelfDeviceId("old-device", "new-device");
        Analytics.getListener().onSend(new EventBatch(), new EventSender("u1", "tester", null));

        await(() -> !bodies("openapi/appDeviceId").isEmpty() && !bodies("openapi/appLoginUserInfo").isEmpty());
        String device = bodies("openapi/appDeviceId").get(0);
        assertTrue(device, device.contains("oldDeviceId=old-device") && device.contains("deviceId=new-device"));
        String user = bodies("openapi/appLoginUserInfo").get(0);
        assertTrue(user, user.contains("uidstr=u1") && user.contains("userName=tester"));
    }

    /** What the collector was sent on a route (a copy, taken under the server's lock). */
    private static List<String> bodies(String route) {
        synchronized (BackendServer.class) {
            return new ArrayList<>(BackendServer.received(route));
        }
    }

    /** Every event the collector was sent on "ta", in order. */
    private static List<JSONObject> received() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (String body : bodies("ta")) {
            // Each body on "ta" is a JSON array of events. The arrays are flattened in the order
            // they arrived.
            JSONArray batch = new JSONArray(body);
            for (int i = 0; i < batch.length(); i++) {
                events.add(batch.getJSONObject(i));
            }
        }
        return events;
    }

    private static JSONObject awaitEvent(String code) throws Exception {
        // A one-element array lets the lambda hand back the match; the first event with the code
        // wins. A parse failure becomes a RuntimeException, which ends the wait.
        JSONObject[] found = new JSONObject[1];
        await(() -> {
            try {
                for (JSONObject e : received()) {
                    if (code.equals(e.optString("e_key"))) {
                        found[0] = e;
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return found[0];
    }

    /** How many times DataUploader has finished, from the SDK's log. */
    private static int uploadRuns() {
        int runs = 0;
        // Only log lines ending with the finished message are counted, so a run that never logs it
        // is not counted.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ta-log")) {
            if (item.msg.endsWith("data upload finished.")) {
                runs++;
            }
        }
        return runs;
    }

    /** The SDK stores and uploads on its own thread: wait for it, letting the main looper run. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times with a 50 ms sleep each, about ten seconds. The "timed out"
        // assertion fails if the condition is still false on the 201st check.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 200);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
