/*
 * Tests for the news web pages: a column tab (NewsFragment), a column's list page
 * (FocusNewsListActivity) and the news search (SearchFocusNewsActivity). Each test opens a screen
 * on a BackendServer url and calls its WebViewClient or JavaScript bridge directly. It then checks
 * the screen that was started, the visibility of the error layout or the analytics event sent. The
 * route helper ties the two halves together: the handled flag from shouldOverrideUrlLoading tells
 * whether a link stays in the page, and the next started intent shows where it went.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.news;

import static com.eltetor.omsg.chat.mobile_govClound_jl.news.NewsHost.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.FocusNewsInfoActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.FocusNewsListActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SearchFocusNewsActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.NewsFragment;
import com.eltetor.omsg.chat.mobile_govClound_jl.policy.PolicyTestSupport;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/**
 * The news web pages: a column (NewsFragment), a column's list (FocusNewsListActivity) and the
 * news search (SearchFocusNewsActivity), their link routing, bridges and error layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() throws Exception {
        NewsHost.reset(null);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** Routes a link and returns the screen it started (null if none). */
    private static Intent route(Activity activity, WebView web, String link, boolean handled) {
        // The next started intent is consumed by this call, so every route() sees only the screen
        // its own link started.
        assertEquals(handled, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, String link, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Screens opened inside the app receive the link as the "url" extra.
        assertEquals(link, intent.getStringExtra("url"));
    }

    // ---- column page ----

    @Test
    public void columnPageShowsItsUrlAndPullReloadsIt() {
        NewsFragment fragment = NewsHost.show(NewsFragment.newInstance(url("pages/column/c1.html")));
        ShadowWebView web = shadowOf(fragment.webView);
        assertEquals(url("pages/column/c1.html"), web.getLastLoadedUrl());
        // The refresh triggers one WebView reload once its animation has run, which is why the
        // clock is advanced.
        fragment.smartRefreshLayout.autoRefresh();
        TestUtil.advance(3000);
        assertEquals(1, web.getReloadInvocations());
        // Only the finished page ends the refresh, bringing the layout back to RefreshState.None.
        web.getWebViewClient().onPageFinished(fragment.webView, url("pages/column/c1.html"));
        TestUtil.advance(3000);
        assertEquals(RefreshState.None, fragment.smartRefreshLayout.getState());
    }

    @Test
    public void columnPageRoutesDocumentsArticlesAndLists() {
        NewsFragment fragment = NewsHost.show(NewsFragment.newInstance(url("pages/column/c1.html")));
        Activity host = fragment.requireActivity();
        // The column's own page is not handled, so it stays in the WebView and starts nothing.
        assertNull(route(host, fragment.webView, url("pages/column/c1.html"), false));
        // A document link is handed out to ACTION_VIEW with the file url as data.
        Intent viewer = route(host, fragment.webView, url("files/plan.pdf"), true);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(url("files/plan.pdf"), viewer.getDataString());
        String article = url("pages/art/1001.html?device=app");
        assertOpens(FocusNewsInfoActivity.class, article, route(host, fragment.webView, article, true));
        assertOpens(FocusNewsListActivity.class, url("pages/list/c1.html"), route(host, fragment.webView, url("pages/list/c1.html"), true));
        // no app on the device opens the file
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        route(host, fragment.webView, url("files/plan.pdf"), true);
        assertEquals("没有找到可打开该文件的应用", PolicyTestSupport.message(fragment.requireActivity()));
    }

    @Test
    public void columnBridgeKeepsTheParentsFromTakingTheTouch() throws Exception {
        NewsFragment fragment = NewsHost.show(NewsFragment.newInstance(url("pages/column/c1.html")));
        // The bridge is registered under the name "android".
        NewsFragment.NewsJsBridge bridge = (NewsFragment.NewsJsBridge) shadowOf(fragment.webView).getJavascriptInterface("android");
        // disableScroll(true) makes a touch stop the parents from intercepting;
        // operatorCallChange(false) lifts that and true sets it again.
        bridge.disableScroll(true);
        assertTrue(touchDisallowsIntercept(fragment.webView));
        bridge.operatorCallChange(false);
        assertFalse(touchDisallowsIntercept(fragment.webView));
        bridge.operatorCallChange(true);
        assertTrue(touchDisallowsIntercept(fragment.webView));
    }

    /** Touches the page and reads the flag requestDisallowInterceptTouchEvent sets. */
    private static boolean touchDisallowsIntercept(WebView web) throws Exception {
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        Field flags = ViewGroup.class.getDeclaredField("mGroupFlags");
        flags.setAccessible(true);
        // The flag is private state of ViewGroup with no public getter, so it is read from
        // mGroupFlags by reflection.
        return (flags.getInt(web) & 0x80000) != 0;
    }

    @Test
    public void columnErrorLayoutReloads() {
        NewsFragment fragment = NewsHost.show(NewsFragment.newInstance(url("pages/column/c1.html")));
        WebViewClient client = shadowOf(fragment.webView).getWebViewClient();
        // A main-frame failure swaps the refresh layout for the error layout.
        NewsHost.failLoad(client, fragment.webView, url("pages/column/c1.html"));
        assertEquals(View.VISIBLE, fragment.networkErrorLayout.getVisibility());
        assertEquals(View.GONE, fragment.smartRefreshLayout.getVisibility());
        // Tapping the error layout reloads once; the next finished page then restores the content.
        fragment.networkErrorLayout.performClick();
        assertEquals(1, shadowOf(fragment.webView).getReloadInvocations());
        client.onPageFinished(fragment.webView, url("pages/column/c1.html"));
        assertEquals(View.GONE, fragment.networkErrorLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.smartRefreshLayout.getVisibility());
    }

    @Test
    public void columnPageStaysWhenOnlyAnImageFails() {
        NewsFragment fragment = NewsHost.show(NewsFragment.newInstance(url("pages/column/c1.html")));
        // With mainFrame false only a part of the page failed, so the error layout stays hidden.
        NewsHost.failLoad(shadowOf(fragment.webView).getWebViewClient(), fragment.webView, url("pages/column/c1.html"), false);
        assertEquals(View.GONE, fragment.networkErrorLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.smartRefreshLayout.getVisibility());
    }

    // ---- list page ----

    private static FocusNewsListActivity openList(String url) {
        // The list screen takes the page to load from the "url" extra.
        return Robolectric.buildActivity(FocusNewsListActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void listTitleIsTheColumnNameMetaOfOneToFiveCharacters() throws Exception {
        // Column c9 gets a seven-character name and is added to the server's live list, so the
        // list screen can look it up.
        Map<String, String> column = new HashMap<>();
        column.put("chnlId", "c9");
        column.put("name", "长白山旅游资讯");
        NewsHost.servedColumns().add(column);
        FocusNewsListActivity activity = openList(url("pages/list/c5.html"));
        assertEquals(url("pages/list/c5.html"), shadowOf(activity.webView).getLastLoadedUrl());
        // The toolbar title comes from column c5's name, which the screen looks up once the page
        // is loaded.
        TestUtil.waitFor(() -> "部门动态".equals(title(activity)));
        // Another list link stays in this WebView; the name found for c9 is kept in columnName,
        // but the title is left empty, as the name is longer than five characters.
        assertNull(route(activity, activity.webView, url("pages/list/c9.html"), false));
        TestUtil.waitFor(() -> "长白山旅游资讯".equals(activity.columnName) && title(activity).isEmpty());
    }

    @Test
    public void listRoutesArticlesInTheAppAndDocumentsOutside() {
        FocusNewsListActivity activity = openList(url("pages/list/c1.html"));
        String article = url("pages/art/1001.html?device=app");
        assertOpens(FocusNewsInfoActivity.class, article, route(activity, activity.webView, article, true));
        assertEquals(Intent.ACTION_VIEW, route(activity, activity.webView, url("files/a.xls"), true).getAction());
        // no app on the device opens the file
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        route(activity, activity.webView, url("files/a.xls"), true);
        assertEquals("没有找到可打开该文件的应用", PolicyTestSupport.message(activity));
    }

    @Test
    public void listOfflineShowsTheErrorLayout() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen shows its error layout and never loads the page.
        shadowOf(cm).setActiveNetworkInfo(null);
        FocusNewsListActivity activity = openList(url("pages/list/c1.html"));
        assertEquals(View.VISIBLE, activity.networkErrorLayout.getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
    }

    // ---- search ----

    private static SearchFocusNewsActivity openSearch() {
        // The search screen takes its page from the "url" extra.
        return Robolectric.buildActivity(SearchFocusNewsActivity.class,
                new Intent().putExtra("url", url("was5/web/search?searchword="))).setup().get();
    }

    @Test
    public void searchShowsItsPageAndReportsTheKeyword() {
        SearchFocusNewsActivity activity = openSearch();
        assertEquals(url("was5/web/search?searchword="), shadowOf(activity.webView).getLastLoadedUrl());
        // Analytics must run before the bridge call so that the keyword event reaches the
        // collector.
        TestUtil.startAnalytics();
        ((SearchFocusNewsActivity.FocusNewsSearchBridge) shadowOf(activity.webView).getJavascriptInterface("android")).sarchKey("春耕");
        assertEquals("春耕", NewsHost.trackedEvent("C0047").optString("se_sw"));
    }

    @Test
    public void searchKeepsItsPageWhenOnlyAnImageFails() {
        SearchFocusNewsActivity activity = openSearch();
        // A failure outside the main frame keeps the search page visible.
        NewsHost.failLoad(shadowOf(activity.webView).getWebViewClient(), activity.webView, url("was5/web/search?searchword="), false);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.networkErrorLayout.getVisibility());
    }

    @Test
    public void searchRoutesArticlesDocumentsAndMailAndKeepsOtherPages() {
        SearchFocusNewsActivity activity = openSearch();
        String article = url("pages/art/1001.html?device=app");
        assertOpens(FocusNewsInfoActivity.class, article, route(activity, activity.webView, article, true));
        assertEquals(Intent.ACTION_VIEW, route(activity, activity.webView, url("files/a.docx"), true).getAction());
        // A mailto link is handled, so it never loads in the WebView.
        route(activity, activity.webView, "mailto:office@example.org", true);
        // Another search page is not handled and stays in the WebView, starting nothing.
        assertNull(route(activity, activity.webView, url("was5/web/search?page=2"), false));
    }
}
