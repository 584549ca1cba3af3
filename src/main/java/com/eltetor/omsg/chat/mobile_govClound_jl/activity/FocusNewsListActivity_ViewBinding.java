/*
 * Binds the web view and the network-error layout of a FocusNewsListActivity to the activity's
 * fields, and clears them again in unbind. Binding writes straight into the activity's public
 * fields, so those fields must stay accessible from this class.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.widget.ProgressWebView;

import butterknife.internal.Utils;

public class FocusNewsListActivity_ViewBinding implements Unbinder {
  public FocusNewsListActivity target;

  @UiThread
  public FocusNewsListActivity_ViewBinding(FocusNewsListActivity target) {
    // With no root given, views are looked up under the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FocusNewsListActivity_ViewBinding(FocusNewsListActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", ProgressWebView.class);
    target.networkErrorLayout = Utils.findRequiredViewAsType(source, R.id.network_error_layout, "field 'networkErrorLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusNewsListActivity target = this.target;
    // A second unbind call throws instead of doing nothing, because the first call has already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.networkErrorLayout = null;
  }
}
