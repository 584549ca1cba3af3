package com.eltetor.omsg.chat.mobile_govClound_jl.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.FocusNewsInfoActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.FocusNewsListActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SearchFocusNewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/**
 * The column list page (FocusNewsListActivity) and the news search (SearchFocusNewsActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ListAndSearchTest {

    @Before
    public void setUp() throws Exception {
        NewsHost.restartBackend();
        NewsHost.login(null);
        TestUtil.enableClicks();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static FocusNewsListActivity openList(String url) {
        return Robolectric.buildActivity(FocusNewsListActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    private static String title(FocusNewsListActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void listPageTakesItsTitleFromTheColumnNameMeta() {
        String list = BackendServer.baseUrl() + "pages/list/c5.html";
        FocusNewsListActivity activity = openList(list);
        assertEquals(list, shadowOf(activity.webView).getLastLoadedUrl());
        TestUtil.waitFor(() -> "部门动态".equals(title(activity)));
    }

    @Test
    public void titlesLongerThanFiveCharactersAreLeftBlank() throws Exception {
        Map<String, String> column = new HashMap<>();
        column.put("chnlId", "c9");
        column.put("name", "长白山旅游资讯");
        NewsHost.servedColumns().add(column);
        FocusNewsListActivity activity = openList(BackendServer.baseUrl() + "pages/list/c5.html");
        TestUtil.waitFor(() -> "部门动态".equals(title(activity)));
        String other = BackendServer.baseUrl() + "pages/list/c9.html";
        assertFalse(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, other));
        TestUtil.waitFor(() -> "长白山旅游资讯".equals(activity.columnName));
        TestUtil.waitFor(() -> title(activity).isEmpty());
    }

    @Test
    public void listPageLinksOpenArticlesInTheAppAndDocumentsOutside() {
        String list = BackendServer.baseUrl() + "pages/list/c1.html";
        FocusNewsListActivity activity = openList(list);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        String article = BackendServer.baseUrl() + "pages/art/1001.html?device=app";
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, article));
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(FocusNewsInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(article, info.getStringExtra("url"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, BackendServer.baseUrl() + "files/a.xls"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, list));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void listPageOfflineShowsTheErrorLayout() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        FocusNewsListActivity activity = openList(BackendServer.baseUrl() + "pages/list/c1.html");
        assertEquals(View.VISIBLE, activity.networkErrorLayout.getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertNull(shadowOf(activity.webView).getLastLoadedUrl());
    }

    private static SearchFocusNewsActivity openSearch(String url) {
        return Robolectric.buildActivity(SearchFocusNewsActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void searchShowsItsPageAndReportsTheKeyword() {
        String page = BackendServer.baseUrl() + "was5/web/search?searchword=";
        SearchFocusNewsActivity activity = openSearch(page);
        assertEquals(page, shadowOf(activity.webView).getLastLoadedUrl());
        SearchFocusNewsActivity.FocusNewsSearchBridge bridge =
                (SearchFocusNewsActivity.FocusNewsSearchBridge) shadowOf(activity.webView).getJavascriptInterface("android");
        bridge.sarchKey("春耕");
        // TODO the C0047 event with its keyword
    }

    @Test
    public void searchResultsRouteArticlesDocumentsAndMail() {
        String page = BackendServer.baseUrl() + "was5/web/search?searchword=%E6%98%A5%E8%80%95";
        SearchFocusNewsActivity activity = openSearch(page);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        String article = BackendServer.baseUrl() + "pages/art/1001.html?device=app";
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, article));
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(FocusNewsInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(article, info.getStringExtra("url"));
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, BackendServer.baseUrl() + "files/a.docx"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mailto:office@example.org"));
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, BackendServer.baseUrl() + "was5/web/search?page=2"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void searchErrorLayoutReloads() {
        String page = BackendServer.baseUrl() + "was5/web/search?searchword=";
        SearchFocusNewsActivity activity = openSearch(page);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        client.onReceivedError(activity.webView, NewsHost.mainFrame(page), NewsHost.offline());
        client.onPageFinished(activity.webView, page);
        assertEquals(View.VISIBLE, activity.networkErrorLayout.getVisibility());
        activity.networkErrorLayout.performClick();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        client.onPageFinished(activity.webView, page);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.networkErrorLayout.getVisibility());
    }
}
