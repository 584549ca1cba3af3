/*
 * Shows a policy search page in a WebView and sends each tapped link to its own screen. The start
 * address comes from the "url" extra. Document files open in an external viewer and mailto links
 * open email. Links with "device=app" open FocusNewsInfoActivity, and every other link except the
 * start page opens PolicyInfoActivity, so the WebView itself only shows pageUrl. The loadFailed
 * flag links onReceivedError, onPageFinished and the retry click, which keeps the error layout up
 * after a main-document failure. The page reports keywords through the "android" JavaScript
 * object, and back navigation walks the WebView history first.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import app.share.AppLog;
import app.share.StatusBarUtil;
import app.share.CommonUtils;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.widget.ProgressWebView;

import java.util.Map;

import sdk.core.Analytics;

import analytics.AnalyticsEventBuilder;

/**
 * 政策搜索页面
 */
public class SearchPolicyActivity extends BaseActivity {
    @BindView(R.id.web_view)
    public ProgressWebView webView;
    @BindView(R.id.network_error_layout)
    public RelativeLayout networkErrorLayout;

    public Intent intent;
    /**
     * Start address, compared in shouldOverrideUrlLoading to decide which links leave this page.
     */
    public String pageUrl;
    /**
     * Set by onReceivedError for the main document and cleared only by a retry tap. While it is
     * true, onPageFinished keeps the error view showing.
     */
    public boolean loadFailed;

    @Override
    public int getLayoutId() {
        return R.layout.search_policy_layout;
    }

    @Override
    public void initViews() {
        setBackButton();

        StatusBarUtil.setTranslucent(this);
        showTitleRes(R.string.search_policy);

        intent = getIntent();
        pageUrl = intent.getStringExtra("url");

        WebSettings webSettings = webView.getSettings();
        // 支持DOM存储
        webSettings.setDomStorageEnabled(true);
        // 不支持在父窗口中打开新窗口
        webSettings.setSupportMultipleWindows(false);
        //设置 缓存模式为不缓存,且网络获取最新数据
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 不支持缩放
        webSettings.setBuiltInZoomControls(false);
        // 禁止保存密码
        // 禁止访问文件系统
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        // 可以使用js
        webSettings.setJavaScriptEnabled(true);
        // 移除系统注入的js接口
        webView.removeJavascriptInterface("searchBoxJavaBridge");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // 获取政策搜索的关键字加到js接口
        webView.addJavascriptInterface(new PolicySearchBridge(), "android");

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url){
                super.onPageFinished(view, url);
                // A successful load, or a successful retry once click has cleared the flag, hides
                // the progress and error views and shows the page.
                if (!loadFailed) {
                    dismissProgress();
                    networkErrorLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Only a failed main document counts, not a broken image or script. Set this before
                // showing the error view, so the onPageFinished that follows the failure doesn't
                // hide it again.
                if (request.isForMainFrame()) {
                    loadFailed = true;
                    showNetworkErrorView();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Passes straight to the framework default, which calls the String overload below
                // with the request's URL.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The document test runs first, so a document link with "device=app" still opens
                // the viewer. The start page is never handed off.
                if (!url.equals(pageUrl) && CommonUtils.isDocumentFile(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startViewer(intent);
                    return true;
                }
                else if(url.indexOf("mailto:") == 0) {
                    AppLog.log(tag, "url:" + url);
                    CommonUtils.sendEmail(SearchPolicyActivity.this, url);
                    return true;

                }
                else {
                    if (url.contains("device=app")) {
                        Intent intent = new Intent(SearchPolicyActivity.this, FocusNewsInfoActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        return true;
                    }
                    if (!url.equals(pageUrl)) {
                        Intent intent = new Intent(SearchPolicyActivity.this, PolicyInfoActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                        return true;
                    }
                    // Only pageUrl itself reaches here, and the default false lets the WebView
                    // load it.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        webView.loadUrl(pageUrl);
    }

    @OnClick({R.id.network_error_layout})
    public void click(View view) {
        if (view.getId() == R.id.network_error_layout) {
            // The flag is cleared before reload() so a successful reload's onPageFinished can hide
            // the error view. A repeated failure sets it again.
            showProgress();
            loadFailed = false;
            webView.reload();
        }
    }

    @Override
    public void setBackButton() {
        super.setBackButton();

        // Overrides the base listener. webView is read at tap time, so it only needs to be bound
        // by the first tap.
        toolbar.setNavigationOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the close item finishes the page, but the method returns true for every item.
        if (item.getItemId() == R.id.close) {
            finish();
        }

        return true;
    }

    /**
     * 显示网络错误视图
     */
    private void showNetworkErrorView() {
        // Reached only from onReceivedError on a main-frame failure. It ends the progress from the
        // first load or from a retry.
        dismissProgress();
        webView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
    }

    // 政策搜索关键字js接口调用对象
    public class PolicySearchBridge {
        @JavascriptInterface
        public void sarchKey(String key){
            Map<String, Object> maps = new AnalyticsEventBuilder()
                    .setPageName(SearchPolicyActivity.this.getClass().getSimpleName())
                    .setKeyword(key)
                    .setEventName("政策搜索")
                    .setFlag(true)
                    .build();
            Analytics.getListener().onTrack("C0035", maps);
        }
    }
}
