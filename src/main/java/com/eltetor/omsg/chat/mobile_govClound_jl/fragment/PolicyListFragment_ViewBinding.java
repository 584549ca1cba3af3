/*
 * Looks up the RecyclerView with id recycler_view in source and stores it in
 * PolicyListFragment.recyclerView. unbind clears that field and the target, and throws if it is
 * called again once the target is gone.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltetor.omsg.chat.mobile_govClound_jl.R;

public class PolicyListFragment_ViewBinding implements Unbinder {
  public PolicyListFragment target;

  @UiThread
  public PolicyListFragment_ViewBinding(PolicyListFragment target, View source) {
    this.target = target;

    // The lookup fails when the layout has no such view.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicyListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
