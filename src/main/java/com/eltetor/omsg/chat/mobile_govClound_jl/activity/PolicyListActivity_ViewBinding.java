/*
 * ButterKnife view binding that finds the tab layout and view pager in the activity's view tree,
 * stores them in its public fields, and clears them again on unbind.
 */
package com.eltetor.omsg.chat.mobile_govClound_jl.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.eltetor.omsg.chat.mobile_govClound_jl.R;

import butterknife.internal.Utils;

public class PolicyListActivity_ViewBinding implements Unbinder {
  public PolicyListActivity target;

  @UiThread
  public PolicyListActivity_ViewBinding(PolicyListActivity target) {
    // Uses the window's decor view as the root to search, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PolicyListActivity_ViewBinding(PolicyListActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PolicyListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
