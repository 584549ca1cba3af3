/*
 * Connects ChangePwdActivity's seven view fields to the views in its layout and later releases
 * them. The one-argument constructor searches the activity window's decor view. The two-argument
 * constructor looks up each id in the given view, casts it to the field's type and fails if the
 * view is missing. unbind nulls the fields and clears the target.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

import butterknife.internal.Utils;

// 修改密码界面
public class ChangePwdActivity_ViewBinding implements Unbinder {
  /**
   * Holds the target until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  public ChangePwdActivity target;

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target, View source) {
    this.target = target;

    target.currentPwdEdit = Utils.findRequiredViewAsType(source, R.id.current_pwd_edit, "field 'currentPwdEdit'", EditText.class);
    target.newPwdEdit = Utils.findRequiredViewAsType(source, R.id.new_pwd_edit, "field 'newPwdEdit'", EditText.class);
    target.confirmPwdEdit = Utils.findRequiredViewAsType(source, R.id.confirm_pwd_edit, "field 'confirmPwdEdit'", EditText.class);
    target.togglePwd1 = Utils.findRequiredViewAsType(source, R.id.togglePwd1, "field 'togglePwd1'", ToggleButton.class);
    target.togglePwd2 = Utils.findRequiredViewAsType(source, R.id.togglePwd2, "field 'togglePwd2'", ToggleButton.class);
    target.togglePwd3 = Utils.findRequiredViewAsType(source, R.id.togglePwd3, "field 'togglePwd3'", ToggleButton.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePwdActivity target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPwdEdit = null;
    target.newPwdEdit = null;
    target.confirmPwdEdit = null;
    target.togglePwd1 = null;
    target.togglePwd2 = null;
    target.togglePwd3 = null;
    target.ok = null;
  }
}
