/*
 * Connects a PolicyFragment to its inflated layout: the constructor looks up the web view, the
 * search text and the network error layout in source and stores them in the fragment's fields.
 * Both clickable views forward taps to the fragment's click method. The binding keeps its own
 * references to those two views so unbind can detach their listeners. unbind is meant to run once,
 * and it sets the fragment's view fields back to null.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.widget.ProgressWebView;

public class PolicyFragment_ViewBinding implements Unbinder {
  public PolicyFragment target;

  public View viewTextSearch;

  public View viewNetworkErrorLayout;

  @UiThread
  public PolicyFragment_ViewBinding(final PolicyFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", ProgressWebView.class);
    view = Utils.findRequiredView(source, R.id.text_search, "field 'textSearch' and method 'click'");
    target.textSearch = Utils.castView(view, R.id.text_search, "field 'textSearch'", TextView.class);
    viewTextSearch = view;
    // Taps pass through a debouncing listener, which drops a click that follows another too
    // closely, before reaching target.click with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.network_error_layout, "field 'networkErrorLayout' and method 'click'");
    target.networkErrorLayout = Utils.castView(view, R.id.network_error_layout, "field 'networkErrorLayout'", RelativeLayout.class);
    viewNetworkErrorLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicyFragment target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.textSearch = null;
    target.networkErrorLayout = null;

    viewTextSearch.setOnClickListener(null);
    viewTextSearch = null;
    viewNetworkErrorLayout.setOnClickListener(null);
    viewNetworkErrorLayout = null;
  }
}
