/*
 * Shows a column list page in a WebView and labels the toolbar with the page's ColumnName meta
 * tag. fetchColumnName reads that tag with Jsoup on a new thread and hands it to the main thread
 * through the Handler. Links to other pages carrying "device=app" open FocusNewsInfoActivity with
 * that URL. Other document-file links open an outside viewer, and the rest load in place and start
 * a new column-name fetch. Without a network connection at start, only the error layout is shown.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import app.share.CommonUtils;
import app.share.StatusBarUtil;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.widget.ProgressWebView;

import org.jsoup.Jsoup;

import java.io.IOException;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FocusNewsListActivity extends BaseActivity {

    @BindView(R.id.web_view)
    public ProgressWebView webView;
    @BindView(R.id.network_error_layout)
    public RelativeLayout networkErrorLayout;
    /**
     * The intent URL; links are compared with it, not with the page currently shown, so a link
     * back to it loads in place.
     */
    public String url;
    /**
     * Written by the worker thread before the message is posted and read in handleMessage on the
     * main thread.
     */
    public String columnName;
    public boolean loaded;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                // A name of at most five characters is shown; a longer or empty one clears the
                // title, so a six-character name gives an empty toolbar title.
                if(!TextUtils.isEmpty(columnName) && columnName.length() <= 5){
                    setToolbarTitle(columnName);
                }else {
                    setToolbarTitle("");
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.focus_news_list_layout;
    }

    @Override
    public void initViews() {
        setBackButton();
        StatusBarUtil.setTranslucent(FocusNewsListActivity.this);
        StatusBarUtil.setLightMode(FocusNewsListActivity.this, true);
        // Returns before the URL is read or the WebView is set up, so the page is not loaded;
        // setBackButton has already run, so the arrow still works.
        if(!CommonUtils.isNetworkConnected(FocusNewsListActivity.this)){
            networkErrorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            return;
        }
        url = getIntent().getStringExtra("url");
        // 在解析html之前，获取到页面的title用于显示
        new Thread(() -> {
            // 先从html中拿到栏目名信息
            fetchColumnName(url);
        }).start();
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true); // 开启DOM
        webSettings.setSupportMultipleWindows(false); //不支持多窗口
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        // 这个是设置Viewport的行为，可以让webview中的html表现的行为和在pc上的浏览器一样
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The "device=app" check comes first, so a document link carrying that marker
                // opens the article screen rather than a viewer.
                if(!url.equals(FocusNewsListActivity.this.url) && url.contains("device=app")){
                    Intent intent = new Intent(FocusNewsListActivity.this, FocusNewsInfoActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return true;
                }else if(!url.equals(FocusNewsListActivity.this.url) && CommonUtils.isDocumentFile(url)){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startViewer(intent);
                    return true;
                }else{
                    new Thread(() -> {
                        // 先从html中拿到栏目名信息
                        fetchColumnName(url);
                    }).start();
                }
                // For the remaining links super returns false and the WebView loads them, while
                // the column name of the new page is fetched in parallel.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void setBackButton() {
        super.setBackButton();
        // Replaces the base back-arrow action so it walks the WebView history before closing;
        // initViews calls it before the network check.
        toolbar.setNavigationOnClickListener((view) -> {
            if(webView.canGoBack()){
                webView.goBack();
            }else {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if(item.getItemId() == R.id.close){
            // The close item finishes at once, skipping any WebView history the back arrow would
            // walk.
            FocusNewsListActivity.this.finish();
        }
        // True is returned for every item, so none reaches the superclass handler.
        return true;
    }

    private void fetchColumnName(String url){
        // Only http and https URLs are fetched; for other schemes, and when the page has no
        // ColumnName meta, no message is sent and the toolbar keeps its earlier title.
        if(url.startsWith("http://") || url.startsWith("https://")){
            try {
                Document document = Jsoup.connect(url).get();
                Elements newsTitleMeta = document.select("meta[name=ColumnName]");
                if(newsTitleMeta.size() > 0){
                    Element element = newsTitleMeta.get(0);
                    columnName = element.attr("content");
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            } catch (IOException ex){
                // A failed fetch is only logged and leaves the title as it was.
                ex.printStackTrace();
            }
        }
    }
}
