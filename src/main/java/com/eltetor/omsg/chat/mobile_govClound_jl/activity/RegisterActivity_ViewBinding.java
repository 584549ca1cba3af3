/*
 * ButterKnife view binding for the register screen: the constructor looks up fourteen views by id
 * in the given root and writes each into the matching public field of RegisterActivity, and unbind
 * releases all of them. The binding writes those fields directly, so their names and types in the
 * activity must match the ones assigned here.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding implements Unbinder {
  public RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With no root given, the window's decor view is searched, which covers the activity's whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view is not of the stated
    // class; the quoted description names the field in that error.
    target.accountEdit = Utils.findRequiredViewAsType(source, R.id.account_edit, "field 'accountEdit'", EditText.class);
    target.telNumberEdit = Utils.findRequiredViewAsType(source, R.id.tel_number_edit, "field 'telNumberEdit'", EditText.class);
    target.getVerifyCode = Utils.findRequiredViewAsType(source, R.id.get_verify_code, "field 'getVerifyCode'", TextView.class);
    target.verifyCodeEdit = Utils.findRequiredViewAsType(source, R.id.verify_code, "field 'verifyCodeEdit'", EditText.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.pwd_edit, "field 'pwdEdit'", EditText.class);
    target.togglePwd = Utils.findRequiredViewAsType(source, R.id.togglePwd, "field 'togglePwd'", ToggleButton.class);
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
    target.idCardNumberEdit = Utils.findRequiredViewAsType(source, R.id.id_card_number_edit, "field 'idCardNumberEdit'", EditText.class);
    target.agreeProtocol = Utils.findRequiredViewAsType(source, R.id.agree_protocol, "field 'agreeProtocol'", CheckBox.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", Button.class);
    target.registerLayout = Utils.findRequiredViewAsType(source, R.id.register_layout, "field 'registerLayout'", LinearLayout.class);
    target.idAuthLayout = Utils.findRequiredViewAsType(source, R.id.id_auth_layout, "field 'idAuthLayout'", LinearLayout.class);
    target.userProtocol = Utils.findRequiredViewAsType(source, R.id.user_protocol, "field 'userProtocol'", TextView.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Unbinding a second time throws, since the first call set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so the check above catches any later call.
    this.target = null;

    // Nulling every field lets the views be garbage collected with the layout even while the
    // activity object itself is still referenced.
    target.accountEdit = null;
    target.telNumberEdit = null;
    target.getVerifyCode = null;
    target.verifyCodeEdit = null;
    target.pwdEdit = null;
    target.togglePwd = null;
    target.nameEdit = null;
    target.idCardNumberEdit = null;
    target.agreeProtocol = null;
    target.register = null;
    target.registerLayout = null;
    target.idAuthLayout = null;
    target.userProtocol = null;
    target.privacy = null;
  }
}
