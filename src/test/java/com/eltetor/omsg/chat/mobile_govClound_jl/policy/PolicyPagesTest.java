/*
 * Drives the policy screens outside the tab: PolicyInfoActivity for articles,
 * SearchPolicyActivity, SubscribeGuideActivity and MiPushActivity, each built by Robolectric with
 * its url or body extra. The article() helper loads a page and fires onPageFinished by hand,
 * because the shadow WebView loads nothing; tests then wait for the bars that appear once the
 * page's details have been read. Link handling is checked by calling shouldOverrideUrlLoading
 * directly and reading the started-activity queue through startedClass(). Load errors are injected
 * with PolicyTestSupport.failPage, and message dialogs are read back by tag through
 * PolicyTestSupport.message.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.policy;

import static com.eltetor.omsg.chat.mobile_govClound_jl.TestUtil.waitFor;
import static com.eltetor.omsg.chat.mobile_govClound_jl.policy.PolicyTestSupport.page;
import static com.eltetor.omsg.chat.mobile_govClound_jl.policy.PolicyTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.FocusNewsInfoActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.MainActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.MiPushActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.PolicyInfoActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SearchPolicyActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SubscribeGuideActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.CallDialogFragment;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.share.CommonUtils;

/**
 * The policy article, the policy search, the subscription guide and the push click.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyPagesTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts on a freshly seeded BackendServer with nobody logged in.
        PolicyTestSupport.reset();
        // CALL_PHONE is granted so the call button can start ACTION_CALL directly, as the first
        // test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private static PolicyInfoActivity article(String url) {
        // Asserts that the article loaded its url extra, then reports the page finished so the
        // activity runs its after-load steps.
        PolicyInfoActivity info = Robolectric.buildActivity(PolicyInfoActivity.class, new Intent().putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf(info.webView).getLastLoadedUrl());
        shadowOf(info.webView).getWebViewClient().onPageFinished(info.webView, url);
        return info;
    }

    /** Taps the consultation bar, then the call button of the dialog it opens; returns the dialog. */
    private static CallDialogFragment call(PolicyInfoActivity info) {
        tap(info.consultationLayout);
        // The loop keeps the last CallDialogFragment found, so after a second consultation tap the
        // newer dialog is returned. If no dialog was opened, dialog stays null and the tap below
        // throws.
        CallDialogFragment dialog = null;
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof CallDialogFragment) {
                dialog = (CallDialogFragment) f;
            }
        }
        tap(dialog.call);
        return dialog;
    }

    private static String startedClass(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started. An implicit intent has no component, so its action is
        // returned instead, e.g. ACTION_VIEW for a file link.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void anArticleReadsItsMetasSharesAndCallsTheNumberBeforeTheSlash() {
        String url = page("pages/art/2001.html");
        PolicyInfoActivity info = article(url);
        // The share and consultation bars appear only once the loaded page's details have been
        // read, so the test waits for both.
        waitFor(() -> info.shareLayout.getVisibility() == View.VISIBLE && info.consultationLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, info.bottomLayout.getVisibility());
        assertEquals(View.VISIBLE, info.line.getVisibility());
        assertEquals("关于进一步做好稳就业工作的若干措施", info.title);

        tap(info.shareLayout);
        assertEquals(info.title, ShareAction.lastShare.getMedia().getTitle());
        assertEquals("支持企业吸纳就业，落实社保补贴。", ShareAction.lastShare.getMedia().getDescription());
        assertEquals(url, ShareAction.lastShare.getMedia().toUrl());

        // Only the number before a slash is offered and dialled, as the unitInfo call below shows
        // with two numbers.
        CallDialogFragment dialog = call(info);
        assertEquals("0431-12345", dialog.telTxt.getText().toString());
        Intent dial = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0431-12345", dial.getDataString());

        PolicyInfoActivity.ShareJsBridge js = (PolicyInfoActivity.ShareJsBridge) shadowOf(info.webView).getJavascriptInterface("android");
        // unitInfo replaces the number and the unit: from "A/B" only A is kept, and the unit name
        // goes into the dialog's question.
        js.unitInfo(new String[]{"0431-88888888/0431-99999999"}, "省人社厅");
        // shareParameter replaces the title and description used when sharing.
        js.shareParameter("页面标题", "页面内容");
        // Idles the main looper so whatever the bridge calls posted has run before the next taps
        // read the new values.
        shadowOf(info.getMainLooper()).idle();
        dialog = call(info);
        assertEquals("0431-88888888", dialog.telTxt.getText().toString());
        assertEquals("是否拨打省人社厅咨询电话？", dialog.msgTxt.getText().toString());
        assertEquals("tel:0431-88888888", shadowOf(info).getNextStartedActivity().getDataString());
        tap(info.shareLayout);
        assertEquals("页面标题", ShareAction.lastShare.getMedia().getTitle());
    }

    @Test
    public void anArticleWithoutANumberSaysSoAndItsLinksAndErrorsAreHandled() {
        String url = page("pages/art/1001.html");
        PolicyInfoActivity info = article(url);
        waitFor(() -> info.shareLayout.getVisibility() == View.VISIBLE);
        // Page 1001 gives no number, so the consultation bar is hidden; tapping it anyway shows
        // the no-contact message.
        assertEquals(View.GONE, info.consultationLayout.getVisibility());
        tap(info.consultationLayout);
        assertEquals("暂无联系方式，我们会尽快维护", PolicyTestSupport.message(info));

        WebViewClient client = shadowOf(info.webView).getWebViewClient();
        // A file link is handed to another app, with its URL as the intent data.
        assertTrue(client.shouldOverrideUrlLoading(info.webView, page("files/guide.pdf")));
        assertEquals(page("files/guide.pdf"), shadowOf(info).getNextStartedActivity().getDataString());
        // no app on the device opens the file
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so the client shows the no-app message and still reports the link as
        // handled.
        assertTrue(client.shouldOverrideUrlLoading(info.webView, page("files/guide.pdf")));
        assertEquals("没有找到可打开该文件的应用", PolicyTestSupport.message(info));
        // The share link is consumed without starting anything, and another article loads in
        // place.
        assertTrue(client.shouldOverrideUrlLoading(info.webView, "http://service.weibo.com/share/share.php?url=x"));
        assertFalse(client.shouldOverrideUrlLoading(info.webView, page("pages/art/2002.html")));
        // The queue is empty: the second file intent failed, so it was never recorded.
        assertNull(startedClass(info));

        // A main-frame failure swaps the content for the error view. Tapping that view reloads
        // once, and only the finished load brings the content back.
        PolicyTestSupport.failPage(info.webView, url);
        assertEquals(View.VISIBLE, info.networkErrorLayout.getVisibility());
        assertEquals(View.GONE, info.contentLayout.getVisibility());
        tap(info.networkErrorLayout);
        assertEquals(1, shadowOf(info.webView).getReloadInvocations());
        shadowOf(info.webView).getWebViewClient().onPageFinished(info.webView, url);
        assertEquals(View.VISIBLE, info.contentLayout.getVisibility());
        assertEquals(View.GONE, info.networkErrorLayout.getVisibility());
    }

    @Test
    public void aMailLinkOpensTheMailAppAddressedToIt() {
        // a mail app that answers mailto: links and has no launcher screen
        ComponentName mailApp = new ComponentName("org.example.mail", "org.example.mail.Compose");
        // Implicit intents only match filters that declare CATEGORY_DEFAULT, so without it the
        // mailto intent would not resolve.
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        // The activity must exist in the package manager before a filter can be attached to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        PolicyInfoActivity info = article(page("pages/art/1001.html"));
        assertTrue(shadowOf(info.webView).getWebViewClient().shouldOverrideUrlLoading(info.webView, "mailto:zwgk@example.gov"));
        // The started intent wraps the mailto intent under EXTRA_INTENT, and that inner intent is
        // bound to the package whose filter matched.
        Intent mail = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:zwgk@example.gov", mail.getDataString());
        assertEquals("org.example.mail", mail.getPackage());
    }

    @Test
    public void searchOpensResultsAsPolicyArticlesAndStaysOnItself() {
        String url = page("app/zw/wyzzc/zcnrss/");
        SearchPolicyActivity search = Robolectric.buildActivity(SearchPolicyActivity.class, new Intent().putExtra("url", url)).setup().get();
        WebView web = search.webView;
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        String result = page("pages/art/2002.html");
        // Result articles open PolicyInfoActivity, while the search URL itself stays in this
        // WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, result));
        Intent info = shadowOf(search).getNextStartedActivity();
        assertEquals(PolicyInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(result, info.getStringExtra("url"));
        assertFalse(client.shouldOverrideUrlLoading(web, url));
        assertNull(startedClass(search));

        // A spreadsheet link goes out as an implicit ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(web, page("files/list.xls")));
        assertEquals(Intent.ACTION_VIEW, startedClass(search));
        // The same kind of article path with device=app opens FocusNewsInfoActivity instead of
        // PolicyInfoActivity.
        assertTrue(client.shouldOverrideUrlLoading(web, page("pages/art/1001.html?device=app")));
        assertEquals(FocusNewsInfoActivity.class.getName(), startedClass(search));
        // This test registers no mail app, so the mailto link ends in the no-client message.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:zwgk@example.gov"));
        assertEquals("没有找到可用的邮件客户端", PolicyTestSupport.message(search));

        // Order matters here. A subresource failure changes nothing; a main-frame failure shows
        // the error view, and the onPageFinished after it keeps the WebView hidden. Only after the
        // tap reloads does onPageFinished show the page again.
        PolicyTestSupport.failPage(web, url, false);
        client.onPageFinished(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, search.networkErrorLayout.getVisibility());
        PolicyTestSupport.failPage(web, url);
        assertEquals(View.VISIBLE, search.networkErrorLayout.getVisibility());
        client.onPageFinished(web, url);
        assertEquals(View.GONE, web.getVisibility());
        tap(search.networkErrorLayout);
        client.onPageFinished(web, url);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, search.networkErrorLayout.getVisibility());
    }

    @Test
    public void theGuideHighlightsItsKeywordsAndSizesItsImages() {
        SubscribeGuideActivity guide = Robolectric.buildActivity(SubscribeGuideActivity.class).setup().get();
        assertEquals("订阅指南", ((TextView) guide.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("[注册]", highlighted(guide, guide.text1).toString());
        assertEquals("[政策, 我的订阅, +]", highlighted(guide, guide.text2).toString());
        // The expected height is the display width less 40dp, scaled by 245/351 and truncated: a
        // 702px width gives 490.
        int width = guide.getWindowManager().getDefaultDisplay().getWidth() - CommonUtils.dpToPx(guide, 40);
        assertEquals((int) (width * 245.0 / 351), guide.image4.getLayoutParams().height);
    }

    private static List<String> highlighted(Activity activity, TextView text) {
        // Every ForegroundColorSpan must use colorPrimary, and the text under each is collected in
        // getSpans order.
        Spanned spanned = (Spanned) text.getText();
        List<String> words = new ArrayList<>();
        for (ForegroundColorSpan span : spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)) {
            assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), span.getForegroundColor());
            words.add(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
        }
        return words;
    }

    @Test
    public void aPushClickOpensItsPolicyAndThenTheMainScreen() {
        String url = page("pages/art/2002.html");
        // The body is JSON whose extra.url names the article to open.
        MiPushActivity push = Robolectric.buildActivity(MiPushActivity.class,
                new Intent().putExtra("body", "{\"extra\":{\"url\":\"" + url + "\"}}")).setup().get();
        ShadowActivity.IntentForResult info = shadowOf(push).getNextStartedActivityForResult();
        assertEquals(PolicyInfoActivity.class.getName(), info.intent.getComponent().getClassName());
        assertEquals(url, info.intent.getStringExtra("url"));
        // The article is started for a result with request code 1001. Any result, even
        // RESULT_CANCELED with no data, then starts MainActivity and finishes the push screen.
        assertEquals(1001, info.requestCode);

        shadowOf(push).receiveResult(info.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), startedClass(push));
        assertTrue(push.isFinishing());
    }

    @Test
    public void aBadPushBodyOpensTheMainScreen() {
        // Non-JSON, an object without extra, and a missing body each fall back to MainActivity
        // with request code 1002.
        for (String body : new String[]{"not json", "{}", null}) {
            MiPushActivity push = Robolectric.buildActivity(MiPushActivity.class, new Intent().putExtra("body", body)).setup().get();
            ShadowActivity.IntentForResult main = shadowOf(push).getNextStartedActivityForResult();
            assertEquals(MainActivity.class.getName(), main.intent.getComponent().getClassName());
            assertEquals(1002, main.requestCode);
        }
    }
}
