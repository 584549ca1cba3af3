/*
 * Binds SearchPolicyActivity's views to its fields in Butter Knife style and routes taps on the
 * error layout to click. The constructor looks up the WebView and the error layout by id and
 * stores them in the activity. It keeps the error view so that unbind can remove its listener.
 * unbind clears everything it set, and calling it a second time throws.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.widget.ProgressWebView;

/**
 * 政策搜索页面的视图绑定
 */
public class SearchPolicyActivity_ViewBinding implements Unbinder {
  public SearchPolicyActivity target;

  public View networkErrorView;

  @UiThread
  public SearchPolicyActivity_ViewBinding(SearchPolicyActivity target) {
    // Without a source view, the lookup searches the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchPolicyActivity_ViewBinding(final SearchPolicyActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the exception thrown for a missing or mistyped view.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", ProgressWebView.class);
    view = Utils.findRequiredView(source, R.id.network_error_layout, "field 'networkErrorLayout' and method 'click'");
    target.networkErrorLayout = Utils.castView(view, R.id.network_error_layout, "field 'networkErrorLayout'", RelativeLayout.class);
    networkErrorView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap on the error view doesn't
    // start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Hands the tapped view to the activity's retry handler.
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPolicyActivity target = this.target;
    // A null target shows unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.networkErrorLayout = null;

    // The saved view is used because the activity's own field was nulled just above.
    networkErrorView.setOnClickListener(null);
    networkErrorView = null;
  }
}
