/*
 * Shows a web page whose address and title kind arrive in the launching intent, with JavaScript,
 * file access and password saving turned off in the WebView.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.content.Intent;
import android.webkit.WebSettings;

import butterknife.BindView;

import app.share.StatusBarUtil;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.widget.ProgressWebView;

public class PrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.web_view)
    public ProgressWebView webView;

    public String url;
    /**
     * 1 picks the user agreement title and 2 the privacy policy title; when the extra is absent
     * the value is 0.
     */
    public int type;

    @Override
    public int getLayoutId() {
        return R.layout.privacy_policy_layout;
    }

    @Override
    public void initViews() {
        setBackButton();
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setLightMode(this, true);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        url = intent.getStringExtra("url");
        // Any other type value leaves the toolbar title as it was.
        if (type == 1) {// 用户协议
            setToolbarTitle("用户协议");
        }
        if (type == 2) {// 隐私政策
            setToolbarTitle("隐私政策");
        }
        //对WebView进行安全设置，这里禁用JavaScript去提升安全系数，禁用任何file文件的访问等等
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        //javaScriptEnabled 是否允许Javascript运行
        webSettings.setJavaScriptEnabled(false); //设置JS不可用，增强安全度
        //allowFileAccess 是否可访问本地文件，默认值 true
        webSettings.setAllowFileAccess(false);  //禁用文件访问
        // Removes these three named interfaces so none of them stays attached to the WebView.
        webView.removeJavascriptInterface("searchBoxJavaBridge");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Loads whatever address the caller passed in the "url" extra.
        webView.loadUrl(url);
    }
}
