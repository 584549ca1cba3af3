/*
 * Tests for the collections screen and the messages screen, run under Robolectric against the
 * local BackendServer. Each test seeds collections for user u1001 through NewsHost.collect before
 * opening a screen. It then polls with TestUtil.waitFor, because the screens load off the main
 * thread and only the looper shows when a list or its empty layout has settled. The private
 * helpers share one pattern: open the screen, wait for a tab to finish its first load, lay a list
 * out so its rows are bound, and pick the first entry of the long-press dialog. setUp and tearDown
 * restart the server around every test, so no test sees another's data.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.news;

import static com.eltetor.omsg.chat.mobile_govClound_jl.news.NewsHost.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.FocusNewsInfoActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.MyCollectionActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.NewsListActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.Collection2Model;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.MyCollectionFragment;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.UserInfoFragment;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import backend.BackendServer;

/**
 * My collections (MyCollectionActivity with its two MyCollectionFragment tabs) and the messages
 * (NewsListActivity), against the stand-in's collections and messages.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsAndMessagesTest {

    /**
     * Reset before every test so the collections and messages below always belong to u1001 and
     * start from the seed.
     */
    @Before
    public void setUp() throws Exception {
        NewsHost.reset("u1001");
    }

    @After
    public void tearDown() {
        // Stopping here makes the next reset reload the seed; a test that already stopped the
        // server leaves it stopped, and this call runs anyway.
        BackendServer.stop();
    }

    /** Collects articles 1..count (the newest first in the list) from the given source. */
    private static void collect(int count, String source) {
        // Ids run from 3001 to 3000+count; for example, count 25 gives 3001..3025, and the screen
        // lists 3025 first, as the paging test checks with "收藏3025" at index 0.
        for (int i = 1; i <= count; i++) {
            NewsHost.collect("u1001", String.valueOf(3000 + i), source);
        }
    }

    private static MyCollectionActivity openCollections() {
        // setup() drives the activity through create, start and resume, so the fragments have
        // begun their first request by the time this returns.
        return Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
    }

    private static MyCollectionFragment tab(MyCollectionActivity activity, int index) {
        // The wait returns either for a filled list or for a visible empty layout (&& binds before
        // ||), so it also serves tabs that load nothing.
        MyCollectionFragment fragment = (MyCollectionFragment) activity.pagerAdapter.getItem(index);
        TestUtil.waitFor(() -> fragment.collections != null && !fragment.collections.isEmpty()
                || fragment.noDataLayout != null && fragment.noDataLayout.getVisibility() == View.VISIBLE);
        return fragment;
    }

    private static View row(RecyclerView rv, int position) {
        // Without a layout pass the RecyclerView has bound no rows,
        // findViewHolderForAdapterPosition gives null and .itemView throws.
        NewsHost.layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the first entry of the list dialog a long press opened. */
    private static void chooseFirst() {
        // The cast requires that the long press opened an androidx AlertDialog; position 0 is its
        // first list entry.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
    }

    @Test
    public void collectionsComeTwentyAPageAndLoadMoreStopsUnderTwenty() {
        // 25 rows is more than one page of 20, so the first page is full and a second page holds
        // the remaining 5.
        collect(25, "1");
        MyCollectionActivity activity = openCollections();
        assertEquals("客户端收藏", activity.tabLayout.getTabAt(0).getText().toString());
        assertEquals("网站收藏", activity.tabLayout.getTabAt(1).getText().toString());
        MyCollectionFragment fragment = tab(activity, 0);
        assertEquals(20, fragment.collections.size());
        assertEquals("收藏3025", fragment.collections.get(0).getTitle());

        // autoLoadMore returns true only when it actually starts a load, which here asks for page
        // 2.
        assertTrue(fragment.smartRefreshLayout.autoLoadMore());
        TestUtil.waitFor(() -> fragment.collections.size() == 25);
        Set<String> ids = new HashSet<>();
        // Collecting ids into a set checks that page 2 repeats none of page 1: 20 + 5 rows must
        // give 25 distinct ids.
        fragment.collections.forEach(c -> ids.add(c.getDocId()));
        assertEquals(25, ids.size());
        // Letting the load-more finish matters: the short page of 5 marks the end, so the next
        // autoLoadMore refuses to start.
        TestUtil.advance(3000);
        assertFalse(fragment.smartRefreshLayout.autoLoadMore());

        // A refresh goes back to page 1 and replaces the list, so 25 shrinks to 20.
        fragment.smartRefreshLayout.autoRefresh();
        TestUtil.waitFor(() -> fragment.page == 1 && fragment.collections.size() == 20);
    }

    @Test
    public void aFailedLoadMoreKeepsThePage() {
        // 21 rows leave exactly one row for page 2, so a load-more has something to request.
        collect(21, "1");
        MyCollectionActivity activity = openCollections();
        MyCollectionFragment fragment = tab(activity, 0);
        // With the server down, the page-2 request fails.
        BackendServer.stop();
        assertTrue(fragment.smartRefreshLayout.autoLoadMore());
        TestUtil.advance(1000);
        // onLoadMore has asked for page 2; the failure takes it back and ends the loading
        TestUtil.waitFor(() -> !fragment.isLoadMore && fragment.page == 1 && fragment.smartRefreshLayout.getState() == RefreshState.None);
        // The failed page adds nothing, so the list stays at page 1's 20 rows.
        assertEquals(20, fragment.collections.size());
    }

    @Test
    public void aFailedRefreshEndsAndTheNextPageIsAddedToTheList() throws Exception {
        collect(21, "1");
        MyCollectionFragment fragment = tab(openCollections(), 0);
        // Here it is the refresh that fails; the 20 rows already shown stay in the list.
        BackendServer.stop();
        fragment.smartRefreshLayout.autoRefresh();
        TestUtil.advance(1000);
        TestUtil.waitFor(() -> !fragment.isRefresh && fragment.smartRefreshLayout.getState() == RefreshState.None);
        // After the restart the server holds only the seed, so the 21 collections are added again;
        // loading more then appends page 2's single row to the 20 kept rows, giving 21.
        BackendServer.start(BackendServer.PORT);
        collect(21, "1");
        assertTrue(fragment.smartRefreshLayout.autoLoadMore());
        TestUtil.waitFor(() -> fragment.collections.size() == 21);
    }

    @Test
    public void itemsOpenInTheArticleScreenOrTheBrowser() {
        // One collection per source with the same id: source "1" fills tab 0 and source "2" fills
        // tab 1, and both carry the same article url.
        collect(1, "1");
        collect(1, "2");
        MyCollectionActivity activity = openCollections();
        MyCollectionFragment app = tab(activity, 0);
        // An app-tab row opens FocusNewsInfoActivity with the article url as the "url" extra.
        row(app.recyclerView, 0).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(FocusNewsInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(url("pages/art/3001.html?device=app"), info.getStringExtra("url"));

        MyCollectionFragment site = tab(activity, 1);
        // A site-tab row hands the same url to an ACTION_VIEW intent instead.
        row(site.recyclerView, 0).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url("pages/art/3001.html?device=app"), browser.getDataString());
    }

    @Test
    public void longPressCancelsAndTheRefreshBroadcastReloads() {
        collect(3, "1");
        MyCollectionActivity activity = openCollections();
        MyCollectionFragment fragment = tab(activity, 0);
        assertEquals(3, fragment.collections.size());
        // Analytics must be running before the long press, or the uncollect event never reaches
        // the collector that trackedEvent reads.
        TestUtil.startAnalytics();
        // Row 0 is 3003, the newest of the three; choosing the first dialog entry removes it.
        row(fragment.recyclerView, 0).performLongClick();
        chooseFirst();
        TestUtil.waitFor(() -> fragment.collections.size() == 2);
        // the event names the article's url, as the article screen's own uncollect does
        assertTrue(NewsHost.trackedEvent("C0042").optString("se_ex").contains("3003.html"));
        // The removal reaches the server as well, not only the list on screen.
        assertEquals(2, BackendServer.collections("u1001", "1").size());
        for (Collection2Model c : fragment.collections) {
            assertFalse("3003".equals(c.getDocId()));
        }

        // The refresh must end with 4 rows, so collecting 3001..3004 again may not add second rows
        // for 3001 and 3002.
        collect(4, "1");
        TestUtil.advance(3000);
        // The "refresh" broadcast makes the fragment reload from page 1.
        activity.sendBroadcast(new Intent("refresh"));
        TestUtil.waitFor(() -> fragment.collections.size() == 4);
    }

    @Test
    public void noCollectionsShowTheEmptyState() {
        // Nothing is collected first, so tab 0 shows its empty layout and hides the refresh
        // layout.
        MyCollectionActivity activity = openCollections();
        MyCollectionFragment fragment = tab(activity, 0);
        assertEquals(View.VISIBLE, fragment.noDataLayout.getVisibility());
        assertEquals(View.GONE, fragment.smartRefreshLayout.getVisibility());
        assertEquals("暂无收藏", fragment.message.getText().toString());
    }

    @Test
    public void collectionsArrivingAfterTheEmptyStateAreShown() {
        MyCollectionActivity activity = openCollections();
        MyCollectionFragment fragment = tab(activity, 0);
        // The row is added only after the empty state is showing; the broadcast reload must then
        // swap the two layouts back.
        collect(1, "1");
        activity.sendBroadcast(new Intent("refresh"));
        TestUtil.waitFor(() -> fragment.collections.size() == 1);
        assertEquals(View.VISIBLE, fragment.smartRefreshLayout.getVisibility());
        assertEquals(View.GONE, fragment.noDataLayout.getVisibility());
    }

    // ---- messages ----

    private static NewsListActivity openMessages() {
        // The wait ends on either a filled newsList or a visible empty layout, so openMessages
        // also serves users without messages.
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        TestUtil.waitFor(() -> !activity.newsList.isEmpty() || activity.noDataLayout.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void messagesListAndUnreadOnesAreMarkedReadAndTheMineTabCountFollows() {
        // The mine tab reads the unread count first: the seed gives u1001 two unread messages of
        // three.
        UserInfoFragment mine = NewsHost.show(UserInfoFragment.newInstance());
        TestUtil.waitFor(() -> mine.unReadCount.getVisibility() == View.VISIBLE);
        assertEquals("2", mine.unReadCount.getText().toString());
        NewsListActivity activity = openMessages();
        assertEquals(3, activity.newsList.size());
        assertEquals("订阅更新", activity.newsList.get(0).getTitle());
        // Opening the list marks every message read on the server: no entry may keep readType "1".
        TestUtil.waitFor(() -> BackendServer.messages("u1001").stream().noneMatch(m -> "1".equals(m.get("readType"))));
        // The test counts exactly two get_un_read_count broadcasts from the application after the
        // list opens.
        TestUtil.waitFor(() -> shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "get_un_read_count".equals(i.getAction())).count() == 2);
        // After those broadcasts the badge hides, because the count has reached zero.
        TestUtil.waitFor(() -> mine.unReadCount.getVisibility() == View.GONE);
    }

    @Test
    public void pullToRefreshReloadsTheMessages() {
        NewsListActivity activity = openMessages();
        // Index 2 is taken out of the server's live message list, so only a reload can bring the
        // screen down to 2.
        BackendServer.messages("u1001").remove(2);
        activity.smartRefreshLayout.autoRefresh();
        TestUtil.waitFor(() -> activity.newsList.size() == 2);
    }

    @Test
    public void longPressDeletesAMessage() {
        NewsListActivity activity = openMessages();
        // Row 2 is message m3, as the last assertion checks; the first dialog entry deletes it on
        // the server and in the list.
        row(activity.recyclerView, 2).performLongClick();
        chooseFirst();
        TestUtil.waitFor(() -> activity.newsList.size() == 2);
        assertEquals(2, BackendServer.messages("u1001").size());
        assertFalse(activity.newsList.stream().anyMatch(n -> "m3".equals(n.getId())));
    }

    @Test
    public void noMessagesShowTheEmptyState() {
        // Logging in as u1002 after reset replaces the stored user_id; this user has no messages,
        // so the empty layout shows.
        NewsHost.login("u1002");
        NewsListActivity activity = openMessages();
        assertEquals(View.VISIBLE, activity.noDataLayout.getVisibility());
        assertEquals("暂无消息", activity.message.getText().toString());
    }
}
