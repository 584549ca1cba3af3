/*
 * Tests the article screen against pages served by NewsHost. After a page finishes, its meta tags
 * fill title, abstract, time, department, column, id and image. The bottom bar with collect and
 * share shows only for article pages opened with device=app. Collecting needs a login and goes to
 * the backend, which the screen also asks on open so it can show the collected icon. Sharing
 * passes the article's data to ShareAction. Robolectric's WebView loads nothing by itself, so
 * every test reports page finishes and failures to the screen's own clients by hand.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.news;

import static com.eltetor.omsg.chat.mobile_govClound_jl.news.NewsHost.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.FocusNewsInfoActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.LoginActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * The article screen (FocusNewsInfoActivity) over the stand-in's article page: meta tags read with
 * Jsoup, the bottom bar, collect and uncollect, share, the error layout, the page progress bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * Address of the article page with device=app, worked out again for every test after the host
     * is reset.
     */
    private String article;

    @Before
    public void setUp() throws Exception {
        NewsHost.reset(null);
        // Cleared so that a share assertion only sees the share made by its own test.
        ShareAction.lastShare = null;
        article = url("pages/art/1001.html?device=app");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** Opens the screen on a URL and lets its WebView report the page loaded. */
    private static FocusNewsInfoActivity open(String url) throws InterruptedException {
        FocusNewsInfoActivity activity = Robolectric.buildActivity(FocusNewsInfoActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        // The WebView loads nothing itself, so the screen's client is told that the page finished.
        // The meta tags are read after that, and newsAbstract turning non-null marks their
        // arrival.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, url);
        TestUtil.waitFor(() -> activity.newsAbstract != null);
        NewsHost.settle();
        return activity;
    }

    /**
     * Drawables inflated from the same resource share one ConstantState, so comparing the states
     * shows which icon is the background; a null background counts as no match.
     */
    private static boolean showsIcon(FocusNewsInfoActivity activity, int mipmap) {
        return activity.collectionIcon.getBackground() != null && activity.collectionIcon.getBackground().getConstantState()
                == ContextCompat.getDrawable(activity, mipmap).getConstantState();
    }

    @Test
    public void readsTheMetaTagsAndOffersCollectAndShare() throws Exception {
        FocusNewsInfoActivity activity = open(article);
        assertEquals("全省春耕生产有序推进", activity.newsTitle);
        assertEquals("各地抢抓农时，春耕备耕工作有序开展。", activity.newsAbstract);
        assertEquals("2024-04-02", activity.releaseTime);
        assertEquals("吉林省人民政府", activity.releaseDepartment);
        assertEquals("要闻", activity.columnType);
        assertEquals("1001", activity.newsId);
        assertEquals(url("pages/art/1001.png"), activity.newsImgUrl);
        assertEquals(View.VISIBLE, activity.bottomLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.collectionLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.shareLayout.getVisibility());
    }

    @Test
    public void noBottomBarForPortalLinksOrPagesThatAreNoArticle() throws Exception {
        // Without device=app the link counts as a portal page, and a column page is not an
        // article, so neither gets the bottom bar.
        assertEquals(View.GONE, open(url("pages/art/1001.html")).bottomLayout.getVisibility());
        assertEquals(View.GONE, open(url("pages/column/c1.html?device=app")).bottomLayout.getVisibility());
    }

    @Test
    public void collectingLoggedOutAsksToLogIn() throws Exception {
        FocusNewsInfoActivity activity = open(article);
        activity.collectionLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.login_dialog_tip), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that the work posted by the confirm click runs before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectAndUncollectWithTheStatusReadOnOpen() throws Exception {
        // Logged in, the screen asks the backend on open whether the article is collected, so the
        // plain icon shows only after that answer.
        NewsHost.login("u1001");
        FocusNewsInfoActivity activity = open(article);
        TestUtil.waitFor(() -> showsIcon(activity, R.mipmap.news_detail_coll));

        activity.collectionLayout.performClick();
        TestUtil.waitFor(() -> activity.collected);
        assertTrue(showsIcon(activity, R.mipmap.news_detail_coll_sel));
        // Collecting stores one entry under the user and type 1, with the article's id, its title
        // and its full url.
        List<Map<String, Object>> stored = BackendServer.collections("u1001", "1");
        assertEquals(1, stored.size());
        assertEquals("1001", stored.get(0).get("newsId"));
        assertEquals("全省春耕生产有序推进", stored.get(0).get("newsTitle"));
        assertEquals(article, stored.get(0).get("newsUrl"));

        // A second screen on the same article reads the status back as collected. Uncollecting
        // then removes the entry and sends a refresh broadcast.
        FocusNewsInfoActivity again = open(article);
        TestUtil.waitFor(() -> again.collected && showsIcon(again, R.mipmap.news_detail_coll_sel));
        again.collectionLayout.performClick();
        TestUtil.waitFor(() -> !again.collected);
        assertTrue(showsIcon(again, R.mipmap.news_detail_coll));
        assertTrue(BackendServer.collections("u1001", "1").isEmpty());
        assertTrue(shadowOf(again.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "refresh".equals(i.getAction())));
    }

    @Test
    public void shareHandsTitleTextUrlAndImageToTheShareSdk() throws Exception {
        // Sharing works without a login and hands the meta data, the article url and the image url
        // as thumbnail to the share action.
        open(article).shareLayout.performClick();
        UMWeb web = ShareAction.lastShare.getMedia();
        assertEquals("全省春耕生产有序推进", web.getTitle());
        assertEquals("各地抢抓农时，春耕备耕工作有序开展。", web.getDescription());
        assertEquals(article, web.toUrl());
        assertEquals(url("pages/art/1001.png"), web.getThumbImage().toUrl());
    }

    @Test
    public void afterALinkAndBackTheArticleIsSharedWithItsOwnUrl() throws Exception {
        FocusNewsInfoActivity activity = open(article);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        String link = url("pages/art/1002.html?device=app");
        // Returning false lets the WebView load the linked article itself, and the screen still
        // hears when it finishes.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, link));
        client.onPageFinished(activity.webView, link);
        NewsHost.settle();
        // back: the WebView shows the article again
        client.onPageFinished(activity.webView, article);
        NewsHost.settle();
        // Sharing after coming back must use the article's url, not the url of the last link.
        activity.shareLayout.performClick();
        assertEquals(article, ShareAction.lastShare.getMedia().toUrl());
    }

    @Test
    public void errorLayoutShowsOnAMainFrameFailureAndReloads() throws Exception {
        FocusNewsInfoActivity activity = open(article);
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // A main-frame failure swaps the content for the error layout. Tapping that layout reloads
        // once, and the next finished page brings the content back.
        NewsHost.failLoad(client, activity.webView, article);
        assertEquals(View.VISIBLE, activity.networkErrorLayout.getVisibility());
        assertEquals(View.GONE, activity.contentLayout.getVisibility());
        activity.networkErrorLayout.performClick();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        client.onPageFinished(activity.webView, article);
        assertEquals(View.VISIBLE, activity.contentLayout.getVisibility());
        assertEquals(View.GONE, activity.networkErrorLayout.getVisibility());
    }

    @Test
    public void progressBarFollowsThePageWhileTheScreensClientGetsTheTitle() throws Exception {
        FocusNewsInfoActivity activity = open(article);
        // The progress bar is the WebView's first child: it shows while progress is below 100 and
        // hides at 100.
        ProgressBar bar = (ProgressBar) activity.webView.getChildAt(0);
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        chrome.onProgressChanged(activity.webView, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        chrome.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
        // The screen's chrome client also logs the received title under the tag
        // FocusNewsInfoActivity.
        chrome.onReceivedTitle(activity.webView, "春耕");
        assertTrue(ShadowLog.getLogsForTag("FocusNewsInfoActivity").stream().anyMatch(l -> "春耕".equals(l.msg)));
    }
}
