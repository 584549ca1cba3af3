package com.eltetor.omsg.chat.mobile_govClound_jl.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.FocusNewsInfoActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.FocusNewsListActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.NewsFragment;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import app.share.UserPreferences;

/**
 * The column page (NewsFragment): its URL in the ProgressWebView, pull to refresh, link routing,
 * the JS bridge's scroll flags and the error layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnPageTest {
    private static final String COLUMN = "http://127.0.0.1:18080/news/column/1.html";

    private NewsFragment fragment;
    private ShadowWebView web;
    private WebViewClient client;

    @Before
    public void setUp() {
        UserPreferences.prefs = null;
        fragment = NewsHost.show(NewsFragment.newInstance(COLUMN));
        web = shadowOf(fragment.webView);
        client = web.getWebViewClient();
    }

    @Test
    public void showsTheColumnAndPullReloadsIt() {
        assertEquals(COLUMN, web.getLastLoadedUrl());
        fragment.smartRefreshLayout.autoRefresh();
        TestUtil.advance(3000);
        assertEquals(1, web.getReloadInvocations());
        client.onPageFinished(fragment.webView, COLUMN);
        TestUtil.advance(3000);
        assertEquals(RefreshState.None, fragment.smartRefreshLayout.getState());
    }

    @Test
    public void linksRouteByKind() {
        ShadowApplication app = shadowOf(fragment.requireActivity().getApplication());
        assertFalse(client.shouldOverrideUrlLoading(fragment.webView, COLUMN));
        assertNull(app.getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(fragment.webView, "http://127.0.0.1:18080/files/plan.pdf"));
        Intent viewer = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("http://127.0.0.1:18080/files/plan.pdf", viewer.getDataString());

        String article = "http://127.0.0.1:18080/news/article/1.html?device=app";
        assertTrue(client.shouldOverrideUrlLoading(fragment.webView, article));
        Intent info = app.getNextStartedActivity();
        assertEquals(FocusNewsInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(article, info.getStringExtra("url"));

        String list = "http://127.0.0.1:18080/news/list/1.html";
        assertTrue(client.shouldOverrideUrlLoading(fragment.webView, list));
        Intent listIntent = app.getNextStartedActivity();
        assertEquals(FocusNewsListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals(list, listIntent.getStringExtra("url"));
    }

    @Test
    public void bridgeScrollFlagsKeepTheParentsFromTakingTheTouch() throws Exception {
        NewsFragment.NewsJsBridge bridge = (NewsFragment.NewsJsBridge) web.getJavascriptInterface("android");
        bridge.disableScroll(true);
        assertTrue(touchDisallowsIntercept());
        bridge.operatorCallChange(false);
        assertFalse(touchDisallowsIntercept());
        bridge.operatorCallChange(true);
        assertTrue(touchDisallowsIntercept());
    }

    /** Touches the page and reads the flag that requestDisallowInterceptTouchEvent sets. */
    private boolean touchDisallowsIntercept() throws Exception {
        fragment.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        Field flags = ViewGroup.class.getDeclaredField("mGroupFlags");
        flags.setAccessible(true);
        return (flags.getInt(fragment.webView) & 0x80000) != 0;
    }

    @Test
    public void errorLayoutReloadsThePage() {
        client.onReceivedError(fragment.webView, NewsHost.mainFrame(COLUMN), NewsHost.offline());
        client.onPageFinished(fragment.webView, COLUMN);
        assertEquals(View.VISIBLE, fragment.networkErrorLayout.getVisibility());
        assertEquals(View.GONE, fragment.smartRefreshLayout.getVisibility());

        fragment.networkErrorLayout.performClick();
        assertEquals(1, web.getReloadInvocations());
        client.onPageFinished(fragment.webView, COLUMN);
        assertEquals(View.GONE, fragment.networkErrorLayout.getVisibility());
        assertEquals(View.VISIBLE, fragment.smartRefreshLayout.getVisibility());
    }
}
