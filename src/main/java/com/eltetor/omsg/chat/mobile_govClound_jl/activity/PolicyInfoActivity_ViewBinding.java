/*
 * Binds seven views of the policy layout into PolicyInfoActivity and wires the share,
 * network-error and consultation layouts to its click method, which tells them apart by view id.
 * The binding also keeps the clickable views in its own fields, because unbind nulls the
 * activity's fields first and still needs those views to detach the listeners. The one-argument
 * constructor uses the window's decor view as the search root, and unbind may run only once.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.widget.ProgressWebView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PolicyInfoActivity_ViewBinding implements Unbinder {
  public PolicyInfoActivity target;

  public View shareLayoutView;

  public View networkErrorLayoutView;

  public View consultationLayoutView;

  @UiThread
  public PolicyInfoActivity_ViewBinding(PolicyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PolicyInfoActivity_ViewBinding(final PolicyInfoActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", ProgressWebView.class);
    // Found as a plain View and cast separately, because the same object is stored both as the
    // typed field and as the listener holder.
    view = Utils.findRequiredView(source, R.id.share_layout, "field 'shareLayout' and method 'click'");
    target.shareLayout = Utils.castView(view, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
    shareLayoutView = view;
    // The debouncing listener drops a second tap that arrives before the main thread has moved
    // past the first, so a double tap cannot start two share, retry or call flows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.network_error_layout, "field 'networkErrorLayout' and method 'click'");
    target.networkErrorLayout = Utils.castView(view, R.id.network_error_layout, "field 'networkErrorLayout'", RelativeLayout.class);
    networkErrorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.consultation_layout, "field 'consultationLayout' and method 'click'");
    target.consultationLayout = Utils.castView(view, R.id.consultation_layout, "field 'consultationLayout'", LinearLayout.class);
    consultationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    // The divider is only shown or hidden, so no cast is needed.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.shareLayout = null;
    target.networkErrorLayout = null;
    target.contentLayout = null;
    target.bottomLayout = null;
    target.consultationLayout = null;
    target.line = null;

    // Detaching the listeners stops these views from calling into the activity after the bindings
    // are cleared.
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
    networkErrorLayoutView.setOnClickListener(null);
    networkErrorLayoutView = null;
    consultationLayoutView.setOnClickListener(null);
    consultationLayoutView = null;
  }
}
