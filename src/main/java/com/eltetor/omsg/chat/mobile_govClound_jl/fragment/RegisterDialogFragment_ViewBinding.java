/*
 * Binds RegisterDialogFragment's call, msg and tip text views from source, and routes taps on the
 * call view through a debouncing listener to the fragment's click method. The call view is also
 * kept here so unbind can remove its listener. unbind clears the three fields and throws if the
 * bindings were already cleared.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

public class RegisterDialogFragment_ViewBinding implements Unbinder {
  public RegisterDialogFragment target;

  public View viewCall;

  @UiThread
  public RegisterDialogFragment_ViewBinding(final RegisterDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.call, "field 'call' and method 'click'");
    target.call = Utils.castView(view, R.id.call, "field 'call'", TextView.class);
    viewCall = view;
    // The debouncing listener drops a tap that follows another too closely, so a fast double tap
    // does not call click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.msgTxt = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msgTxt'", TextView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.call = null;
    target.msgTxt = null;
    target.tip = null;

    viewCall.setOnClickListener(null);
    viewCall = null;
  }
}
