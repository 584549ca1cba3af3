/*
 * Binds SubPolicyFragment's edit button and its two lists, the subscribed grid and the
 * unsubscribed list, from source into the fragment's fields. unbind nulls those fields and the
 * target; a second call throws because target is already null. No click listeners are attached
 * here, since the fragment sets them itself in setupListeners.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

public class SubPolicyFragment_ViewBinding implements Unbinder {
  public SubPolicyFragment target;

  @UiThread
  public SubPolicyFragment_ViewBinding(SubPolicyFragment target, View source) {
    this.target = target;

    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", TextView.class);
    target.subPolicy = Utils.findRequiredViewAsType(source, R.id.sub_policy, "field 'subPolicy'", RecyclerView.class);
    target.unSubPolicy = Utils.findRequiredViewAsType(source, R.id.un_sub_policy, "field 'unSubPolicy'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubPolicyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.subPolicy = null;
    target.unSubPolicy = null;
  }
}
