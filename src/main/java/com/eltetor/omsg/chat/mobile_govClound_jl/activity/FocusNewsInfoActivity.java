/*
 * Shows a news article in a WebView and adds collect and share buttons for it. Each time a page
 * finishes loading, parseArticle downloads the same URL again with Jsoup on a new thread and reads
 * meta tags into the news fields. It then posts a code to the Handler, which sets the bottom-bar
 * buttons on the main thread, logs a view event and asks the server whether the article is
 * collected. The collect button sends a signed JSON add or cancel request through Retrofit and
 * RxJava, chosen by the collected flag. The static sourceUrl follows navigation and is the URL
 * that sharing, collecting and analytics report.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.share.TimeUtil;
import app.share.AppLog;
import app.share.CommonUtils;
import app.share.ShareUtils;
import app.share.StatusBarUtil;
import app.share.UserPreferences;
import app.share.WebChromeListener;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.widget.ProgressWebView;
import com.umeng.socialize.UMShareAPI;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jsoup.Jsoup;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import io.reactivex.schedulers.Schedulers;

import analytics.AnalyticsEventBuilder;

import com.google.gson.Gson;

import org.jsoup.nodes.Document;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.core.Analytics;

import app.net.api.BaseResultFunc;
import app.net.api.RetrofitManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class FocusNewsInfoActivity extends BaseActivity {

    @BindView(R.id.web_view)
    public ProgressWebView webView;
    @BindView(R.id.collection_icon)
    public ImageView collectionIcon;
    @BindView(R.id.collection_layout)
    public LinearLayout collectionLayout;
    @BindView(R.id.share_layout)
    public LinearLayout shareLayout;
    @BindView(R.id.network_error_layout)
    public RelativeLayout networkErrorLayout;
    @BindView(R.id.content_layout)
    public RelativeLayout contentLayout;
    @BindView(R.id.bottom_layout)
    public LinearLayout bottomLayout;

    /**
     * The news fields are filled only by parseArticle from the page's meta tags, on a worker
     * thread, and are read on the main thread by the share and collect actions.
     */
    public String newsTitle;
    public String newsAbstract;
    public String newsImgUrl;
    public String releaseTime;
    public String releaseDepartment;
    public String columnType;
    /**
     * Static, so it is shared by every instance of this activity; it starts as the intent's "url"
     * extra and is replaced by each URL the WebView navigates to or finishes loading.
     */
    public static String sourceUrl;
    public String newsId;
    /**
     * Set from the server status and by a successful add or cancel; it decides whether a collect
     * click sends an add or a cancel request, and starts false, so a click before the status check
     * answers sends an add.
     */
    public boolean collected;
    /**
     * Set by a main-frame load error and cleared only by the retry click, so onPageFinished, which
     * also runs after a failed load, leaves the error layout in place.
     */
    public boolean loadFailed;
    public long startTimeMillis = System.currentTimeMillis();
    /**
     * Created in a field initializer on the main thread, so the no-argument Handler uses the main
     * looper and these view changes run there even though parseArticle posts from a worker thread.
     * Codes: 0 shows both buttons, 1 hides the bar, 2 shows share only, 3 shows collect only.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                bottomLayout.setVisibility(View.VISIBLE);
                collectionLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
            }else if(msg.what == 1){
                bottomLayout.setVisibility(View.GONE);
            }else if(msg.what == 2){
                bottomLayout.setVisibility(View.VISIBLE);
                collectionLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
            }else if(msg.what == 3){
                bottomLayout.setVisibility(View.VISIBLE);
                collectionLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.focus_news_info_layout;
    }

    @Override
    public void initViews() {
        setBackButton();
        StatusBarUtil.setTranslucent(FocusNewsInfoActivity.this);
        StatusBarUtil.setLightMode(FocusNewsInfoActivity.this, true);
        showTitleRes(R.string.news_info_title);
        sourceUrl = getIntent().getStringExtra("url");
        AppLog.log(tag, "url:" + sourceUrl);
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
        // JavaScript is enabled, and any object registered under these three interface names is
        // removed so page scripts cannot call it.
        webView.removeJavascriptInterface("searchBoxJavaBridge");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setCustomWebChromeClient(new WebChromeListener(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                AppLog.log(tag, title);
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page shown, also after going back through the history.
                sourceUrl = url;
                dismissProgress();
                if(!loadFailed){
                    contentLayout.setVisibility(View.VISIBLE);
                    networkErrorLayout.setVisibility(View.GONE);
                }
                // The bar is hidden on every finished page, history steps included, and shown
                // again only when parseArticle posts its code, so buttons for the previous article
                // do not stay up for the new one.
                bottomLayout.setVisibility(View.GONE);
                // 接着，加载完毕之后，先从html中拿到数据
                new Thread(() -> {
                    // Runs off the main thread because Jsoup's get is a blocking network request;
                    // it is a second download of the page, separate from the one the WebView made.
                    parseArticle(url);
                }).start();
            }

            @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Only a failure of the top-level page shows the error layout; a failed image,
                    // script or frame inside the page is ignored.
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


            // The framework's default for this overload turns the request into its URL string and
            // calls the String overload below, so both paths reach the same checks.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Compared with the current page so that a page which is itself a document file
                // still loads in the WebView; any other document link goes to an outside viewer
                // and the WebView does not load it.
                if(!url.equals(sourceUrl) && CommonUtils.isDocumentFile(url)){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startViewer(intent);
                    return true;
                }else if(url.indexOf("mailto:") == 0){
                    AppLog.log(tag, "url:" + url);
                    CommonUtils.sendEmail(FocusNewsInfoActivity.this, url);
                    return true;
                }else{
                    // Recorded before the load starts so share and collect already use the new
                    // URL; onPageFinished sets it again with the URL that actually finished.
                    sourceUrl = url;
                }
                // For these links super returns false, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.loadUrl(sourceUrl);
        if(toolbar != null) {
            // The toolbar arrow steps back through the WebView history first and closes the
            // activity only when there is no earlier page, matching onBackPressed.
            toolbar.setNavigationOnClickListener((view) -> {
                if(webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
            });
        }
    }

    /**
     * Used only for main-frame load errors; onPageFinished reverses it once loadFailed is false
     * again.
     */
    private void showNetworkError(){
        contentLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
    * 检查是否已经收藏
    */
    private void checkCollectionStatus(){
        // Without a logged-in user there is nothing to query, so the icon is left unchanged.
        if(TextUtils.isEmpty(userId)){
            return ;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // newsId comes from the IDCode meta tag of the current page and may be null when the page
        // has none.
        map.put("newsId", newsId);
        //收藏来源(1-设备，2-门户)
        map.put("collectSource", "1");
        //请求参数区域代码
        map.put("region", "220000");
        RetrofitManager.getInstance().getService()
                .getCollectStatus(map)
                .map(new BaseResultFunc<>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    dismissProgress();
                    // Only the status string "1" counts as collected; any other value, or a
                    // missing status, sets the uncollected icon.
                    collected = "1".equals(result.get("status"));
                    if(collected){
                        collectionIcon.setBackgroundResource(R.mipmap.news_detail_coll_sel);
                    }else{
                        collectionIcon.setBackgroundResource(R.mipmap.news_detail_coll);
                    }
                }, (throwable) -> {
                    dismissProgress();
                    throwable.printStackTrace();
                });
    }

    @OnClick({R.id.collection_layout, R.id.share_layout, R.id.network_error_layout})
    public void click(View view){
        switch (view.getId()){
            case R.id.collection_layout:
                //未登录跳转到统一认证
                if(TextUtils.isEmpty(userId)){
                    showLoginDialog();
                }else{
                    // se_ex is only analytics data attached to the success event; building it here
                    // records the URL and the decrypted nickname as they are at click time.
                    JSONObject se_ex = new JSONObject();
                    try {
                        se_ex.put("url", sourceUrl);//其他用户标识
                        se_ex.put("name", UserPreferences.getDecrypted(FocusNewsInfoActivity.this, "name"));//收藏时的用户昵称
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(collected){
                        removeCollection(se_ex);
                    }else{
                        addCollection(se_ex);
                    }
                }
                break;
            case R.id.share_layout:
                // Shares the current sourceUrl with the title, abstract, image and column type
                // read from the meta tags; once parseArticle has run, the abstract is at least a
                // single space.
                ShareUtils.share(FocusNewsInfoActivity.this, newsTitle, newsAbstract, sourceUrl, newsImgUrl, 0, columnType);
                break;
            case R.id.network_error_layout:
                showProgress();
                // Cleared before the reload so the coming onPageFinished can show the content
                // again; a new main-frame error during the reload sets it back.
                loadFailed = false;
                webView.reload();
                break;
        }
    }

    /**
     * Sends a signed add request; on success it marks the article collected, switches the icon and
     * tracks event C0041, and on failure shows the error message in a dialog.
     */
    private void addCollection(JSONObject se_ex){
        showProgress();
        Map<String, String> map = new HashMap<>();
        // Empty or null values are left out of the request rather than sent empty. A page with no
        // DOCCONTENT meta still sends newsAbstract, because parseArticle replaces an empty
        // abstract with a single space, which TextUtils.isEmpty does not count as empty.
        if(!TextUtils.isEmpty(userId)){
            map.put("userId", userId);
        }
        if(!TextUtils.isEmpty(newsTitle)){
            map.put("newsTitle", newsTitle);
        }
        if(!TextUtils.isEmpty(newsId)){
            map.put("newsId", newsId);
        }
        if(!TextUtils.isEmpty(newsAbstract)){
            map.put("newsAbstract", newsAbstract);
        }
        if(!TextUtils.isEmpty(sourceUrl)){
            map.put("newsUrl", sourceUrl);
        }
        if(!TextUtils.isEmpty(newsImgUrl)){
            map.put("newsImgUrl", newsImgUrl);
        }
        if(!TextUtils.isEmpty(releaseTime)){
            map.put("newsReleaseTime", releaseTime);
        }
        if(!TextUtils.isEmpty(releaseDepartment)){
            map.put("newsReleaseDepartment", releaseDepartment);
        }
        //收藏来源(1-设备，2-门户)
        map.put("collectSource", "1");
        //请求参数区域代码
        map.put("region", "220000");
        // Sign parameters are added using the current timestamp and a 10-character string from
        // randomString. The token is derived from the sign string and put into the map only
        // afterwards, so the token itself is not part of what is signed.
        Map<String, String> parameters = CommonUtils.addSignParams(TimeUtil.currentTimestamp(), CommonUtils.randomString(10), map);
        String signString = CommonUtils.buildSignString(parameters, null);
        String token = CommonUtils.getToken(signString);
        parameters.put("token", token);
        String json = new Gson().toJson(parameters);
        // The signed map, token included, goes out as a JSON request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().getService()
                .addCollect(requestBody)
                .map(new BaseResultFunc<>(FocusNewsInfoActivity.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    // Progress is dismissed first in both callbacks so the spinner from
                    // showProgress does not outlive the request.
                    dismissProgress();
                    collected = true;
                    collectionIcon.setBackgroundResource(R.mipmap.news_detail_coll_sel);
                    Map<String, Object> analyticMap = new AnalyticsEventBuilder()
                            .setPageName("要闻详情")
                            .setCode("C01")
                            .setTitle(newsTitle)
                            .setEventName("要闻收藏")
                            .setEventDesc("点击要闻收藏")
                            .setColumnType(columnType)
                            .setFlag(true)
                            .addParam("se_ex", se_ex.toString())
                            .build();
                    Analytics.getListener().onTrack("C0041", analyticMap);
                }, (throwable) -> {
                    dismissProgress();
                    throwable.printStackTrace();
                    showMessageDialog(throwable.getMessage());
                });
    }

    /**
     * Sends a cancel request signed the same way, with userId and newsId always put into the map.
     * On success it broadcasts the "refresh" action, clears collected and tracks event C0042; a
     * failure is only logged, with no dialog, and the icon keeps showing collected.
     */
    private void removeCollection(JSONObject se_ex){
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("newsId", newsId);
        //收藏来源(1-设备，2-门户)
        map.put("collectSource", "1");
        //请求参数区域代码
        map.put("region", "220000");
        Map<String, String> parameters = CommonUtils.addSignParams(TimeUtil.currentTimestamp(), CommonUtils.randomString(10), map);
        String signString = CommonUtils.buildSignString(parameters, null);
        String token = CommonUtils.getToken(signString);
        parameters.put("token", token);
        String json = new Gson().toJson(parameters);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().getService()
                .cancelCollect(requestBody)
                .map(new BaseResultFunc<>(FocusNewsInfoActivity.this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> {
                    dismissProgress();
                    Intent refreshIntent = new Intent();
                    refreshIntent.setAction("refresh");
                    // Sent only after a successful cancel; adding a collection sends no such
                    // broadcast.
                    sendBroadcast(refreshIntent);
                    collected = false;
                    collectionIcon.setBackgroundResource(R.mipmap.news_detail_coll);
                    Map<String, Object> analyticMap = new AnalyticsEventBuilder()
                            .setPageName("要闻详情")
                            .setCode("C01")
                            .setTitle(newsTitle)
                            .setEventName("取消收藏")
                            .setEventDesc("点击取消收藏")
                            .setColumnType(columnType)
                            .setFlag(true)
                            .addParam("se_ex", se_ex.toString())
                            .build();
                    Analytics.getListener().onTrack("C0042", analyticMap);
                }, (throwable) -> {
                    dismissProgress();
                    throwable.printStackTrace();
                });
    }

    /*
     * 通过Jsoup获取数据
     * */
    private void parseArticle(String url) {
        // Runs on the worker thread started in onPageFinished; the Handler message is the only
        // view change made from here.
        AppLog.log(tag, "jsoupData");
        try{
            // Fetched by Jsoup with its own connection, without the WebView's cookies or cache; an
            // IOException skips everything below, so the bar stays hidden and no status check
            // runs.
            Document document = Jsoup.connect(url).get();
            // 每个页面重新读取，缺少的 meta 不沿用上一个页面的值
            newsTitle = newsAbstract = releaseTime = releaseDepartment = newsImgUrl = columnType = newsId = null;
            // Each meta tag is looked up by name and only the first match is used; a tag without a
            // content attribute yields an empty string, not null.
            Elements newsTitleMeta = document.select("meta[name=ArticleTitle]");
            if(newsTitleMeta.size() > 0){
                Element element = newsTitleMeta.get(0);
                newsTitle = element.attr("content");
            }
            Elements newsAbstractMeta = document.select("meta[name=DOCCONTENT]");
            if(newsAbstractMeta.size() > 0){
                Element element = newsAbstractMeta.get(0);
                // Newlines are removed before trimming, so "First line\nSecond line" becomes
                // "First lineSecond line" with no space between.
                newsAbstract = element.attr("content").replaceAll("\n", "").trim();
                //替换掉换行
                AppLog.log(tag, newsAbstract);
            }
            Elements newsReleaseTimeMeta = document.select("meta[name=PubDate]");
            if(newsReleaseTimeMeta.size() > 0){
                Element element = newsReleaseTimeMeta.get(0);
                releaseTime = element.attr("content");
            }
            Elements newsReleaseDepartmentMeta = document.select("meta[name=ContentSource]");
            if(newsReleaseDepartmentMeta.size() > 0){
                Element element = newsReleaseDepartmentMeta.get(0);
                releaseDepartment = element.attr("content");
            }
            Elements newsImageUrlMeta = document.select("meta[name=Image]");
            if(newsImageUrlMeta.size() > 0){
                Element element = newsImageUrlMeta.get(0);
                String newsImageUrl = element.attr("content");
                if(!TextUtils.isEmpty(newsImageUrl)){
                    newsImageUrl = url.substring(0, url.lastIndexOf("/")) + newsImageUrl.substring(newsImageUrl.indexOf(".") + 1);
                    newsImgUrl = newsImageUrl;
                }
            }
            Elements newsColumnTypeMeta = document.select("meta[name=ColumnType]");
            if(newsColumnTypeMeta.size() > 0){
                Element element = newsColumnTypeMeta.get(0);
                columnType = element.attr("content");
            }
            Elements newsIdMeta = document.select("meta[name=IDCode]");
            if(newsIdMeta.size() > 0){
                Element element = newsIdMeta.get(0);
                newsId = element.attr("content");
            }
            Message message = new Message();
            // The checks run in this order, so a URL without "device=app" hides the bar whatever
            // the meta tags hold. For an app URL with an IDCode but no ArticleTitle, the second
            // and third checks fail and the fourth picks 3, collect only.
            if(!url.contains("device=app")){
                //门户的过来的链接不显示底部
                message.what = 1;
            }else if(TextUtils.isEmpty(newsId) && TextUtils.isEmpty(newsTitle)){
                //非要闻的不显示底部
                message.what = 1;
            }else if(TextUtils.isEmpty(newsId)){
                //没有ID的显示仅分享
                message.what = 2;
            }else if(TextUtils.isEmpty(newsTitle)){
                //没有标题的显示仅显示收藏
                message.what = 3;
            }else{
                message.what = 0;
            }
            // Done after the code is chosen, so the single space affects only sharing and the add
            // request, not which buttons show.
            if(TextUtils.isEmpty(newsAbstract)){
                //兼容摘要不存在情况
                newsAbstract = " ";
            }
            // Posting to the Handler moves the visibility change to the main thread, since views
            // must not be touched from this worker thread.
            handler.sendMessage(message);
            JSONObject se_ex = new JSONObject();
            try {
                se_ex.put("url", url);//其它用户标识
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, Object> analyticMap = new AnalyticsEventBuilder()
                    .setPageName(this.getClass().getSimpleName())
                    .setTitle(newsTitle)
                    .addParam("se_ex", se_ex.toString())
                    .build();
            // Tracks the page view C0040 with the title, which is null when the page has no
            // ArticleTitle meta.
            Analytics.getListener().onTrack("C0040", analyticMap);
            // Called last so the status query uses the newsId just read from this page; it returns
            // at once when no user is logged in.
            checkCollectionStatus();
        }catch (IOException ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible stretch of
        // the activity is reported as one page session.
        Analytics.getListener().onPageStart(FocusNewsInfoActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        Map<String, Object> analyticMap = new AnalyticsEventBuilder()
                .setPageName(FocusNewsInfoActivity.class.getSimpleName())
                .build();
        Analytics.getListener().onPageEnd(FocusNewsInfoActivity.class.getSimpleName(), analyticMap);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first, and the activity closes only when there is no
        // earlier page.
        if(webView.canGoBack()){
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to UMShareAPI after the base handling, so the share library
        // can complete callbacks for screens it opened.
        UMShareAPI.get(FocusNewsInfoActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
