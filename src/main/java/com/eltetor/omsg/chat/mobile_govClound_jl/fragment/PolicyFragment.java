/*
 * Shows the policy home page in a WebView and connects it to the app. For a signed-in user it
 * first fetches the policy list and stores it with DBFlow before loading the page; when userId is
 * empty the page loads at once. Links other than the home address open PolicyInfoActivity. Page
 * script uses PolicyJsBridge for login checks, subscription, guide and search screens.
 * Subscription results arrive by activity result or a "call_js" broadcast and invokeJs pushes them
 * into the page, while a "reload" broadcast reloads it.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.share.AppLog;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.BaseActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.PolicyInfoActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SearchPolicyActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SubPolicyActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.SubscribeGuideActivity;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.PolicyBean;
import com.eltetor.omsg.chat.mobile_govClound_jl.bean.PolicyBean_Table;
import com.eltetor.omsg.chat.mobile_govClound_jl.widget.ProgressWebView;
import com.raizlabs.android.dbflow.config.FlowManager;

import app.net.api.BaseResultFunc;
import app.net.api.RetrofitManager;

import db.AppDatabase;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.google.gson.Gson;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import transaction.Step;
import transaction.Transaction;

import io.reactivex.schedulers.Schedulers;

/**
 * 政策
 */
public class PolicyFragment extends BaseFragment {

    @BindView(R.id.web_view)
    public ProgressWebView webView;
    @BindView(R.id.text_search)
    public TextView textSearch;
    @BindView(R.id.network_error_layout)
    public RelativeLayout networkErrorLayout;

    /**
     * Compared by exact string in shouldOverrideUrlLoading, so only this address stays inside the
     * WebView.
     */
    public String homeUrl = RetrofitManager.baseUrl() + "app/zw/wyzzc/";

    /**
     * Set only by a main-frame error and cleared by the retry tap or a "reload" broadcast; while
     * it is true, onPageFinished does not hide the error panel.
     */
    public boolean loadError; // 网络不佳

    /**
     * Holds the last list returned by getPolicyList; the save transaction reads this field when it
     * runs.
     */
    public List<PolicyBean> policies;
    /**
     * Replaced by a fresh database query on every getSubPolicy call.
     */
    public List<PolicyBean> subPolicies = new ArrayList<>();

    public static PolicyFragment newInstance() {
        Bundle args = new Bundle();
        PolicyFragment fragment = new PolicyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.policy_layout;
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
        webView.addJavascriptInterface(new PolicyJsBridge(), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgress();
                // Only the web view and the error panel are toggled here; a failed load leaves the
                // error panel showing.
                if (!loadError) {
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    if (networkErrorLayout != null) {
                        networkErrorLayout.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
                // Only the page itself counts; a failed image or script leaves it shown.
                if (request.isForMainFrame()) {
                    loadError = true;
                    showErrorView();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Example: a link to homeUrl + "abc/" differs from homeUrl, so it opens
                // PolicyInfoActivity with that URL and returns true, and the WebView stays on the
                // home page.
                if (!url.equals(homeUrl)) {
                    Intent intent = new Intent(getActivity(), PolicyInfoActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, homeUrl);
                }
            }
        });

        // With an empty userId the page loads at once. Otherwise the page waits until loadPolicies
        // has received the list, and it is not loaded at all if that request fails.
        if (TextUtils.isEmpty(userId)) {
            webView.loadUrl(homeUrl);
        } else {
            loadPolicies();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("call_js");
        filter.addAction("reload");
        // Only broadcasts from senders holding com.self.permission.recv_gov_clound are delivered.
        // onDestroy unregisters the receiver through the same activity.
        getActivity().registerReceiver(receiver, filter, "com.self.permission.recv_gov_clound", null);
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // "call_js" forwards the sub_policy extra to the page, and "reload" clears loadError
            // before reloading.
            if ("call_js".equals(intent.getAction())) {
                String subPolicyJson = intent.getStringExtra("sub_policy");
                AppLog.debug(className, "call_js:"+subPolicyJson);
                invokeJs(subPolicyJson);
            }
            if ("reload".equals(intent.getAction())) {
                loadError = false;
                webView.reload();
            }
        }
    };

    private void invokeJs(String subPolicyJson) {
        // Example: with subPolicyJson [{"id":1}] the script is javascript:dyzt(1,[{"id":1}]). The
        // JSON is pasted in as literal script text, and a null extra becomes the word null.
        String method = "javascript:dyzt(" + 1 +
                "," + subPolicyJson + ")";
        AppLog.debug(className, "jscall:"+method);
        // Before KitKat evaluateJavascript is not available, so the script is loaded as a
        // javascript: URL instead; the result callback is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.loadUrl(method);
        } else {
            webView.evaluateJavascript(method, value -> {
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2019 matches the request code that PolicyJsBridge.subPolicy passes when it starts
        // SubPolicyActivity.
        if (requestCode == 2019 && resultCode == Activity.RESULT_OK) {
            String subPolicyJson = data.getStringExtra("sub_policy");
            // invoke js
            invokeJs(subPolicyJson);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    private void loadPolicies() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The request runs on the io scheduler and its result is handled on the main thread. The
        // subscription is kept in disposables. On success the list is stored and saving is started
        // before the home page loads; on failure the error panel is shown instead.
        disposables.add(RetrofitManager.getInstance().getService().getPolicyList(params)
                .map(new BaseResultFunc<List<PolicyBean>>((BaseActivity) getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(policies -> {
                    this.policies = policies;
                    savePolicies();
                    webView.loadUrl(homeUrl);
                }, throwable -> {
                    showError(throwable);
                    showErrorView();
                }));

    }

    @OnClick({R.id.text_search, R.id.network_error_layout})
    public void click(View view) {
        // The retry tap makes the same choice as initData: it loads the page directly when signed
        // out, and otherwise fetches the policies first.
        switch (view.getId()) {
            case R.id.text_search:
                // 政策列表搜索
                Intent intent = new Intent(getActivity(), SearchPolicyActivity.class);
                // The search box always opens the fixed zcnrss search address, while searchPolicy
                // uses whatever URL the page passes.
                intent.putExtra("url", RetrofitManager.baseUrl() + "app/zw/wyzzc/zcnrss/");
                startActivity(intent);
                break;
            case R.id.network_error_layout:
                showProgress();
                loadError = false;
                if (TextUtils.isEmpty(userId)) {
                    webView.loadUrl(homeUrl);
                } else {
                    loadPolicies();
                }
                break;
            default:
                break;
        }
    }

    private void savePolicies() {
        // Every PolicyBean row is deleted at once, before the asynchronous transaction writes the
        // new list. When that transaction completes, the table holds only the latest fetch.
        SQLite.delete(PolicyBean.class).execute();

        FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new Step() {
            @Override
            public void execute(DatabaseWrapper databaseWrapper) {
                // The anonymous Step reads the policies field when the transaction runs, not when
                // it is queued.
                savePolicyList(policies, databaseWrapper);
            }
        }).success(new Transaction.CompleteListener() {
            @Override
            public void onComplete(@NonNull Transaction transaction) {
                AppLog.debug(className, "onSuccess()");
            }
        }).error(new Transaction.ErrorListener() {
            @Override
            public void onError(@NonNull Transaction transaction, @NonNull Throwable error) {
                AppLog.error(className, "onError()");
            }
        }).build().execute();
    }

    /**
     * Saves depth first, each parent before its children, recursing while a children list is
     * non-null and non-empty.
     */
    private void savePolicyList(List<PolicyBean> list, DatabaseWrapper databaseWrapper) {
        for (PolicyBean m : list) {
            m.save(databaseWrapper);
            if (m.getChildren() != null && m.getChildren().size() > 0) {
                savePolicyList(m.getChildren(), databaseWrapper);
            }
        }
    }

    /**
     * Stops the progress indicator, hides the web view and shows the tap-to-retry panel.
     */
    private void showErrorView() {
        dismissProgress();
        webView.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only logs the change; hiding or showing the fragment does not reload the page.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        AppLog.info(className, hidden+"");
    }

    public class PolicyJsBridge{

        @JavascriptInterface
        public void disableScroll(boolean enable) {
            AppLog.debug(className, enable+"");
        }

        @JavascriptInterface
        public boolean isLogin() {
            // Tells the page false and shows the login dialog when no user is signed in.
            if (TextUtils.isEmpty(userId)) {
                showLoginDialog();
                return false;
            }
            return true;
        }

        @JavascriptInterface
        public void subPolicy() {
            // 跳转订阅
            if (TextUtils.isEmpty(userId)) {
                showLoginDialog();
            } else {
                Intent intent = new Intent(getActivity(), SubPolicyActivity.class);
                startActivityForResult(intent, 2019);
            }
        }

        @JavascriptInterface
        public String getSubPolicy() {
            // The assignment below replaces the list object, so clear only empties the previous
            // one. The method returns the rows with isSubscribe equal to 1 as a JSON array, which
            // is [] when there are none.
            subPolicies.clear();
            subPolicies = SQLite.select()
                .from(PolicyBean.class)
                .where(PolicyBean_Table.isSubscribe.eq(1))
                .queryList();
            Gson converter = new Gson();
            String priPolicies = converter.toJson(subPolicies);
            AppLog.debug(className, priPolicies);
            return priPolicies;
        }

        @JavascriptInterface
        public String operatorCallChange(boolean enable) {
            AppLog.debug(className, enable+"");
            return "返回数据hahahahahahahah";
        }

        @JavascriptInterface
        public void subPolicyGuide() {
            // Opens the subscription guide regardless of whether a user is signed in.
            Intent intent = new Intent(getActivity(), SubscribeGuideActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public  void  searchPolicy(String url) {
            AppLog.debug(className, "search:" + url);
            // Opens the search screen with the URL chosen by the page script.
            Intent intent = new Intent(getActivity(), SearchPolicyActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

}
