package com.eltetor.omsg.chat.mobile_govClound_jl.news;

import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import androidx.fragment.app.Fragment;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.activity.BaseActivity;

import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.Map;

/**
 * A bare screen that shows one fragment, the way MainActivity and MyCollectionActivity host theirs,
 * and the WebView callback arguments the tests hand to the screens' WebViewClients.
 */
public class NewsHost extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.wait_dialog;
    }

    @Override
    public void initViews() {
    }

    public static <F extends Fragment> F show(F fragment) {
        NewsHost host = Robolectric.buildActivity(NewsHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    public static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    public static WebResourceError offline() {
        return new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_INTERNET_DISCONNECTED"; }
        };
    }
}
