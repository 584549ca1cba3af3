/*
 * Binds the two text views of the personal data layout into PersonalDataActivity's fields and
 * clears them on unbind. The one-argument constructor searches the window's decor view. Each
 * lookup throws if its id is absent or is not a TextView, and a second unbind throws because the
 * first one nulls target.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

import butterknife.internal.Utils;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  public PersonalDataActivity target;

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target, View source) {
    this.target = target;

    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", TextView.class);
    target.idCardNumber = Utils.findRequiredViewAsType(source, R.id.id_card_number, "field 'idCardNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.realName = null;
    target.idCardNumber = null;
  }
}
