/*
 * Finds each view the activity declares with BindView and assigns it to the matching public field.
 * It also attaches click listeners to the collection, share and network-error layouts, and each
 * listener calls the activity's click method. unbind reverses all of this and may run only once
 * per binding.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;
import com.eltetor.omsg.chat.mobile_govClound_jl.widget.ProgressWebView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FocusNewsInfoActivity_ViewBinding implements Unbinder {
  public FocusNewsInfoActivity target;

  public View collectionView;

  public View shareView;

  public View networkErrorView;

  @UiThread
  public FocusNewsInfoActivity_ViewBinding(FocusNewsInfoActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FocusNewsInfoActivity_ViewBinding(final FocusNewsInfoActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws an IllegalStateException whose message includes the quoted description
    // when the id is missing or the view has another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", ProgressWebView.class);
    target.collectionIcon = Utils.findRequiredViewAsType(source, R.id.collection_icon, "field 'collectionIcon'", ImageView.class);
    // One view serves as both field and click source, so it is looked up once and kept in
    // collectionView for unbind.
    view = Utils.findRequiredView(source, R.id.collection_layout, "field 'collectionLayout' and method 'click'");
    target.collectionLayout = Utils.castView(view, R.id.collection_layout, "field 'collectionLayout'", LinearLayout.class);
    collectionView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot send two
    // collection requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_layout, "field 'shareLayout' and method 'click'");
    target.shareLayout = Utils.castView(view, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.network_error_layout, "field 'networkErrorLayout' and method 'click'");
    target.networkErrorLayout = Utils.castView(view, R.id.network_error_layout, "field 'networkErrorLayout'", RelativeLayout.class);
    networkErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusNewsInfoActivity target = this.target;
    // A second call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.collectionIcon = null;
    target.collectionLayout = null;
    target.shareLayout = null;
    target.networkErrorLayout = null;
    target.contentLayout = null;
    target.bottomLayout = null;

    // Removing the listeners stops the views from holding the target through the anonymous
    // listeners after unbinding.
    collectionView.setOnClickListener(null);
    collectionView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    networkErrorView.setOnClickListener(null);
    networkErrorView = null;
  }
}
