/*
 * Connects FeedbackActivity's input field, counter label and submit button to the views in its
 * layout and later releases them. Lookups either use the window's decor view or a given view, and
 * each one fails if its id is missing.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

import butterknife.internal.Utils;

// 意见反馈界面
public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Holds the target until unbind and is null afterwards, so a second unbind throws instead of
   * nulling the fields twice.
   */
  public FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    target.inputLength = Utils.findRequiredViewAsType(source, R.id.input_length, "field 'inputLength'", TextView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.inputLength = null;
    target.ok = null;
  }
}
