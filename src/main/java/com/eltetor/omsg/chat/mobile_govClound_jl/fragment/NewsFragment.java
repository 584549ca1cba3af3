/*
 * Shows the web page named by the "url" argument, with pull-to-refresh and a tap-to-retry error
 * panel. initData configures the WebView and installs a client that swaps between content and
 * error panel and routes every other link to a viewer or a news activity. It then loads the page
 * and wires the listeners. Page script can set scrollDisabled through the "android" bridge, and
 * the touch listener applies it on every touch. loadError is shared between the error callback,
 * onPageFinished and the retry tap.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import app.share.AppLog;
import app.share.CommonUtils;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.BaseActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.FocusNewsInfoActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.FocusNewsListActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.widget.ProgressWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NewsFragment extends BaseFragment {

    @BindView(R.id.web_view)
    public ProgressWebView webView;
    @BindView(R.id.smart_refresh_layout)
    public SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.network_error_layout)
    public RelativeLayout networkErrorLayout;

    /**
     * Read from the arguments in initData; shouldOverrideUrlLoading compares links against it, so
     * only this exact address loads inside the WebView.
     */
    public String url;

    /**
     * Set only by a main-frame error and cleared only by the retry tap; while it is true,
     * onPageFinished leaves the error panel in place.
     */
    public boolean loadError; // 网络不佳

    /**
     * Written by page script through NewsJsBridge and read by the touch listener on every touch.
     */
    public boolean scrollDisabled;

    public static NewsFragment newInstance(String url){
        Bundle args = new Bundle();
        args.putString("url", url);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_layout;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);//DOM Storage
        webSettings.setSupportMultipleWindows(false);//是否多窗口
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //设置webView缓存,去除缓存
        webSettings.setUseWideViewPort(true);//是否使用 wide viewport（一个比屏幕宽的布局窗口）。
        webSettings.setLoadWithOverviewMode(true);//是否允许 WebView 使用 overview mode 加载页面。 当启用此设置后，如果一个页面的宽度超过 WebView 的宽度，将会在 screen 上缩小到适合 WebView 的宽度。
        webSettings.setBuiltInZoomControls(false); //是否使用内置的缩放机制，禁用网页内放大缩小
        webSettings.setSavePassword(false);//是否保存密码
        webSettings.setAllowFileAccess(false);//是否允许在 WebView 中访问文件
        webSettings.setJavaScriptEnabled(true);//支持javaScript

        /**
         * 安全性配置操作
         * removeJavascriptInterface 方法进行Webview的移除
         * */
        webView.removeJavascriptInterface("searchBoxJavaBridge");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // Page script reaches the bridge as window.android, and only its @JavascriptInterface
        // methods are callable.
        webView.addJavascriptInterface(new NewsJsBridge(),"android");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgress();
                if (!loadError) {
                    if (smartRefreshLayout != null) {
                        smartRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    if (networkErrorLayout != null) {
                        networkErrorLayout.setVisibility(View.GONE);
                    }
                }
                // finishRefresh runs whether or not the load failed, so a pull-to-refresh spinner
                // always stops.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                AppLog.error(className, "onReceivedError");
                // Only the page itself counts; a failed image or script leaves it shown.
                if (request.isForMainFrame()) {
                    loadError = true;
                    showNetworkError();
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default implementation passes the request's URL on to the String overload
                // below, where the routing is done.
                return super.shouldOverrideUrlLoading(view, request);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String wUrl) {
                // Example: a link to a document file opens in a viewer through
                // BaseActivity.startViewer. Any other link containing device=app opens
                // FocusNewsInfoActivity, and every other different address opens
                // FocusNewsListActivity. In each case returning true keeps the WebView on its own
                // page.
                if (!wUrl.equals(url)) {
                    if (CommonUtils.isDocumentFile(wUrl)) {
                        Uri uri = Uri.parse(wUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        ((BaseActivity) getActivity()).startViewer(intent);
                        return true;
                    }
                    Intent intent;
                    if (wUrl.contains("device=app")) {
                        intent = new Intent(getActivity(), FocusNewsInfoActivity.class);
                    } else {
                        intent = new Intent(getActivity(), FocusNewsListActivity.class);
                    }
                    intent.putExtra("url", wUrl);
                    startActivity(intent);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, wUrl);
                }
            }
        });

        // newInstance always puts the "url" key, so this holds the address the fragment was
        // created with.
        url = getArguments().getString("url");
        AppLog.debug(className, url);
        webView.loadUrl(url);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the WebView still handle the touch; the call only tells
                // ancestors such as the refresh layout whether they may intercept the gesture.
                webView.requestDisallowInterceptTouchEvent(scrollDisabled);
                return false;
            }
        });

        bindListeners();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        // Pull-to-refresh reloads without clearing loadError, so after a main-frame error only the
        // retry panel tap restores the content view.
        smartRefreshLayout.setOnRefreshListener(refreshLayout ->
                webView.reload()
        );
        // loadError is cleared before reloading so that the next onPageFinished can show the
        // content again, unless another main-frame error sets it.
        networkErrorLayout.setOnClickListener(v -> {
            showProgress();
            loadError = false;
            webView.reload();
        });
    }

    /**
     * Stops any progress indicator and swaps the refresh layout for the retry panel.
     */
    private void showNetworkError() {
        dismissProgress();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setVisibility(View.GONE);
        }
        if (networkErrorLayout != null) {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both methods store the passed value in scrollDisabled, where true stops ancestors from
     * intercepting touches on the WebView.
     */
    public class NewsJsBridge {
        @JavascriptInterface
        public void disableScroll(boolean enable) {
            AppLog.debug(className, enable + "");
            scrollDisabled = enable;
        }

        @JavascriptInterface
        public void operatorCallChange(boolean enable) {
            AppLog.debug(className, enable + "");
            scrollDisabled = enable;
        }
    }
}
