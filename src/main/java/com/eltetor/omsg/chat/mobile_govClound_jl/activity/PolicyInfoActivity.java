/*
 * Displays a policy article in a WebView, loaded from the URL passed in the intent, and reveals a
 * bottom bar with share and phone-consultation entries once the article's details are known. The
 * details reach the shared title, content, telephone, telephones and unitName fields in two ways:
 * page JavaScript calls the ShareJsBridge methods, and after every finished page a background
 * thread fetches the same address with Jsoup and reads its meta tags. Neither path touches views
 * directly; both post message codes to handler, which changes visibility on the main thread.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.share.AppLog;
import app.share.CommonUtils;
import app.share.ShareUtils;
import app.share.StatusBarUtil;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.fragment.CallDialogFragment;
import com.eltetor.omsg.chat.mobile_govClound_jl.widget.ProgressWebView;
import com.umeng.socialize.UMShareAPI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;

import org.jsoup.nodes.Element;

import analytics.AnalyticsEventBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.Analytics;

import permission.PermissionCallback;
import permission.PermissionHelper;
import permission.PermissionRequest;

/**
 * 政策情報閲覧アクティビティ
 */
public class PolicyInfoActivity extends BaseActivity {

    @BindView(R.id.web_view)
    public ProgressWebView webView;
    @BindView(R.id.content_layout)
    public RelativeLayout contentLayout;
    @BindView(R.id.network_error_layout)
    public RelativeLayout networkErrorLayout;
    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;
    @BindView(R.id.share_layout)
    public LinearLayout shareLayout;
    @BindView(R.id.consultation_layout)
    public LinearLayout consultationLayout;
    @BindView(R.id.line)
    public View line;
    public String title; // タイトル
    public String content; // 内容
    public String url; // 記事URL
    /**
     * Numbers supplied by page JavaScript through unitInfo; when the first entry is non-empty,
     * they take precedence over telephone in click.
     */
    public String[] telephones; // 電話番号1
    /**
     * Number read from the page's tel meta tag by parseHtml; it is empty when the tag is absent
     * and is used only when telephones gives nothing.
     */
    public String telephone; // 電話番号2
    public String unitName; // ユニット名
    /**
     * Set only by main-frame errors and cleared only by the retry tap, so while it is true every
     * onPageFinished keeps the error layout showing.
     */
    public boolean loadFailed; // 読み込み失敗の有無

    /**
     * レイアウトIDを取得します
     *
     * @return レイアウトID
     */
    @Override
    public int getLayoutId() {
        return R.layout.policy_info_layout;
    }

    /**
     * View部品の初期化
     */
    @Override
    public void initViews() {
        setBackButton();

        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this, true);
        showTitleRes(R.string.policy_detail);

        // The article address is reused for loading, the Jsoup fetch, sharing and the call dialog,
        // and it keeps the article itself from being handed to an external viewer.
        url = getIntent().getStringExtra("url");

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSettings.setSupportMultipleWindows(false); // 不能打开新窗口
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // WebView不再使用缓存
        //自适应屏幕
        webSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        //缩放操作
        webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setSavePassword(false);     // 禁用保存密码
        webSettings.setAllowFileAccess(false);  // 禁用文件访问
        webSettings.setJavaScriptEnabled(true); // 启用js
        webView.removeJavascriptInterface("searchBoxJavaBridge");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Page scripts reach ShareJsBridge as window.android; WebView calls these methods on its
        // own background thread, which is why they only set fields and post to handler.
        webView.addJavascriptInterface(new ShareJsBridge(), "android"); //JS调用全局方法名为android.xxx

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgress();
                if (!loadFailed) {
                    contentLayout.setVisibility(View.VISIBLE);
                    networkErrorLayout.setVisibility(View.GONE);
                }
                // The network fetch cannot run on the main thread. The url parameter here is the
                // finished page's address and shadows the field, so after in-page navigation the
                // latest page's meta values replace the earlier ones.
                new Thread(() -> parseHtml(url)).start();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only failures of the main document count; a broken image or script inside an
                // otherwise loaded page leaves the content shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request.isForMainFrame()) {
                        loadFailed = true;
                        showNetworkError();
                    }
                } else {
                    loadFailed = true;
                    showNetworkError();
                }

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // The default implementation of this overload forwards to the String overload below,
            // so its link rules apply on newer platforms too.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            // The rules are tried in order. A document link other than the article itself opens in
            // an external viewer. A link whose text starts with the mailto: prefix at position 0
            // goes to the mail helper. Links to the weibo share endpoint are swallowed. Returning
            // true stops the WebView from loading the link, and any other link loads normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(!url.equals(PolicyInfoActivity.this.url) && CommonUtils.isDocumentFile(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startViewer(intent);
                    return true;
                } else if (url.indexOf("mailto:") == 0) {
                    AppLog.log(tag, "url:" + url);
                    CommonUtils.sendEmail(PolicyInfoActivity.this, url);
                    return true;
                } else if (url.contains("service.weibo.com/share/share.php")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Close ends the whole screen at once, unlike back, which first walks the page history;
        // every item returns true as handled.
        if (item.getItemId() == R.id.close) {
            finish();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name, so start and end
        // share one page key.
        Analytics.getListener().onPageStart(PolicyInfoActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Map<String, Object> infoParams = new AnalyticsEventBuilder()
                .setPageName(PolicyInfoActivity.class.getSimpleName())
                .build();
        Analytics.getListener().onPageEnd(
                PolicyInfoActivity.class.getSimpleName(), infoParams);
    }

    @Override
    public void setBackButton() {
        super.setBackButton();
        // Replaces the base-class listener so the toolbar arrow behaves like the hardware back
        // key: it goes back in web history when possible and otherwise closes the screen.
        toolbar.setNavigationOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
    }

    /**
     * Called from shareParameter once the page reports its title. The article URL is wrapped in a
     * JSON object and sent as a string under se_ex, together with the page name and title.
     */
    private void trackPageView(String title) {
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Map<String, Object> exPrams = new AnalyticsEventBuilder()
            .setPageName(PolicyInfoActivity.class.getSimpleName())
            .setTitle(title)
            .addParam("se_ex", object.toString()).build();
        Analytics.getListener().onTrack("C0030", exPrams);
    }

    /**
     * ネットワークエラーの表示
     */
    private void showNetworkError() {
        contentLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Created during activity construction on the main thread, so with no looper given it runs its
     * messages there. Code 0 sets the toolbar title, 1 reveals the share entry and 2 reveals the
     * consultation entry.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                setToolbarTitle(title);
            } else if (msg.what == 1) {
                bottomLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                // The divider appears only when both entries are visible, so whichever of codes 1
                // and 2 arrives second turns it on. For example, 2 then 1 first shows consultation
                // alone, then adds share plus the line.
                if (consultationLayout.getVisibility() == View.VISIBLE) {
                    line.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 2) {
                bottomLayout.setVisibility(View.VISIBLE);
                consultationLayout.setVisibility(View.VISIBLE);
                if (shareLayout.getVisibility() == View.VISIBLE) {
                    line.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Runs on the background thread started by onPageFinished and downloads the page again,
     * independent of what the WebView rendered. A meta tag missing from this page resets its field
     * to an empty string, clearing any value left by an earlier page.
     */
    private void parseHtml(String url) {
        AppLog.log(tag, "jsoupData");
        try {
            // 解析url页面
            Element document = Jsoup.connect(url).get();
            ArrayList<Element> titleMeta = document.select("meta[name=ArticleTitle]");
            if (titleMeta.size() > 0) {
                title = titleMeta.get(0).attr("content");
            } else {
                title = "";
            }
            ArrayList<Element> contentMeta = document.select("meta[name=DOCCONTENT]");
            if (contentMeta.size() > 0) {
                // Line breaks are removed and the edges trimmed before content is logged and later
                // shared.
                content = contentMeta.get(0).attr("content").replaceAll("\n", "").trim();
                AppLog.log(tag, content);
            } else {
                content = "";
            }
            ArrayList<Element> telMeta = document.select("meta[name=tel]");
            if (telMeta.size() > 0) {
                telephone = telMeta.get(0).attr("content").replaceAll("\n", "").trim();
                AppLog.log(tag, telephone);
            } else {
                telephone = "";
            }

            // Share is offered only when both title and content are present, the same rule that
            // shareParameter applies.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                handler.sendEmptyMessage(1);
            }

            if (!TextUtils.isEmpty(telephone)) {
                handler.sendEmptyMessage(2);
            }

            // Done after the checks above, so the placeholder space cannot unlock sharing by
            // itself, while share still receives non-empty content.
            if (TextUtils.isEmpty(content)) {
                content = " ";
            }
        } catch (IOException e) {
            // A failed fetch is only logged; the fields keep their earlier values and this call
            // reveals no bar entries.
            e.printStackTrace();
        }
    }

    @OnClick({R.id.share_layout, R.id.network_error_layout, R.id.consultation_layout})
    public void click(View v) {
        switch (v.getId()) {
            // Shares whatever title, content and url hold at tap time, from either the bridge or
            // parseHtml, whichever wrote last.
            case R.id.share_layout:
                ShareUtils.share(this, title, content, url, "", 1, "");
                break;
            case R.id.network_error_layout:
                showProgress();
                // Clearing loadFailed before reload lets the next onPageFinished swap the error
                // layout back to content, unless the reload fails again.
                loadFailed = false;
                webView.reload();
                break;
            case R.id.consultation_layout:
                // The first number from the page script wins over the meta-tag number. Each path
                // asks for the call permission first, opens the call dialog only when it is
                // granted, and does nothing on denial.
                if (telephones != null && !TextUtils.isEmpty(telephones[0])) {
                    PermissionHelper.with(this)
                        .request(new PermissionRequest.Builder()
                            .permissions(Manifest.permission.CALL_PHONE)
                            .build(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                String tel = String.format(getString(R.string.tel_consultation), unitName);
                                CallDialogFragment.newInstance(telephones[0],
                                    tel, title, url).show(
                                    getSupportFragmentManager(), getClass().getName());
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {

                            }
                        });

                } else if (!TextUtils.isEmpty(telephone)) {
                    PermissionHelper.with(this)
                        .request(new PermissionRequest.Builder()
                            .permissions(Manifest.permission.CALL_PHONE)
                            .build(), new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                String tel = String.format(getString(R.string.tel_consultation), unitName);
                                CallDialogFragment.newInstance(telephone,
                                    tel, title, url).show(
                                    getSupportFragmentManager(), getClass().getName());
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {

                            }
                        });

                } else {
                    showMessageDialog("暂无联系方式，我们会尽快维护");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the UMShare SDK so share flows started from share_layout
        // can report back.
        UMShareAPI.get(PolicyInfoActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 物理画面のバックボタンを制御します
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Methods exposed to page JavaScript under the name android. They run off the main thread, so
     * views change only through handler messages.
     */
    public class ShareJsBridge {

        /**
         * 分享参数回调
         *
         * @param title   标题
         * @param content 内容
         */
        @JavascriptInterface
        public void shareParameter(String title, String content) {
            // Overwrites any values parseHtml may have written; whichever path runs last decides
            // what share sends.
            PolicyInfoActivity.this.title = title;
            PolicyInfoActivity.this.content = content;
            trackPageView(title);
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                handler.sendEmptyMessage(1);
            }
        }

        /**
         * 获取单位电话、单位名称
         *
         * @param tel      单位电话
         * @param unitName 单位名称
         */
        @JavascriptInterface
        public void unitInfo(String[] tel, String unitName) {
            AppLog.log(tag, "unitName:" + unitName);
            AppLog.log(tag, "tel:" + Arrays.toString(tel));
            // Stored even when null or empty; the consultation entry is revealed only when the
            // first number is non-empty.
            telephones = tel;
            PolicyInfoActivity.this.unitName = unitName;
            if(tel!=null&&!TextUtils.isEmpty(tel[0])){
                handler.sendEmptyMessage(2);
            }
        }
    }
}
