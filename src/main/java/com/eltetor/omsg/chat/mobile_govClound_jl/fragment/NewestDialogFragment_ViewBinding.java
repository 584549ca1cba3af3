/*
 * Connects a NewestDialogFragment to its inflated view. The constructor looks up the ok and
 * top_img views, failing if either is absent or of the wrong type, and routes ok clicks to
 * target.click through a debouncing listener. unbind reverses this exactly once.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NewestDialogFragment_ViewBinding implements Unbinder {
  public NewestDialogFragment target;

  public View okView;

  @UiThread
  public NewestDialogFragment_ViewBinding(final NewestDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'click'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    // The view is kept here so that unbind can still remove its listener after the target's fields
    // are nulled.
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.topImg = Utils.findRequiredViewAsType(source, R.id.top_img, "field 'topImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewestDialogFragment target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ok = null;
    target.topImg = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
