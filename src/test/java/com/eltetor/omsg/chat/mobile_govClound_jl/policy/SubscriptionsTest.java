/*
 * Drives the subscription screens under Robolectric against BackendServer and checks that each
 * subscribe or cancel changes four things together: the server's subscription set for u1001, the
 * push tags kept by PolicyTestSupport, the saved PolicyBean rows and the "call_js" broadcast. Each
 * test opens a screen through open(), taps rows found by row(), then uses waitFor until the
 * asynchronous request has landed. The helpers turn policy lists and broadcasts into bracketed
 * strings, so each expectation is a single assertEquals.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.policy;

import static com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil.advance;
import static com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil.waitFor;
import static com.eltetor.omsg.chat.mobile_govClound_jl.policy.PolicyTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.PolicyListActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SubPolicyActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.PolicyBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.PolicyBean_Table;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.PolicyListFragment;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.SubPolicyFragment;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * My subscriptions and the policy list: subscribe and cancel through the stand-in, push tags, "call_js".
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {
    /**
     * Application context whose shadow records every broadcast; lastCallJs and the server-failure
     * test read it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test: the shared state is reset first, then u1001 logs in, because
        // every assertion reads that user's subscriptions from BackendServer.
        PolicyTestSupport.reset();
        PolicyTestSupport.login("u1001");
    }

    /**
     * Keeps the list order, so [就业创业] followed by [社会保障] compares as "[就业创业, 社会保障]". An empty list
     * gives "[]".
     */
    private static List<String> names(List<PolicyBean> policies) {
        List<String> names = new ArrayList<>();
        for (PolicyBean p : policies) {
            names.add(p.getName());
        }
        return names;
    }

    /**
     * An id of 0 returns the whole row; any other id returns that child of the row. advance(100)
     * runs first so pending layout work can finish. If the position still has no view holder,
     * findViewHolderForAdapterPosition returns null and the call throws NullPointerException.
     */
    private static View row(RecyclerView list, int position, int id) {
        advance(100);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    /** The ids in the sub_policy JSON of the last "call_js" broadcast. */
    private String lastCallJs() throws Exception {
        // Only the latest broadcast is read, and the assertion fails if it is not "call_js".
        // sent.get throws if nothing was broadcast. A sub_policy of [{"id":"102"}] yields "[102]",
        // and an empty array yields "[]".
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("call_js", last.getAction());
        JSONArray json = new JSONArray(last.getStringExtra("sub_policy"));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            ids.add(json.getJSONObject(i).getString("id"));
        }
        return ids.toString();
    }

    private static <T extends androidx.fragment.app.FragmentActivity> T open(Class<T> screen) {
        // setup() takes the activity through create, start and resume. The helper then waits until
        // the fragment manager holds at least two fragments, because the tests read fragments or
        // tabFragments by index.
        T activity = Robolectric.buildActivity(screen).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().getFragments().size() >= 2);
        return activity;
    }

    @Test
    public void mySubscriptionsShowTheGridAboveTheListAndATapReturnsThePolicy() throws Exception {
        SubPolicyActivity screen = open(SubPolicyActivity.class);
        // The first tab carries the theme title, and the screen has exactly two tabs.
        assertEquals("按主题", screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals(2, screen.tabLayout.getTabCount());
        SubPolicyFragment themes = (SubPolicyFragment) screen.fragments.get(0);
        assertEquals("[就业创业]", names(themes.subscribed).toString());
        assertEquals("[社会保障, 教育文化]", names(themes.unsubscribed).toString());

        // Outside edit mode, tapping the only subscribed policy ends the screen with RESULT_OK.
        // The policy comes back as a sub_policy JSON array whose first id is 101.
        tap(row(themes.subPolicy, 0, 0));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JSONArray chosen = new JSONArray(shadowOf(screen).getResultIntent().getStringExtra("sub_policy"));
        assertEquals("101", chosen.getJSONObject(0).getString("id"));
    }

    @Test
    public void inEditModeATapCancelsAndTheListSubscribes() throws Exception {
        // The tag is seeded here so that the later cancel can be seen removing it.
        PolicyTestSupport.tags().add("就业创业");
        SubPolicyActivity screen = open(SubPolicyActivity.class);
        SubPolicyFragment themes = (SubPolicyFragment) screen.fragments.get(0);
        // The edit tap switches the button label and shows the delete mark on subscribed rows. In
        // this mode a row tap cancels the subscription instead of returning a result.
        tap(themes.edit);
        assertEquals("完成", themes.edit.getText().toString());
        assertEquals(View.VISIBLE, row(themes.subPolicy, 0, R.id.delete).getVisibility());

        // The cancelled policy moves to the end of the unsubscribed list and its tag is dropped.
        // The server no longer holds 101, the screen stays open and the broadcast carries an empty
        // array.
        tap(row(themes.subPolicy, 0, 0));
        waitFor(() -> themes.subscribed.isEmpty());
        assertFalse(screen.isFinishing());
        assertFalse(BackendServer.subscriptions("u1001").contains("101"));
        assertEquals("[社会保障, 教育文化, 就业创业]", names(themes.unsubscribed).toString());
        assertFalse(PolicyTestSupport.tags().contains("就业创业"));
        assertEquals("[]", lastCallJs());

        // Subscribing from the first unsubscribed row (id 102) makes it the only subscription on
        // the server, in the list and in the broadcast.
        tap(row(themes.unSubPolicy, 0, R.id.subscribe_layout));
        waitFor(() -> themes.subscribed.size() == 1);
        assertEquals("[102]", BackendServer.subscriptions("u1001").toString());
        assertEquals("[社会保障]", names(themes.subscribed).toString());
        assertTrue(PolicyTestSupport.tags().contains("社会保障"));
        assertEquals("[102]", lastCallJs());

        // Turning to the second page leaves edit mode, so the label goes back.
        screen.viewPager.setCurrentItem(1);
        shadowOf(screen.getMainLooper()).idle();
        assertEquals("编辑", themes.edit.getText().toString());
    }

    @Test
    public void thePolicyListSubscribesAndCancelsRowByRow() throws Exception {
        // Seeds the local table with 101 flagged 1 (subscribed) and 102 flagged 0. The list shows
        // a cancel button for flag 1 and a subscribe button otherwise; the hidden cancel button is
        // INVISIBLE, not GONE.
        for (String id : new String[]{"101", "102"}) {
            PolicyBean stored = new PolicyBean();
            stored.setId(id);
            stored.setIsSubscribe("101".equals(id) ? 1 : 0);
            stored.save();
        }
        PolicyListActivity screen = open(PolicyListActivity.class);
        assertEquals("按对象", screen.tabLayout.getTabAt(1).getText().toString());
        PolicyListFragment themes = (PolicyListFragment) screen.tabFragments.get(0);
        RecyclerView list = themes.recyclerView;
        assertEquals(View.VISIBLE, row(list, 0, R.id.cancel).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1, R.id.subscribe_layout).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1, R.id.cancel).getVisibility());

        // Subscribing row 1 sets its flag to 1 both in memory and in the saved row. The broadcast
        // then lists both ids.
        tap(row(list, 1, R.id.subscribe_layout));
        waitFor(() -> themes.policies.get(1).getIsSubscribe() == 1);
        assertEquals("[101, 102]", BackendServer.subscriptions("u1001").toString());
        assertEquals(View.VISIBLE, row(list, 1, R.id.cancel).getVisibility());
        assertEquals(1, stored("102").getIsSubscribe());
        assertTrue(PolicyTestSupport.tags().contains("社会保障"));
        assertEquals("[101, 102]", lastCallJs());

        // Cancelling sets the flag to 2, not 0, both in memory and in the database, and the
        // subscribe button shows again on that row.
        tap(row(list, 0, R.id.cancel));
        waitFor(() -> themes.policies.get(0).getIsSubscribe() == 2);
        assertEquals("[102]", BackendServer.subscriptions("u1001").toString());
        assertEquals(View.VISIBLE, row(list, 0, R.id.subscribe_layout).getVisibility());
        assertEquals(2, stored("101").getIsSubscribe());
        assertFalse(PolicyTestSupport.tags().contains("就业创业"));
        assertEquals("[102]", lastCallJs());
    }

    @Test
    public void leavingWhileAChangeIsSentLeavesNothingToRunOnTheClosedScreen() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava routes to its global handler are collected here, so a callback that fails
        // after its screen is destroyed shows up in the list. The finally block restores the
        // default handlers for later tests.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            ActivityController<SubPolicyActivity> sub = Robolectric.buildActivity(SubPolicyActivity.class).setup();
            waitFor(() -> sub.get().getSupportFragmentManager().getFragments().size() >= 2);
            // The click is sent and the screen destroyed before the request answers; waitFor then
            // only confirms that the server still received the change.
            row(((SubPolicyFragment) sub.get().fragments.get(0)).unSubPolicy, 0, R.id.subscribe_layout).performClick();
            sub.pause().stop().destroy();
            waitFor(() -> BackendServer.subscriptions("u1001").contains("102"));

            ActivityController<PolicyListActivity> list = Robolectric.buildActivity(PolicyListActivity.class).setup();
            waitFor(() -> list.get().getSupportFragmentManager().getFragments().size() >= 2);
            row(((PolicyListFragment) list.get().tabFragments.get(0)).recyclerView, 0, R.id.cancel).performClick();
            list.pause().stop().destroy();
            waitFor(() -> !BackendServer.subscriptions("u1001").contains("101"));
            // Gives late responses time to arrive, then lets the main looper run their callbacks
            // before checking that no error was collected.
            Thread.sleep(300);
            advance(100);
            assertEquals("[]", crashes.toString());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    private static PolicyBean stored(String id) {
        // Reads the saved row for an id through DBFlow. querySingle gives null when no row
        // matches, and the callers' getIsSubscribe would then throw.
        return SQLite.select().from(PolicyBean.class).where(PolicyBean_Table.id.eq(id)).querySingle();
    }

    @Test
    public void withoutTheServerNothingChangesAndTheErrorIsShown() throws Exception {
        SubPolicyActivity screen = open(SubPolicyActivity.class);
        SubPolicyFragment themes = (SubPolicyFragment) screen.fragments.get(0);
        // The server stops after the screen has loaded, so the subscribe attempt fails. The error
        // message appears, and the subscribed list, the tags and the broadcast count stay as they
        // were.
        BackendServer.stop();
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        tap(row(themes.unSubPolicy, 0, R.id.subscribe_layout));
        waitFor(() -> PolicyTestSupport.message(screen) != null);
        assertEquals(screen.getString(R.string.access_error), PolicyTestSupport.message(screen));
        assertEquals("[就业创业]", names(themes.subscribed).toString());
        assertTrue(PolicyTestSupport.tags().isEmpty());
        assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());

        // A list screen opened while the server is down shows the same message and keeps an empty
        // policy list.
        PolicyListActivity list = Robolectric.buildActivity(PolicyListActivity.class).setup().get();
        waitFor(() -> PolicyTestSupport.message(list) != null);
        assertEquals(list.getString(R.string.access_error), PolicyTestSupport.message(list));
        assertTrue(list.policyList.isEmpty());
    }
}
